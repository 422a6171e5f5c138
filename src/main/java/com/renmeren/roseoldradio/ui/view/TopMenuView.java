/*
 * Top toolbar with five image buttons whose clicks all go to one handler. That handler picks an
 * action by view id: search opens RadioSearchActivity, and home sends a broadcast. The card-type,
 * refresh and add buttons call the listener the host registered for each through its setter. A
 * button whose listener is unset does nothing. setViewType and setViewTypeVisible let the host
 * keep the card-type icon in step with the channel list's current view type.
 */
package com.renmeren.roseoldradio.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.common.ClickTimeCheckManager;
import com.renmeren.roseoldradio.ui.activity.RadioSearchActivity;
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter;

/**
 * Implementing OnClickListener lets one onClick serve every button, routed by view id.
 */
public class TopMenuView extends RelativeLayout implements View.OnClickListener {
    private String TAG = TopMenuView.class.getSimpleName();
    private Context mContext;

    private LinearLayout mLlMainFunc;
    private ImageView mIvSearch;
    private ImageView mIvCardType;
    private ImageView mIvRefresh;
    private ImageView mIvAdd;
    private ImageView mIvHome;
    private ClickTimeCheckManager mClickTimeCheck;

    private enum update_type {
        INIT, SCANNING, LISTENER, NONE;
    }

    private update_type mUpdateType = update_type.NONE;

    public interface onTopMenuListener {
        void onReset();
    }
    /**
     * Package-private and null until setListener is called; refresh clicks are ignored until then.
     */
    onTopMenuListener listener;
    public void setListener(onTopMenuListener listener) {
        this.listener = listener;
    }

    public interface onViewTypeListener {
        void onViewType();
    }
    onViewTypeListener viewTypeListener;
    public void setViewTypeListener(onViewTypeListener viewTypeListener) {
        this.viewTypeListener = viewTypeListener;
    }

    public interface onAddListener {
        void onAdd();
    }
    onAddListener addListener;
    public void setAddListener(onAddListener addListener) {
        this.addListener = addListener;
    }

    public TopMenuView(Context context) {
        super(context);
        init(context);
    }

    public TopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopMenuView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(this.mContext).inflate(R.layout.cus_top_menu, this, true);
        mLlMainFunc = findViewById(R.id.ll_main_func);
        mIvSearch = findViewById(R.id.iv_search);
        mIvCardType = findViewById(R.id.iv_card_type);
        mIvRefresh = findViewById(R.id.iv_refresh);
        mIvAdd = findViewById(R.id.iv_add);
        mIvHome = findViewById(R.id.iv_home);
        mClickTimeCheck = new ClickTimeCheckManager(500L);
        // All five buttons share this view as their click listener, so adding a button also needs
        // a matching case in onClick.
        mIvSearch.setOnClickListener(this);
        mIvCardType.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
    }

    /**
     * Affects only the card-type icon; pass View.VISIBLE, INVISIBLE or GONE.
     */
    public void setViewTypeVisible(int visible) {
        mIvCardType.setVisibility(visible);
    }

    public void setViewType(OldRadioChannelAdapter.VIEW_TYPE mType) {
        // mType must not be null, since equals is called on it. NORMAL shows the list selector
        // icon, and any other type shows the card icon.
        if(mType.equals(OldRadioChannelAdapter.VIEW_TYPE.NORMAL))
            mIvCardType.setImageResource(R.drawable.music_list_selector);
        else
            mIvCardType.setImageResource(R.drawable.ico_card_v);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed below fall through with no action.
        switch (view.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(mContext, RadioSearchActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.iv_card_type:
                if(viewTypeListener != null)
                    viewTypeListener.onViewType();
                break;
            case R.id.iv_refresh:
                if(this.listener != null)
                    listener.onReset();
                break;
            case R.id.iv_add:
                if(addListener != null) {
                    addListener.onAdd();
                }
                break;
            // Home has no listener, so the host cannot intercept it; the broadcast is always sent.
            case R.id.iv_home:
                // Ask the rose service to go to the home screen
                Intent intentHome = new Intent("com.renmeren.common.ACTION_ROSE_SERVICE");
                // The action is shared, and the specific home command travels in the BR_KEY extra.
                intentHome.putExtra("BR_KEY", "com.renmeren.common.ACTION_HOME_COMMAND_EVENT");
                this.mContext.sendBroadcast(intentHome);
                break;
        }
    }
}
