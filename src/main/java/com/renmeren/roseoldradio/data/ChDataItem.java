/*
 * Holds one radio channel record. DBQuery fills it column by column through the setters, and it is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.renmeren.roseoldradio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChDataItem implements Parcelable {
    private String _id;
    private String radio_nm;
    private String radio_url;
    /**
     * These two fields start non-null, but the Parcel constructor and the setters may still put
     * null in them.
     */
    private String radio_thumbnail_url = "";
    private String country = "";
    /**
     * DBQuery treats 1 as favourite and 0 as not; rows listed under the favourites code are
     * reported as 1.
     */
    private int favorite = 0;
    private String colone_id;


    /**
     * This selection flag lives only in memory and in the parcel; the table has no column for it.
     */
    private boolean isSelect;

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates the empty
     * array.
     */
    public static final Creator<ChDataItem> CREATOR = new Creator<ChDataItem>() {
        @Override
        public ChDataItem createFromParcel(Parcel in) {
            return new ChDataItem(in);
        }

        @Override
        public ChDataItem[] newArray(int size) {
            return new ChDataItem[size];
        }
    };

    public ChDataItem() {

    }

    /**
     * Reads six strings, then the int, then the selection byte, in exactly the order writeToParcel
     * wrote them; swapping any two reads would shift every later field.
     */
    protected ChDataItem(Parcel in) {
        _id = in.readString();
        radio_nm = in.readString();
        radio_url = in.readString();
        radio_thumbnail_url = in.readString();
        country = in.readString();
        colone_id = in.readString();
        favorite = in.readInt();

        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(radio_nm);
        dest.writeString(radio_url);
        dest.writeString(radio_thumbnail_url);
        dest.writeString(country);
        dest.writeString(colone_id);
        dest.writeInt(favorite);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return _id;
    }

    public String getRadio_nm() {
        return radio_nm;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public String getRadio_thumbnail_url() {
        return radio_thumbnail_url;
    }

    public String getCountry() {
        return country;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getColone_id() {
        return colone_id;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public void setRadio_nm(String radio_nm) {
        this.radio_nm = radio_nm;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public void setRadio_thumbnail_url(String radio_thumbnail_url) {
        this.radio_thumbnail_url = radio_thumbnail_url;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setColone_id(String colone_id) {
        this.colone_id = colone_id;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
