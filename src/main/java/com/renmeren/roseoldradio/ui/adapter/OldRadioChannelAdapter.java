/*
 * Lists ChDataItem channels either as rows (NORMAL and SEARCH) or as grid cells (GRID). The layout
 * comes from the adapter-wide mViewType, not from per-item view types, so setViewType switches
 * every row and rebinds them all. Rows get a thumbnail background taken in turn from a resource
 * array, while grid cells show only the title. Clicks and long clicks go to the listener with the
 * holder's current position.
 */
package com.renmeren.roseoldradio.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.data.ChDataItem;

import java.util.ArrayList;

public class OldRadioChannelAdapter extends RecyclerView.Adapter {
    private String TAG = OldRadioChannelAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<ChDataItem> mArr = new ArrayList<>();
    private onItemClickListener mListener;
    /**
     * -1 means nothing is selected, which getSelectItem turns into null.
     */
    private int mSelectPosition = -1;
    private ArrayList<Integer> mSelectArr = new ArrayList<>();
    protected ProgressBar mPbLoading;
    private final int[] mItemBg;
    private VIEW_TYPE mViewType = VIEW_TYPE.NORMAL;

    public OldRadioChannelAdapter(Context context, ProgressBar pbLoading){
        mContext = context;
        mPbLoading = pbLoading;

        // The ids are read once here, and the array must hold at least one entry because binding
        // divides the position by its length.
        TypedArray array = context.getResources().obtainTypedArray(R.array.radio_blur_bg_array);
        mItemBg = new int[array.length()];
        for(int i=0; i < array.length(); i++){
            mItemBg[i] = array.getResourceId(i,0);
        }
        array.recycle();
    }

    public void setListener(onItemClickListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // getItemViewType is not overridden, so viewType is always the default and the layout
        // choice rests on mViewType alone.
        switch (mViewType){
            case GRID:
                holder = new RadioGridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_radio_grid_item, parent, false));
                break;
            case NORMAL:
            case SEARCH:
                holder = new RadioChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_radio_item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RadioGridViewHolder && mViewType == VIEW_TYPE.GRID){
            ((RadioGridViewHolder)holder).update();
        }else if(holder instanceof RadioChannelViewHolder){
            // Backgrounds repeat every mItemBg.length rows: with 5 entries, position 7 uses index
            // 2.
            int index = position % mItemBg.length;
            int bgId = mItemBg[index];

            ((RadioChannelViewHolder)holder).update(bgId);
        }
    }

    public void setViewType(VIEW_TYPE type){
        mViewType = type;
        notifyDataSetChanged();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rlContainer;
        public ImageView ivThumbnail;
        public TextView tvTitle;
        public TextView tvSubTitle;
        private final int THUMBNAIL_WIDTH = 340;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_musicThumbnail);
            rlContainer = itemView.findViewById(R.id.rl_music_container);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_subtitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener must be set through setListener before any row is clicked, and the
                    // position is passed on even when it is -1.
                    int position = getAdapterPosition();
                    mListener.onItemClick(position, mArr);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    mListener.onItemLongClick(position, mArr.get(position));
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver a normal click when the touch ends.
                    return false;
                }
            });
        }

        public void update(int bgId) {
            // The item comes from the holder's current adapter position, not from the position
            // passed to onBindViewHolder.
            ChDataItem item = mArr.get(getAdapterPosition());
            tvTitle.setText(item.getRadio_nm());
            ivThumbnail.setBackgroundResource(bgId);
        }
    }

    public class RadioChannelViewHolder extends BaseViewHolder{
        public RadioChannelViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class RadioGridViewHolder extends BaseViewHolder{
        public RadioGridViewHolder(View itemView){
            super(itemView);
        }

        public void update() {
            ChDataItem item = mArr.get(getAdapterPosition());
            tvTitle.setText(item.getRadio_nm());
        }

    }


    public static enum VIEW_TYPE{
        NORMAL,
        SEARCH,
        GRID;

        /**
         * valueOf needs the exact constant name, and unknown names or null throw and fall back to
         * NORMAL, so "GRID" gives GRID but "grid" gives NORMAL.
         */
        public static VIEW_TYPE toMyEnum(String viewType){
            try{
                return VIEW_TYPE.valueOf(viewType);
            } catch (Exception e){
                return NORMAL;
            }
        }
    }

    public interface onItemClickListener{
        public void onItemClick(int position, ArrayList<ChDataItem> arr);
        public void onItemLongClick(int position, ChDataItem item);
    }

    @Override
    public int getItemCount() {
        return mArr.size();
    }

    public ArrayList<ChDataItem> getArr(){
        return mArr;
    }

    public ChDataItem getSelectItem(){
        // Returns an item only for an index inside mArr: with three items, 2 returns the last one,
        // while 3 or -1 return null.
        if(mArr.size() > mSelectPosition && mSelectPosition >= 0) return mArr.get(mSelectPosition);
        return null;
    }

    public int getSelectPosition(){
        return mSelectPosition;
    }

    public ArrayList<Integer> getSelectArr(){
        return mSelectArr;
    }

    public void setArr(ArrayList<ChDataItem> arr){
        // Keeps the caller's list itself and does not notify, so later edits to that list show up
        // in the adapter and the caller must trigger the rebind.
        mArr = arr;
    }
}
