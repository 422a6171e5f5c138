/*
 * Vertical menu of mode items shown in a RecyclerView through a ModeMenuAdapter. Item selections
 * from the adapter pass through adapterListener to the public listener field, which the host sets.
 * The three-argument setData also records the owning fragment and attaches the adapter, so it must
 * run before the two-argument form for items to appear. Focus handling is split between
 * setFocusPosition, which marks a row and redraws, and setFocusable, which controls whether list
 * rows can take focus.
 */
package com.renmeren.roseoldradio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.data.ModeItem;
import com.renmeren.roseoldradio.ui.adapter.ModeMenuAdapter;
import com.renmeren.roseoldradio.ui.fragment.TabMainBaseFragment;

import java.util.ArrayList;

public class ModeMenuView extends RelativeLayout {
    private String TAG = ModeMenuView.class.getSimpleName();
    private Context mContext;

    private RecyclerView mRv;

    private ModeMenuAdapter mAdapter;

    public interface ModeMenuListener {
        void onSelectMenu(int position);
    }
    /**
     * Public and null until the host assigns it; selections made while it is null are dropped.
     */
    public ModeMenuListener listener;

    public ModeMenuView(Context context) {
        super(context);
        init(context);
    }

    public ModeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModeMenuView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    //define for view
    private TabMainBaseFragment mModeFg;
    //define for adapter
    ModeMenuAdapter.onItemClickListener adapterListener = new ModeMenuAdapter.onItemClickListener() {
        @Override
        public void onSelectMenu(int position) {
            // Selections are forwarded unchanged, so the position is whatever index the adapter
            // reports.
            if(listener != null) {
                listener.onSelectMenu(position);
            }
        }
    };

    private void init(Context context) {
        // Field initializers such as adapterListener run after super() returns but before this
        // body, so the listener already exists when the adapter is built below.
        this.mContext = context;
        //set for adapter
        mAdapter = new ModeMenuAdapter(this.mContext, adapterListener);

        //set for view
        LayoutInflater.from(this.mContext).inflate(R.layout.cus_featured_menu, this, true);
        mRv = findViewById(R.id.rv_list);
        mRv.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Stores the fragment for getModeFg, loads the items and selected position, then sets the
     * adapter on the list; each call sets it again.
     */
    public void setData(ArrayList<ModeItem> modeArr, int position, TabMainBaseFragment fragment) {
        if(mAdapter != null) {
            mModeFg = fragment;
            mAdapter.setData(modeArr, position);
            mRv.setAdapter(mAdapter);
        }
    }

    /**
     * Only refreshes the adapter's data and does not attach it to the list.
     */
    public void setData(ArrayList<ModeItem> modeArr, int position) {
        if(mAdapter != null) {
            mAdapter.setData(modeArr, position);
        }
    }

    /**
     * Only the list's visibility changes, not this view's. Focus is cleared with -1, but unlike
     * setFocusPosition no redraw is requested here.
     */
    public void setVisible(int visible) {
        if(mRv != null)
            mRv.setVisibility(visible);
        if(mAdapter != null) {
            mAdapter.setFocusPosition(-1);
        }
    }

    public TabMainBaseFragment getModeFg() {
        return mModeFg;
    }

    public ModeMenuAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * True once the adapter reports at least one item.
     */
    public boolean isInit() {
        if(mAdapter != null)
            return mAdapter.getItemCount() != 0 ? true : false;
        else
            return false;
    }


    /**
     * super is not called, so this view's own focusability is untouched. FOCUS_BEFORE_DESCENDANTS
     * lets the list take focus before its rows, and FOCUS_BLOCK_DESCENDANTS keeps rows from
     * getting focus at all.
     */
    @Override
    public void setFocusable(boolean isFocus) {
        if(mRv != null) {
            if (isFocus)
                mRv.setDescendantFocusability(RecyclerView.FOCUS_BEFORE_DESCENDANTS);
            else
                mRv.setDescendantFocusability(RecyclerView.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row so the newly focused row is drawn.
     */
    public void setFocusPosition(int position) {
        if(mAdapter != null) {
            mAdapter.setFocusPosition(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    public ModeMenuListener getListener() {
        return listener;
    }
}
