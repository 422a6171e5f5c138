/*
 * Edits a radio channel's name and URL in a left-shifted modal dialog and hands valid input to an
 * optional onFinish listener. The constructor stores the prefilled title, name and URL and builds
 * the views in init. init also wires touch and editor-action handlers that move the window between
 * a left margin and the centre and show or hide the soft keyboard. Confirm checks that both fields
 * are non-blank, that the name has no forbidden characters, and that the name is unused in the
 * database unless unchanged. Each failure shows a toast and keeps the dialog open.
 */
package com.renmeren.roseoldradio.ui.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmeren.roseoldradio.R;
import com.renmeren.roseoldradio.common.BaseDialog;
import com.renmeren.roseoldradio.database.DBQuery;
import com.renmeren.roseoldradio.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioChannelDialog extends BaseDialog implements View.OnClickListener {
    private final String LOG_TAG = "RadioChannelDialog";

    /**
     * Receives the name and URL exactly as typed, without trimming.
     */
    public interface onFinishListener { void onFinish(String name, String url); }

    private Context mContext;
    private onFinishListener mListener;

    private String mTitle = "";
    /**
     * The original name, kept so that confirming an unchanged name skips the duplicate check.
     */
    private String mName = "";
    private String mUrl = "";

    private EditText mEtName;
    private EditText mEtUrl;

    public RadioChannelDialog(@NonNull Context context, String title, String name, String url) {
        super(context, R.style.CustomInputDialog);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of init's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mTitle = title;
        mName = name;
        mUrl = url;
        init();
    }

    public void setListener(onFinishListener finishListener) {
        mListener = finishListener;
    }

    private void init() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.dialog_radio_channel);
        // Outside taps do not dismiss the dialog, so typed input is kept until cancel, close or a
        // valid confirm.
        setCanceledOnTouchOutside(false);

        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);

        mEtName = findViewById(R.id.edit_name);
        mEtUrl = findViewById(R.id.edit_url);
        mEtName.setText(mName);
        mEtUrl.setText(mUrl);
        mEtName.setHint(R.string.iradio_edit_menu_name);
        mEtUrl.setHint(R.string.iradio_edit_menu_url);
        mEtName.requestFocus();

        TextView mTvConfirm = findViewById(R.id.tv_confirm);
        TextView mTvCancel = findViewById(R.id.tv_cancel);
        ImageView mIvClose = findViewById(R.id.iv_popup_close);

        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // The dialog opens shifted left with a margin, and the keyboard is toggled on right after.
        setDialogGravity(Gravity.LEFT);

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setDialogGravity(Gravity.LEFT);
                mEtName.requestFocus();

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.showSoftInput(mEtName, InputMethodManager.SHOW_FORCED);
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });

        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                setDialogGravity(Gravity.LEFT);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                // The name field's editor action is consumed here and moves focus to the URL
                // field.
                mEtUrl.requestFocus();
                return true;
            }
        });

        mEtUrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setDialogGravity(Gravity.LEFT);

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.showSoftInput(mEtUrl, InputMethodManager.SHOW_FORCED);
                }
                getWindow().setGravity(Gravity.LEFT);
                return false;
            }
        });

        mEtUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                setDialogGravity(Gravity.CENTER);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getWindowToken is null when the field is detached, so the hide call runs only
                // while it is attached; returning false leaves the default action handling in
                // place.
                if(imm != null && mEtUrl.getWindowToken() != null){
                    imm.hideSoftInputFromWindow(mEtUrl.getWindowToken(), 0);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_popup_close:
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                String name = mEtName.getText().toString();
                String url = mEtUrl.getText().toString();
                // A name of only spaces trims to length 0 and is rejected with a toast.
                if (name.trim().length() == 0 || url.trim().length() == 0) {
                    Utils.showToast(mContext, mContext.getString(R.string.radio_channel_input_error));
                    return;
                }

                // Reject names containing characters not allowed in a channel name
                Pattern pattern = Pattern.compile("[:\\\\/%*?:|'\"<>]");
                // find matches anywhere in the name, so "a/b" or "news?" is rejected.
                Matcher matcher = pattern.matcher(name);
                boolean flag = matcher.find();
                if (flag) {
                    Utils.showToast(mContext, mContext.getString(R.string.music_menu_playlist_blank));
                    return;
                }

                // A name already stored is rejected, so each saved channel name is unique. The
                // prefilled name of the channel being edited is its own.
                if (!name.equals(mName) && DBQuery.getInstance(mContext).isRadioInsertName(name)) {
                    Utils.showToast(mContext, mContext.getString(R.string.radio_already_insert_name));
                    return;
                }

                // The dialog closes on a valid confirm even with no listener set.
                if (mListener != null) mListener.onFinish(name, url);
                dismiss();
                break;
        }
    }

    private void setDialogGravity(int gravity) {
        Window mWindow = getWindow();
        // lp is the window's attribute object, so the margin written on it below takes effect when
        // setAttributes applies it. Only CENTER, which clears the margin, and LEFT, which takes
        // the shared left margin from Utils, change anything; other gravities are ignored.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (gravity == Gravity.CENTER) {
            mWindow.setGravity(Gravity.CENTER);
            getWindow().getAttributes().horizontalMargin = 0;
            mWindow.setAttributes(lp);
        } else if (gravity == Gravity.LEFT) {
            mWindow.setGravity(Gravity.LEFT);
            getWindow().getAttributes().horizontalMargin = Utils.Companion.getDialogLeftMargin();
            mWindow.setAttributes(lp);
        }
    }
}
