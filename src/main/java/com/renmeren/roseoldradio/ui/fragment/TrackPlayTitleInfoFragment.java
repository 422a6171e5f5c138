/*
 * Shows the playing channel's title in one TextView. init finds the view, registers a receiver for
 * the queue.track.change broadcast and fills the title once; every later broadcast calls
 * updateTitle again. Registration on mContext happens in init and is undone in onDestroyView, so
 * each view lifetime holds exactly one registration.
 */
package com.renmeren.roseoldradio.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.widget.TextView;

import com.renmeren.roseoldradio.IOldRadioMediaPlayService;
import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.common.BaseFragment;
import com.renmeren.roseoldradio.ui.activity.MainActivity;

/**
 * Now playing: the title of the channel that plays, read from the bound service and read again
 * whenever the service reports a track change.
 */
public class TrackPlayTitleInfoFragment extends BaseFragment {
    private TextView mTvTitle;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTitle();
        }
    };

    @Override
    protected int getInflateResourceId() {
        return R.layout.fragment_track_play_title_info;
    }

    @Override
    protected void init() {
        mTvTitle = mView.findViewById(R.id.tv_play_title);
        mContext.registerReceiver(mReceiver, new IntentFilter("queue.track.change"));
        updateTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the registration in init: unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Nothing to refresh on a tab change, since the receiver keeps the title current.
     */
    @Override
    public void onChangeFragment() {
    }

    private void updateTitle() {
        // Unset until MainActivity's service connection is made.
        IOldRadioMediaPlayService service = MainActivity.mService;
        // Without a service the text is left as it was.
        if (service == null) return;
        try {
            mTvTitle.setText(service.currentPlayTitle());
        } catch (RemoteException e) {
            // A failed remote call also keeps the last title shown.
            e.printStackTrace();
        }
    }
}
