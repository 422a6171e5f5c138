/*
 * Template for the app's fragments: Android calls onAttach, onCreateView and onViewCreated in that
 * order, so mContext and mView are set before a subclass's init runs. When getInflateResourceId
 * returns 0, mView and the returned view are null, onViewCreated is then not called, and init
 * never runs.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates getInflateResourceId (0 for none) into mView, then runs
 * init. mNetworkRequesting, mIsLast and mPageNo are the paging state that initValue resets.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mView;

    protected boolean mNetworkRequesting = false;
    protected boolean mIsLast = false;
    protected int mPageNo = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int resId = getInflateResourceId();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; true would add it twice.
        mView = resId == 0 ? null : inflater.inflate(resId, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void initValue() {
        mNetworkRequesting = false;
        mIsLast = false;
        mPageNo = 0;
    }

    protected abstract int getInflateResourceId();

    protected abstract void init();

    /**
     * Called when the tab's menu transition ends and this fragment is about to show.
     */
    public abstract void onChangeFragment();
}
