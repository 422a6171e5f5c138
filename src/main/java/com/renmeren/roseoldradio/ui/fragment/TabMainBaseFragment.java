/*
 * Base fragment that holds a list of mode items and the index of the current one for subclasses to
 * share. It returns 0 as its layout resource id and leaves the change and init hooks empty.
 */
package com.renmeren.roseoldradio.ui.fragment;

import com.renmeren.roseoldradio.common.BaseFragment;
import com.renmeren.roseoldradio.data.ModeItem;

import java.util.ArrayList;

public class TabMainBaseFragment extends BaseFragment {
    protected ArrayList<ModeItem> mModeArr = new ArrayList<>();
    protected int mCurrentPosition = 0;

    @Override
    protected int getInflateResourceId() {
        return 0;
    }

    @Override
    public void onChangeFragment() {

    }

    @Override
    protected void init() {

    }

    /**
     * No range check is done, so any int, including negative values, is stored as given.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Returns the live list rather than a copy, so callers that add or remove items change this
     * fragment's state directly.
     */
    public ArrayList<ModeItem> getModeArr() {
        return mModeArr;
    }
}
