/*
 * LinearLayoutManager that runs its smooth scrolls with its own horizontal scroller at a fixed
 * speed, heading left or right by the direction last set. CustomMainRecyclerView sets that
 * direction before each snap scroll. setNomalSmoothScroll(true) lets the next smooth scroll keep
 * the default scroller and is cleared after that one use.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSmoothScrollLinearManager extends LinearLayoutManager {
    public static int SCROLL_DIRECTION_LEFT = 1;
    public static int SCROLL_DIRECTION_RIGHT = 2;
    /**
     * The speed is milliseconds per pixel over the screen density: at 400 dpi, 150 / 400 = 0.375
     * ms per pixel, which is faster than the grid manager's 0.5.
     */
    private static final float SPEED_INCH = 150;

    public int scroll_direction;
    private Context mContext;


    private boolean isNomalSmoothScroll;

    public CustomSmoothScrollLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // When the custom scroller starts below, startSmoothScroll stops the default one started
        // here and replaces it.
        super.smoothScrollToPosition(recyclerView, state, position);

        if (isNomalSmoothScroll){
            // Clearing the flag makes it apply to a single scroll.
            isNomalSmoothScroll = false;
            return;
        }

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(mContext) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // LEFT gives a -x search vector, and any other value, including the
                        // initial 0, gives +x.
                        if (scroll_direction == SCROLL_DIRECTION_LEFT) {
                            return new PointF(-1, 0);
                        } else {
                            return new PointF(1, 0);
                        }
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED_INCH / displayMetrics.densityDpi;
                    }
                };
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
