/*
 * GridLayoutManager that runs its smooth scrolls with its own scroller: vertical only, at a fixed
 * speed, heading in the direction last set with setScrollDirection. setNomalSmoothScroll(true)
 * lets the next smooth scroll keep the default scroller, and the flag is cleared after that one
 * use.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSmoothScrollGridManager extends GridLayoutManager {
    public static int SCROLL_DIRECTION_UP = 1;
    public static int SCROLL_DIRECTION_DOWN = 2;
    /**
     * calculateSpeedPerPixel returns milliseconds per pixel: at 400 dpi, 200 / 400 = 0.5 ms, so
     * 1000 px takes about 500 ms.
     */
    private static final float SPEED_INCH = 200;

    public int scroll_direction;
    private Context mContext;


    private boolean isNomalSmoothScroll;

    public CustomSmoothScrollGridManager(Context context, int spanCount) {
        super(context, spanCount);
        this.mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The default scroller always starts first. When the custom one starts below,
        // startSmoothScroll stops the running scroller and replaces it.
        super.smoothScrollToPosition(recyclerView, state, position);

        if (isNomalSmoothScroll){
            // The flag covers one call only, so the next scroll uses the custom scroller again.
            isNomalSmoothScroll = false;
            return;
        }

        final LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(mContext) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The grid is vertical: UP gives -y and any other value gives +y. It only
                        // tells the scroller which way to search until the target is laid out.
                        if (scroll_direction == SCROLL_DIRECTION_UP) return new PointF(0, -1);
                        else return new PointF(0, 1);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED_INCH / displayMetrics.densityDpi;
                    }
                };
        // The scroller searches in the given direction until the target is laid out, then settles
        // on it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setScrollDirection(int value) {
        this.scroll_direction = value;
    }
    public void setNomalSmoothScroll(boolean bl) {
        isNomalSmoothScroll = bl;
    }
}
