/*
 * The main screen binds to the media play service, hosts a home fragment and a lazily created
 * setting fragment, and animates a side mode menu as the user switches tabs. onCreate binds the
 * service. init looks up views and schedules a click on the home tab. onClick picks the target
 * fragment and refreshes the menu data, then calls movingMenu, which animates the menu width and
 * swaps the fragment only when the transition ends. isFragmentChange blocks new tab clicks while a
 * transition is running. mService is static and is set once the service connects.
 */
package com.renmeren.roseoldradio.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.renmeren.roseoldradio.IOldRadioMediaPlayService
import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.common.BaseActivity
import com.renmeren.roseoldradio.common.BaseFragment
import com.renmeren.roseoldradio.listener.OnModeChangeListener
import com.renmeren.roseoldradio.ui.fragment.OldRadioMainFragment
import com.renmeren.roseoldradio.ui.fragment.OldRadioSettingFragment
import com.renmeren.roseoldradio.ui.fragment.TabBaseFragment
import com.renmeren.roseoldradio.ui.fragment.TabMainBaseFragment
import com.renmeren.roseoldradio.ui.view.ModeMenuView
import com.renmeren.roseoldradio.utils.Utils

class MainActivity : BaseActivity(), View.OnClickListener, OnModeChangeListener {
    companion object {
        /**
         * This is set in onServiceConnected, and because it is lateinit, reading it before the
         * service connects throws.
         */
        lateinit var mService: IOldRadioMediaPlayService
    }

    var mainTab: OldRadioMainFragment? = null
    lateinit var conn: ServiceConnection
    lateinit var settingTab: OldRadioSettingFragment

    private var mClMain: ConstraintLayout? = null
    var mCusAdviceMenuView: ModeMenuView? = null
    private var mPbLoading: ProgressBar? = null
    private var mllCurrentMenu: LinearLayout? = null


    private val TAG = "MainActivity"

