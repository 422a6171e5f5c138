/*
 * Base activity for the app's screens: it forwards key presses as broadcasts and throttles D-pad
 * repeats. onCreate sets the shared context and a 150 ms throttle, and onPostCreate then calls the
 * subclass's init(). On key down, D-pad presses inside the throttle window are consumed, and
 * F10/F11 are broadcast. On key up, Back reaches default handling only when Utils approves the
 * running activity, and all other keys except F10/F11 are broadcast. Each broadcast carries the
 * key code in a "Value" extra.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renmeren.roseoldradio.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private ClickTimeCheckManager mClickTimeCheckManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The throttle must exist before the first key event, because onKeyDown uses it without a
        // null check.
        mClickTimeCheckManager = new ClickTimeCheckManager(150);
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // init() runs here, after the whole onCreate chain (including any subclass setContentView)
        // has finished, so subclasses can look up views in it.
        init();
    }


    protected abstract void init();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    String str = Utils.Companion.getRunActivityClassName(mContext);
                    // Back falls through to the default key-up handling only when
                    // Utils.backPointCheck accepts the running activity's class name; a lookup
                    // that throws is printed and treated as a refusal.
                    if (Utils.Companion.backPointCheck(str)) {
                        return super.onKeyUp(keyCode, event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skipping super here keeps the default Back action from running and reports the
                // key as not handled.
                return false;
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                return false;
            // Every other key is broadcast on key up. A failure is only printed, and the method
            // still returns false.
            default:
                try {
                    sendKeyKode(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // D-pad keys pressed faster than the check interval are consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // checkTime returns true while still inside the 150 ms window, and returning true
                // consumes the key before super sees it.
                if (mClickTimeCheckManager.checkTime()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                sendKeyKode(keyCode);
                break;

            default:
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    public void sendKeyKode(int key) {

        // The same action string and "Value" extra are used by BaseDialog, so one receiver can
        // handle keys from both activities and dialogs.
        Intent intent = new Intent("com.renmeren.common." + "ACTION_ROSE_KEY_CODE");
        intent.putExtra("Value", key);
        mContext.sendBroadcast(intent);
    }

}
