/*
 * Dialog that inflates dialog_base_custom with CustomDialogTheme, no title, a transparent window
 * and no cancel on outside touch. onCreate looks up the views, centres the popup and routes the
 * third button, the close icon and the check row to one click listener. The close paths hide the
 * soft keyboard before dismissing, and the check row toggles the check icon's selected state.
 * Type-specific setup goes through initDialogType(), both at creation and whenever setDialogType()
 * is called. Key forwarding and dismissal on focus loss come from BaseDialog.
 */
package com.renmeren.roseoldradio.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmeren.roseoldradio.R;

public class CustomBaseDialog extends BaseDialog {

    // UI
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvClose;

    private TextView mTvButtonFirst;
    private TextView mTvButtonThird;
    private TextView mTvCheckContent;

    private LinearLayout mLlButton;
    private LinearLayout mLlContent;
    private LinearLayout mLlCheckBox;
    private LinearLayout mLlPopup;

    private ImageView mIvCheck;

    private ScrollView mSvContent;

    private EditText mEtDeviceName;

    /**
     * This field hides BaseDialog.mContext. It holds the context passed to the constructor, while
     * the inherited field holds the Dialog's own getContext().
     */
    private Context mContext;
    private String mTitle;
    private String mContent;

    public enum DialogType{
    }


    private final int CONTENT_LINE_1 = 1;
    private final int CONTENT_LINE_2 = 2;
    private final int CONTENT_LINE_3 = 3;
    private final int CONTENT_LINE_4 = 4;
    private DialogType mDialogType;

    private onClickListener mClickListener;

    public interface onClickListener {
        void onClick();
    }

    public void setOnClickListener(onClickListener listener) {
        mClickListener = listener;
    }

    /*********************************************************************************************************
     ***************************************** DIALOG InitView ***********************************************
     *********************************************************************************************************/

    public CustomBaseDialog(@NonNull Context context, DialogType dialogType) {
        // The style is fixed here, so callers only choose the context and the type.
        super(context, R.style.CustomDialogTheme);
        mContext = context;
        mDialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because Window rejects feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_custom);

        setCanceledOnTouchOutside(false);

        // A transparent window background lets only the layout's own drawing show around the
        // popup.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mSvContent = findViewById(R.id.sv_content);

        mLlPopup = findViewById(R.id.ll_popup);
        mLlContent = findViewById(R.id.ll_main);
        mLlCheckBox = findViewById(R.id.ll_check_box);
        mLlButton = findViewById(R.id.ll_dialog_button);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_dialog_content);
        mTvCheckContent = findViewById(R.id.tv_check_content);

        mTvButtonFirst = findViewById(R.id.tv_button_first);
        mTvButtonThird = findViewById(R.id.tv_button_third);

        mIvClose = findViewById(R.id.iv_popup_close);
        mIvCheck = findViewById(R.id.iv_check);

        // This call must follow the findViewById lookups because it reads mLlPopup. Called before
        // onCreate, the popup view is still null.
        setDialogGravity(Gravity.CENTER);

        mTvButtonThird.setOnClickListener(onClickBtn);
        mIvClose.setOnClickListener(onClickBtn);
        mLlCheckBox.setOnClickListener(onClickBtn);
        // Type setup runs last so that it can use the views found above.
        initDialogType();
    }

    /**
     * CENTER centres the popup and clears its padding. LEFT aligns it left and vertically centred,
     * with popup_left_padding on the left. Any other value leaves gravity and padding as they
     * were.
     */
    public void setDialogGravity(int position){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlPopup.getLayoutParams();

        if (position == Gravity.CENTER) {
            mLlPopup.setGravity(Gravity.CENTER);
            mLlPopup.setPadding(0,0,0,0);
        } else if (position == Gravity.LEFT) {
            mLlPopup.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mLlPopup.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.popup_left_padding),0,0,0);
        }

        // The same params object is set again, which makes the popup request a new layout.
        mLlPopup.setLayoutParams(params);
    }

    /*********************************************************************************************************
     ************************************** DIALOG OnClickListener *******************************************
     *********************************************************************************************************/

    View.OnClickListener onClickBtn= new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_button_third:
                case R.id.iv_popup_close:
                    // Hide the soft keyboard before closing the dialog.
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The keyboard is hidden only when the input service, the field and its window
                    // token all exist; otherwise the dialog just dismisses.
                    if (inputManager != null && mEtDeviceName != null && mEtDeviceName.getWindowToken() != null)
                        inputManager.hideSoftInputFromWindow(mEtDeviceName.getWindowToken(), 0);
                    dismiss();
                    break;
                case R.id.ll_check_box:
                    // The check state lives only in the icon's selected flag, so it is read from
                    // there with isSelected().
                    boolean isSelected = mIvCheck.isSelected();
                    mIvCheck.setSelected(!isSelected);
                    break;
                default:
                    break;
            }
        }
    };



    /*********************************************************************************************************
     ************************************** DIALOG Init ******************************************************
     *********************************************************************************************************/

    public void setDialogType(DialogType dialogType){
        // A type change is applied at once by re-running the same setup that onCreate uses.
        mDialogType = dialogType;
        initDialogType();
    }

    private void initDialogType(){
        // A null type means no type-specific setup.
        if (mDialogType == null) return;
        switch (mDialogType){

        }
    }




    /*********************************************************************************************************
     ******************************************* Get and Set *************************************************
     *********************************************************************************************************/

    private void setContentLine(int line){
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlContent.getLayoutParams();

        // Each line is one sixth of the screen height, using integer division. For example, 1000
        // px gives 166 per line, so 3 lines set the content height to 498.
        int layout_height = dm.heightPixels / 6;
        int height = layout_height * line;

        params.height = height;
        mLlContent.setLayoutParams(params);
    }

}
