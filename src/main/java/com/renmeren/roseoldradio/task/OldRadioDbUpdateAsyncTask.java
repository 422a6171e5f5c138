/*
 * Runs one country-channel database query for mCode on a background thread and hands the result to
 * a listener. In AsyncTask order, onPreExecute shows the progress view on the main thread and
 * doInBackground runs the query. onPostExecute then hides the view and calls the listener, also on
 * the main thread.
 */
package com.renmeren.roseoldradio.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.renmeren.roseoldradio.data.CountryChDataItem;
import com.renmeren.roseoldradio.database.DBQuery;

import java.util.ArrayList;

public class OldRadioDbUpdateAsyncTask extends AsyncTask<Void, Void, ArrayList<CountryChDataItem>> {
    private String TAG = OldRadioDbUpdateAsyncTask.class.getSimpleName();
    private Context mContext;
    private View mPbProgress;
    private ArrayList<CountryChDataItem> mUpdateArr = new ArrayList<>();
    private onFinishListener mListener;
    private String mCode;

    public OldRadioDbUpdateAsyncTask(Context context, View pbProgress, String code, onFinishListener listener) {
        mContext = context;
        mPbProgress = pbProgress;
        mListener = listener;
        mCode = code;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mPbProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<CountryChDataItem> doInBackground(Void... params) {
        ArrayList<CountryChDataItem> arrayList = new ArrayList<>();
        // The single query result is wrapped in a one-element list, so a null result still gives a
        // non-null list holding null and the listener is still called.
        arrayList.add(DBQuery.getInstance(mContext).getRadioCountryListAll(mCode));
        return arrayList;
    }
    @Override
    protected void onPostExecute(ArrayList<CountryChDataItem> result) {
        super.onPostExecute(result);
        mPbProgress.setVisibility(View.GONE);
        if(mListener != null && result != null){
            mListener.onFinish(result);
        }
    }

    public interface onFinishListener{
        void onFinish(ArrayList<CountryChDataItem> arr);
    }
}
