/*
 * Compound play button that inflates its own layout, keeps a loading spinner and turns every click
 * into a broadcast carrying the F4 key code. A host shows or hides the spinner with showProgress
 * while playback loads; the view itself never changes the spinner.
 */
package com.renmeren.roseoldradio.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renmeren.roseoldradio.R;

public class CustomPlayView extends RelativeLayout {
    private Context mContext;
    private View mView;

    private ProgressBar mPbLoading;

    public CustomPlayView(Context context) {
        super(context);
        init(context);
    }

    public CustomPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPlayView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so the lookup below searches
        // the children just added.
        mView = LayoutInflater.from(context).inflate(R.layout.cus_play_btn, this, true);
        mPbLoading = mView.findViewById(R.id.pb_play_loading);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward the play key code to the rose service
                Intent intent = new Intent();
                intent.setAction("com.renmeren.common.ACTION_ROSE_KEY_CODE");
                // The key code travels in the "Value" extra, and the receiver reads it under that
                // key.
                intent.putExtra("Value", KeyEvent.KEYCODE_F4);
                // The broadcast uses the context captured at construction and is sent on every
                // click, even while the spinner is showing.
                mContext.sendBroadcast(intent);
            }
        });
    }

    public void showProgress(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        mPbLoading.setVisibility(isShow ? View.VISIBLE:View.GONE);
    }
}