    /***************************
     *
     * Tab fragment setting.
     **************************/
    var mSelectFg: BaseFragment? = null
    /**
     * This is true from the start of movingMenu until the transition ends, is cancelled or is
     * paused, and onClick ignores taps while it is set.
     */
    var isFragmentChange = false
    /**
     * This is set from the return value of bindService, so onDestroy also unbinds a connection
     * that has been requested but not yet made.
     */
    private var mIsBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // unbindService throws if conn is not bound. The flag is set when bindService succeeds.
        if (mIsBound) {
            mIsBound = false
            unbindService(conn)
        }
    }

    override fun init() {
        mClMain = findViewById(R.id.cl_main)
        mCusAdviceMenuView = findViewById(R.id.cus_sub_menu)
        mPbLoading = findViewById(R.id.pb_loading)
        mCusAdviceMenuView?.listener = menuListener

        findViewById<LinearLayout>(R.id.ll_home).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_home).setOnClickListener(onClickListener)
        mContext.sendBroadcast(Intent("com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY"))

        initTab()
    }

    private fun initTab() {
        // The menu starts collapsed to zero width, and movingMenu later widens it from the same
        // layout constraints.
        val constraintSet = ConstraintSet()
        constraintSet.clone(mContext, R.layout.activity_main)
        constraintSet.constrainWidth(
                mCusAdviceMenuView!!.id,
                0
        )
        constraintSet.applyTo(mClMain)

        mainTab = OldRadioMainFragment()
        mllCurrentMenu = findViewById(R.id.ll_home)

        if (mainTab != null) {
            // This simulates a tap on the home tab after 500 ms, so the first fragment is shown
            // through the same onClick and movingMenu path as a user tap.
            Handler().postDelayed({ findViewById<LinearLayout>(R.id.ll_home).performClick() }, 500)
        }

    }

    fun initBinder() {
        val serviceIntent = Intent()
        // The service is bound through an explicit component name within this package.
        serviceIntent.component = ComponentName(packageName, "com.renmeren.roseoldradio.service.OldRadioMediaPlayService")
        conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                mService = IOldRadioMediaPlayService.Stub.asInterface(service)

                mIsBound = true
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }
        mIsBound = bindService(serviceIntent, conn, BIND_AUTO_CREATE)
    }

    private fun movingMenu(nextFg: BaseFragment, isChange: Boolean) {
        isFragmentChange = true

        val menuTransition = AutoTransition()
        menuTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition?) {}

            override fun onTransitionEnd(transition: Transition?) {
                // onChangeFragment runs before the destroyed check, so it is called even if the
                // activity is already gone.
                nextFg.onChangeFragment()

                if (isDestroyed)
                    return
                // The fragment is replaced only when the target differs, so a re-tap on the
                // current tab animates the menu without reloading the fragment.
                if (mSelectFg != nextFg) {
                    mSelectFg = nextFg

                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, nextFg)
                            .commitAllowingStateLoss()
                }

                endFragmentChange()
                mCusAdviceMenuView?.let {
                    // The menu can take focus only when it ends the animation with a nonzero
                    // width.
                    it.isFocusable = it.width != 0
                }
            }

            // Cancel and pause also clear the flag, so tab clicks are not left blocked.
            override fun onTransitionCancel(transition: Transition?) {
                endFragmentChange()
            }

            override fun onTransitionPause(transition: Transition?) {
                endFragmentChange()
            }

            override fun onTransitionResume(transition: Transition?) {}

            private fun endFragmentChange() {
                isFragmentChange = false
            }
        })
        mCusAdviceMenuView?.let {
            val menuId = it.id
            val width = it.width
            // beginDelayedTransition must be called before applyTo, so that the constraint change
            // below is animated.
            TransitionManager.beginDelayedTransition(mClMain, menuTransition)
            val constraintSet = ConstraintSet()
            constraintSet.clone(mContext, R.layout.activity_main)
            var menuWidth = 0
            // The width stays 0, which hides the menu, for the setting fragment. A newly chosen
            // tab (isChange false) always opens the menu. A re-tap (isChange true) on a collapsed
            // menu (width 0) opens it to featured_menu_width, while a re-tap on an open menu
            // leaves menuWidth at 0 and collapses it, so repeated taps toggle it.
            if (nextFg !is OldRadioSettingFragment) {
                it.setVisible(View.VISIBLE)
                if (isChange) {
                    if (width == 0) {
                        constraintSet.setVisibility(menuId, View.VISIBLE)
                        menuWidth = if (width == 0) Utils.getDimension(R.dimen.featured_menu_width) else 0
                    }
                } else {
                    constraintSet.setVisibility(menuId, View.VISIBLE)
                    menuWidth = Utils.getDimension(R.dimen.featured_menu_width)
                }
            }
            constraintSet.constrainWidth(menuId, menuWidth)
            constraintSet.applyTo(mClMain)
        }
    }

    /**
     * A menu pick is forwarded only when the current fragment is a TabBaseFragment and the
     * position is inside its modeArr; for example, position 3 with a modeArr of size 3 is ignored.
     */
    var menuListener: ModeMenuView.ModeMenuListener =
            ModeMenuView.ModeMenuListener { position ->
                val modeFg = mSelectFg
                if (modeFg is TabBaseFragment) {
                    val modeArr = modeFg.modeArr
                    if (modeArr.size > position)
                        modeFg.onModeResponse(modeArr[position], position)
                }
            }

    override fun onClick(v: View?) {
        if (isFragmentChange) return

        var fg: BaseFragment? = null
        if (v != null) {
            if (mllCurrentMenu != null) {
                // The previous tab is cleared first, and the tapped tab's selection is toggled at
                // the end.
                mllCurrentMenu?.let { it.isSelected = false }
            }
            when (v.id) {
                R.id.ll_setting -> {
                    // settingTab is built on the first tap and reused after that; any other id
                    // maps to mainTab.
                    if (!::settingTab.isInitialized)
                        settingTab = OldRadioSettingFragment()
                    fg = settingTab
                }
                else -> {
                    fg = mainTab
                }
            }
        }

        fg?.let {
            if (fg is TabMainBaseFragment) {
                // The menu data is set before movingMenu, so the menu animates in already showing
                // the target fragment's modes.
                mCusAdviceMenuView?.setData(fg.modeArr, fg.currentPosition, fg)
            }
            // isChange is true when the tapped tab's fragment is already the one shown.
            movingMenu(it, mSelectFg == fg)
        }

        v?.let {
            // Because the previous tab was just cleared, the toggle normally leaves the tapped tab
            // selected, even on a re-tap. Only the two LinearLayout tabs use this listener, so the
            // cast holds.
            it.isSelected = !it.isSelected
            mllCurrentMenu = it as LinearLayout
        }
    }

    override fun onModeChangeFg(fg: TabMainBaseFragment?) {
        // A null fg throws here. The full list is set only while the menu adapter is empty;
        // otherwise only the focus moves to the current position.
        val curPosition = fg!!.currentPosition
        if (fg.modeArr != null && fg.modeArr.size > curPosition) {
            mCusAdviceMenuView?.let {
                if (it.adapter.arr.size == 0)
                    it.setData(fg.modeArr, curPosition)
                else
                    it.setFocusPosition(curPosition)
            }
        }
    }

    private val onClickListener: View.OnClickListener = View.OnClickListener { v: View? ->
        v?.let {
            when (v.id) {
                R.id.iv_home -> {
                    // This sends a broadcast with the command action carried in the BR_KEY extra,
                    // for whichever receiver handles the service action.
                    val handlerIntent = Intent("com.renmeren.common.ACTION_ROSE_SERVICE")
                    handlerIntent.putExtra(
                            "BR_KEY",
                            "com.renmeren.common.ACTION_HOME_COMMAND_EVENT"
                    )
                    sendBroadcast(handlerIntent)
                }
            }
        }
    }

    enum class LIST_TYPE {
        List,
        Grid;

        companion object {
            /**
             * valueOf is case-sensitive, so "Grid" gives Grid, but "grid" or any unknown string
             * falls back to List.
             */
            fun toMyEnum(myEnumString: String): LIST_TYPE {
                return try {
                    valueOf(myEnumString)
                } catch (ex: java.lang.Exception) {
                    List
                }
            }

        }
    }
}
