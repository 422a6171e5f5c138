/*
 * RecyclerView that scales fling speeds and snaps to a whole item when scrolling stops. fling()
 * multiplies each velocity by an adjustable factor before the normal fling. When the scroll state
 * becomes idle and snapping is on, the first visible item is checked. If more than half of it is
 * scrolled out, the list scrolls on to the last visible item; otherwise it returns to the first.
 * Before that scroll, the custom layout manager is told the direction, and its smooth scroller
 * uses that direction.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomMainRecyclerView extends RecyclerView {
    /**
     * This factor scales velocityX and is set through setHorizontalFlingValue, while
     * FLING_VERTICAL_FACTOR scales velocityY.
     */
    private float FLING_SCALE_DOWN_FACTOR = 0.7f;
    private float FLING_VERTICAL_FACTOR = 1.0f;

    private boolean isScrollMove = true;

    public CustomMainRecyclerView(Context context) {
        super(context);
    }

    public CustomMainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMainRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Compound assignment truncates the float product back to int: 999 × 0.7 = 699.3 becomes
        // 699.
        velocityX *= FLING_SCALE_DOWN_FACTOR;
        velocityY *= FLING_VERTICAL_FACTOR;
        return super.fling(velocityX, velocityY);
    }

    public void setHorizontalFlingValue(float value){
        FLING_SCALE_DOWN_FACTOR = value;
    }
    public void setVerticalFlingValue(float value){
        FLING_VERTICAL_FACTOR = value;
    }
    public void setFlingScrollMove(boolean bl){
        isScrollMove = bl;
    }

    /**
     * scroll_direction를 설정 한다.
     *
     * @param value CustomSmoothScrollLinearManager.SCROLL_DIRECTION_LEFT,  CustomSmoothScrollLinearManager.SCROLL_DIRECTION_RIGHT
     */
    private boolean setScrolled(int value) {
        // Only the two custom managers accept a direction. With any other manager this returns
        // false, and no snap scroll is started.
        if (getLayoutManager() instanceof CustomSmoothScrollLinearManager) {
            CustomSmoothScrollLinearManager custom = (CustomSmoothScrollLinearManager) getLayoutManager();
            custom.setScrollDirection(value);
            return true;
        } else if (getLayoutManager() instanceof CustomSmoothScrollGridManager) {
            ((CustomSmoothScrollGridManager) getLayoutManager()).setScrollDirection(CustomSmoothScrollGridManager.SCROLL_DIRECTION_DOWN);
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // With snapping turned off, flings and drags end wherever they stop.
        if (!isScrollMove)
            return;
        if (state == SCROLL_STATE_IDLE) {
            // The cast requires a LinearLayoutManager or a subclass (the grid manager is one); any
            // other manager throws here once scrolling goes idle.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();

            View firstView = layoutManager.findViewByPosition(first);
            // There is no view when the list is empty (position NO_POSITION) or the item is not
            // yet laid out, so no snap happens.
            if (firstView == null)
                return;
            // With an item 300 px wide, a left edge at -200 gives 200 > 150, so the list moves
            // forward to the last visible item. At -100 it settles back on the first.
            if (Math.abs(firstView.getLeft()) > firstView.getMeasuredWidth() / 2) {
                if (setScrolled(CustomSmoothScrollLinearManager.SCROLL_DIRECTION_LEFT)) {
                    // The RecyclerView's smoothScrollToPosition hands off to the layout manager,
                    // so this reaches the custom managers' override.
                    smoothScrollToPosition(last);
                }
            } else {
                if (setScrolled(CustomSmoothScrollLinearManager.SCROLL_DIRECTION_RIGHT)){
                    smoothScrollToPosition(first);
                }
            }
        }
    }
}
