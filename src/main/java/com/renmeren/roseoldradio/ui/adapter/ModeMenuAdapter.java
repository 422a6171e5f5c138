/*
 * Shows a menu of ModeItem names and keeps one row marked selected. A click first tells the
 * listener the position, then moves the selected flag from mBeforePosition to the clicked row and
 * rebinds every row. The focus listener records the last focused row, and binding asks that row
 * for focus again, so focus returns to it after each full rebind. setData replaces the list and
 * sets which index the next click will clear.
 */
package com.renmeren.roseoldradio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.data.ModeItem;

import java.util.ArrayList;

public class ModeMenuAdapter extends RecyclerView.Adapter<ModeMenuAdapter.ModeMenuViewHolder> {
    private String TAG = ModeMenuAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<ModeItem> mArr = new ArrayList<>();
    /**
     * -1 means there is no row to refocus during binding.
     */
    private int mFocusPosition = -1;
    onItemClickListener listener;
    private int mBeforePosition = 0;

    public ModeMenuAdapter(Context context, onItemClickListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public ModeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_mode_menu_item, parent, false);
        return new ModeMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModeMenuViewHolder holder, int position) {
        ModeItem item = mArr.get(position);
        // Both branches are needed because a recycled view keeps the selected state of the row it
        // showed before.
        if(item.isSelected()) {
            holder.ll.setSelected(true);
        } else {
            holder.ll.setSelected(false);
        }

        if(mFocusPosition != -1 && mFocusPosition == position){
            holder.itemView.requestFocus();
        }

        holder.tvTitle.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return mArr != null ? mArr.size() : 0;
    }

    public class ModeMenuViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTitle;
        private LinearLayout ll;

        public ModeMenuViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll_featured_item);
            tvTitle = itemView.findViewById(R.id.tv_advice_menu_nm);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // During layout changes getAdapterPosition can return -1, which then turns off
                    // the refocus step in binding.
                    if (hasFocus) mFocusPosition = ModeMenuViewHolder.this.getAdapterPosition();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ModeMenuViewHolder.this.getAdapterPosition();
                    // position is -1 while the row is being removed or moved, so such clicks are
                    // ignored.
                    if(listener != null && position >= 0){
                        listener.onSelectMenu(position);
                        // Clears the previous selection before setting the new one, so one item
                        // stays selected. A mBeforePosition outside mArr clears nothing.
                        if (mBeforePosition >= 0 && mBeforePosition < mArr.size()) mArr.get(mBeforePosition).setSelected(false);
                        mArr.get(position).setSelected(true);
                        mBeforePosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface onItemClickListener{
        public void onSelectMenu(int position);
    }

    public void setFocusPosition(int position){
        mFocusPosition = position;
    }

    /**
     * For example, setData(list, 2) copies list in and the next click clears row 2. setData(list,
     * -1) stores -1 and returns before the copy, so the old rows stay and the next click clears
     * nothing.
     */
    public void setData(ArrayList<ModeItem> arr, int selectPositon){
        mBeforePosition = selectPositon;
        if(mBeforePosition < 0) return;

        mArr.clear();
        mArr.addAll(arr);
        notifyDataSetChanged();
    }

    public ArrayList<ModeItem> getArr(){
        return mArr;
    }
}
