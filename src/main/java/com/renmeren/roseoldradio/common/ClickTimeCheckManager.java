/*
 * Throttle: checkTime() returns false when more than the given milliseconds have passed since the
 * last accepted call, and true otherwise.
 */
package com.renmeren.roseoldradio.common;

public class ClickTimeCheckManager {
    private long mClickTime = 0;
    private long mFirstClickTime = 0;


    public ClickTimeCheckManager(long time) {
        mClickTime = time;
    }

    public boolean checkTime(){
        if (System.currentTimeMillis() > mFirstClickTime + mClickTime) {
            mFirstClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

}
