/*
 * Shows a modal list of strings in a RecyclerView with one row highlighted, and reports the
 * confirmed row index to a caller-supplied listener. The dialog and its inner adapter share one
 * field, mfoucs. The constructor's initial value picks the starting highlight and scroll position.
 * Tapping a row overwrites it and redraws every row. The confirm button reads it and passes it on.
 * Cancel and close only dismiss.
 */
package com.renmeren.roseoldradio.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.common.BaseDialog;
import com.renmeren.roseoldradio.common.CustomMainRecyclerView;
import com.renmeren.roseoldradio.common.Define;
import com.renmeren.roseoldradio.data.SelectPopupItem;

import java.util.ArrayList;

public class ListViewSelectDialog extends BaseDialog implements View.OnClickListener {
    private final String LOG_TAG = "ListViewSelectDialog";
    private Context mContext;

    private ListViewSelectDialogFinishListener mListener;
    /**
     * Index of the highlighted row, shared by the dialog and the adapter; -1 means no row is
     * selected, and confirm then sends nothing.
     */
    private int mfoucs;

    //Layout
    private TextView mTvTitle;
    private TextView mTvApplyBtn;
    private TextView mTvCancelBtn;
    private ImageView mIvClose;

    private RecyclerView mRvList;
    private ArrayList<SelectPopupItem> mArr;

    private String[] mItemList;
    private String Head;
    private int mStyle;

    private ListViewSelectDialogAdapter mAdapter;

    /**
     * init must run before initList, because initList hands the adapter the mArr list that init
     * builds.
     */
    public ListViewSelectDialog(@NonNull Context context, final String head, String[] itemList, int foucs) {
        super(context, R.style.CustomDialogTheme);
        mContext = context;
        Head = head;
        mItemList = itemList;
        mfoucs = foucs;
        init();
        initList();
    }

    public void setContext(Context con){
        mContext = con;
    }

    public ListViewSelectDialog(@NonNull Context context, final String head, String[] itemList, int foucs, int style) {
        super(context, R.style.CustomDialogTheme);
        mContext = context;
        Head = head;
        mItemList = itemList;
        mfoucs = foucs;
        mStyle = style;
        init();
        initList();
    }

    private void init() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.dialog_listview_select);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(Head);
        mTvApplyBtn = findViewById(R.id.tv_confirm);
        mTvCancelBtn = findViewById(R.id.tv_cancel);
        mIvClose = findViewById(R.id.iv_popup_close);

        mTvApplyBtn.setText(R.string.alert_dialog_ok);
        mTvCancelBtn.setText(R.string.close);

        mTvApplyBtn.setOnClickListener(this);
        mTvCancelBtn.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // One item per input string in the same order, so a row position is also the index into
        // itemList that the listener receives.
        mArr = new ArrayList<>();
        for (int i = 0; i < mItemList.length; i++) {
            SelectPopupItem item = new SelectPopupItem(mItemList[i]);
            mArr.add(item);
        }
    }

    private void initList() {
        mRvList = findViewById(R.id.rv_list);

        // The rv_list view in the layout must be a CustomMainRecyclerView, or this cast throws
        // ClassCastException.
        CustomMainRecyclerView mRecyclerView = (CustomMainRecyclerView) mRvList;
        mRecyclerView.setFlingScrollMove(false);

        mRvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ListViewSelectDialogAdapter(mContext);
        mAdapter.setData(mArr);
        mRvList.setAdapter(mAdapter);

        // Scrolls only to a valid index: with 5 items, a focus of 4 scrolls to the last row, while
        // 5 or -1 leaves the list at the top.
        if (mArr.size() > mfoucs && mfoucs >= 0){
            mRvList.scrollToPosition(mfoucs);
        }
    }

    /**
     *  Dialog 완료 후 Caller로 Listener 전달
     */
    public void setListViewSelectDialogFinishListener(ListViewSelectDialogFinishListener finishListener) {
        mListener = finishListener;
    }

    /**
     *  Dialog 버튼 처리 및 데이터 전달
     *  닫기, 취소 버튼 누를 경우 다이얼로그 종료
     *  확인 버튼 누를 경우 선택된 위치 전달 후 다이얼로그 종료
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_popup_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // -1 means nothing was chosen, so confirm just closes without calling the
                // listener. Otherwise the listener gets POPUP_ACCEPT and the index.
                if ( mfoucs != -1 ) {
                    mListener.FinishPopup(Define.POPUP_ACCEPT, mfoucs);
                }
                dismiss();
                break;
        }
    }

    public class ListViewSelectDialogAdapter extends RecyclerView.Adapter<ListViewSelectDialogAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<SelectPopupItem> mArr;

        public ListViewSelectDialogAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_select_listview_item, parent, false);
            return new ViewHolder(v);
        }

        public void setData(ArrayList<SelectPopupItem> arr) {
            mArr = arr;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData has supplied a list.
            return mArr != null ? mArr.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            SelectPopupItem item = mArr.get(position);
            // The selected row gets the gold text, the selected icon state and input focus, so key
            // navigation starts from it; every other row is reset to white because views are
            // recycled.
            if (mfoucs == position) {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.gold));
                holder.ivSelect.setSelected(true);
                holder.itemView.requestFocus();
            } else {
                holder.tvTitle.setTextColor(Color.WHITE);
                holder.ivSelect.setSelected(false);
            }
            holder.tvTitle.setText(item.getTitle());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivSelect;
            public TextView tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                ivSelect = itemView.findViewById(R.id.iv_select);
                tvTitle = itemView.findViewById(R.id.tv_content);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is stored straight into the dialog's shared field,
                        // and a full rebind repaints the old and the new row; the listener is not
                        // called until confirm.
                        mfoucs = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     *  Dialog에서 발생하는 이벤트를 전달하는 리스너
     */
    public interface ListViewSelectDialogFinishListener {
        /**
         * task is POPUP_ACCEPT when sent from confirm; slot is the chosen list index.
         */
        void FinishPopup(int task, int slot);
    }
}
