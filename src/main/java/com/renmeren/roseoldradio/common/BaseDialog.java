/*
 * Base dialog that forwards key codes as broadcasts in the same form as BaseActivity: F10/F11 on
 * key down and all other keys on key up. Unlike the activity, it passes every key on to the
 * Dialog's default handling afterwards. It dismisses itself as soon as its window loses focus.
 */
package com.renmeren.roseoldradio.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        // The context is read back from the Dialog instead of taken from the parameter.
        mContext = getContext();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = getContext();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mContext != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_F10:
                case KeyEvent.KEYCODE_F11:
                    break;

                default:
                    Intent intent = new Intent("com.renmeren.common." + "ACTION_ROSE_KEY_CODE");
                    intent.putExtra("Value", keyCode);
                    mContext.sendBroadcast(intent);
                    break;
            }
        }
        // The key goes on to super even after a broadcast, so default dialog keys such as Back
        // still work.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * KeyCode에 이벤트 발생 시 호촐됨.
     *
     * @param keyCode  - 키코드 Event key Code
     * @param keyEvent - 이벤트 객체 Event 객체
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (mContext != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_F10:
                case KeyEvent.KEYCODE_F11:
                    Intent intent = new Intent("com.renmeren.common." + "ACTION_ROSE_KEY_CODE");
                    intent.putExtra("Value", keyCode);
                    mContext.sendBroadcast(intent);
                    break;

                default:
                    break;
            }
        }
        // F10/F11 are broadcast on key down only; onKeyUp skips them, so each press is sent once.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            // Losing focus to any other window, such as another dialog, closes this one. The
            // dismiss is issued before super is notified.
            dismiss();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
