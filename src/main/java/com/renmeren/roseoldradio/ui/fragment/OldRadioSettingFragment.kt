/*
 * Shows the radio settings screen, where an auto-play switch and the current charset can be
 * changed. init reads the charset names from resources and the stored values, then wires the
 * clicks, and onClick handles each row. Auto-play is saved through SharedPrefManager, and the
 * charset is saved as an index through RoseWareSharedProvider. Each resume replaces the track
 * title child fragment.
 */
package com.renmeren.roseoldradio.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.common.BaseFragment
import com.renmeren.roseoldradio.common.RoseWareSharedProvider
import com.renmeren.roseoldradio.common.SharedPrefManager
import com.renmeren.roseoldradio.ui.dialog.ListViewSelectDialog

class OldRadioSettingFragment : BaseFragment(), View.OnClickListener {
    private var mIvAutoPlay: ImageView? = null
    private var mTvCharset: TextView? = null

    private var mIsAutoPlay = false

    private var mCharsetArr: Array<String>? = null

    override fun init() {
        mTvCharset = mView.findViewById(R.id.tv_charset)
        mIvAutoPlay = mView.findViewById(R.id.iv_auto_play)

        // Must load before charsetUpdate below, because that method shows nothing while the array
        // is null.
        mCharsetArr = mContext.resources.getStringArray(R.array.charset_option)

        mIsAutoPlay = SharedPrefManager.getRadioAutoPlay(mContext)

        charsetUpdate(RoseWareSharedProvider.getRadioCharsetIdx(mContext))

        mIvAutoPlay?.isSelected = mIsAutoPlay

        mView.findViewById<RelativeLayout>(R.id.rl_auto_play)?.setOnClickListener(this)
        mView.findViewById<RelativeLayout>(R.id.rl_charset)?.setOnClickListener(this)

        mView.findViewById<ImageView>(R.id.iv_home)?.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Using replace rather than add keeps a single child in the container across repeated
        // resumes.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, TrackPlayTitleInfoFragment())
            .commit()
    }

    private fun charsetUpdate(pIdx: Int) {
        // Uses the index straight into the array, so a stored index of 1 shows the second charset
        // name.
        mCharsetArr?.let { mTvCharset?.text = it[pIdx] }
    }

    override fun onChangeFragment() {

    }

    override fun getInflateResourceId(): Int {
        return R.layout.fragment_setup
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.iv_home ->{
                    // Home is asked for through a broadcast whose BR_KEY extra names the command.
                    val intent = Intent("com.renmeren.common.ACTION_ROSE_SERVICE")
                    intent.putExtra("BR_KEY", "com.renmeren.common.ACTION_HOME_COMMAND_EVENT")
                    mContext.sendBroadcast(intent)
                }
                R.id.rl_auto_play -> {
                    // The view, the saved preference and the field all get the same flipped value.
                    val isAutoPlay = !mIsAutoPlay
                    mIvAutoPlay?.isSelected = isAutoPlay
                    SharedPrefManager.setRadioAutoPlay(mContext, isAutoPlay)
                    mIsAutoPlay = isAutoPlay
                }
                R.id.rl_charset -> {
                    // Leaves onClick without opening the dialog when no charset names were loaded.
                    val charsetArr = mCharsetArr ?: return
                    val dialog = ListViewSelectDialog(
                        mContext,
                        mContext.getString(R.string.radio_settings_charset),
                        charsetArr,
                        RoseWareSharedProvider.getRadioCharsetIdx(mContext)
                    )
                    // The chosen index is broadcast as its name, so picking index 2 sends
                    // charsetArr[2] as "Value". It is then saved and the label is refreshed.
                    dialog.setListViewSelectDialogFinishListener { result, item ->
                        mContext.sendBroadcast(
                            Intent("com.renmeren.common.ACTION_RADIO_CHARSET_SET").putExtra(
                                "Value",
                                charsetArr[item]
                            )
                        )
                        RoseWareSharedProvider.setRadioCharsetIdx(mContext, item)
                        charsetUpdate(item)
                    }

                    dialog.show()
                }
            }
        }
    }
}
