/*
 * Shows radio channel search results in a three-column grid, with the search itself done on a
 * separate screen in another package. onCreate launches that screen and registers a receiver; when
 * it broadcasts an OLD_RADIO result, either this activity finishes or the query is sent through
 * getRadioSearchChannel, whose response replaces the adapter's list. The progress bar and empty
 * view are toggled around each request, and the live subscription is kept so that a new search or
 * onDestroy can dispose it. Key presses are rebroadcast to other components, and tapping a channel
 * passes the list and position to Utils.setRoseOldRadioPlay.
 */
package com.renmeren.roseoldradio.ui.activity

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.common.BaseActivity
import com.renmeren.roseoldradio.common.ClickTimeCheckManager
import com.renmeren.roseoldradio.data.ChDataItem
import com.renmeren.roseoldradio.data.RadioSearchReturenData
import com.renmeren.roseoldradio.network.OldRadioServiceGenerator
import com.renmeren.roseoldradio.network.RoseOldRadioAPI
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter
import com.renmeren.roseoldradio.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class RadioSearchActivity : BaseActivity() {
    /**
     * Created in init with 500. onKeyUp dereferences it with !!, so init must have run first.
     */
    private var mClickTimeCheck: ClickTimeCheckManager? = null
    private var mLlEmpty: LinearLayout ? = null
    private var mRv: RecyclerView ? = null
    private var mAdapter: OldRadioChannelAdapter?= null
    /**
     * Subscription of the latest search. It is disposed before a new request and in onDestroy, so
     * a stale response cannot overwrite newer results or touch views after destruction.
     */
    private var getDataObservable: Disposable? = null
    /**
     * Last query taken from the receiver. It starts as "" and becomes null if the broadcast has no
     * "query" extra; only a non-null value is sent as searchText.
     */
    private var mFilterString: String? = ""
    private var mTvTitle: TextView ? = null
    private var mScanningProgressBar: ProgressBar ? = null
    private var mIvSearch: ImageView?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_search)
        // Must be set before init and startRoseSearchActivity, because both use mContext.
        mContext = this
        init()
        startRoseSearchActivity()
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that was never registered.
        mContext.unregisterReceiver(mIntentReceiver)
        getDataObservable?.dispose()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.renmeren.common.ROSE_SEARCH_RESULT")
        mContext.registerReceiver(mIntentReceiver, intentFilter)
    }

    override fun init() {
        mScanningProgressBar = findViewById(R.id.scann_progress)
        mRv = findViewById(R.id.rv_list)
        mRv?.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = OldRadioChannelAdapter(mContext, mScanningProgressBar)
        mAdapter?.setListener(itemClickListener)
        mRv?.adapter = mAdapter
        mClickTimeCheck = ClickTimeCheckManager(500)
        mLlEmpty = findViewById(R.id.ll_empty)
        // The empty view stays visible until the first search result arrives.
        mLlEmpty?.visibility = View.VISIBLE
        mIvSearch = findViewById(R.id.iv_search)
        val buttonHome = findViewById<ImageButton>(R.id.button_home)
        buttonHome.setOnClickListener(onClickBtn)
        val buttonBack = findViewById<ImageButton>(R.id.button_back)
        buttonBack.setOnClickListener(onClickBtn)
        mTvTitle = findViewById(R.id.tv_title)
        mTvTitle?.setText(R.string.home_main_radio)

        // Runs on every touch event the view receives, not only on a click. Returning false leaves
        // the event unconsumed.
        mIvSearch?.setOnTouchListener { _: View?, _: MotionEvent? ->
            startRoseSearchActivity()
            false
        }
    }

    /**
     * Shows the progress bar, clears the grid, then requests channels on the io scheduler and
     * handles the reply on the main thread.
     */
    private fun getRadioSearchChannel() {
        mScanningProgressBar?.visibility = View.VISIBLE
        mLlEmpty?.visibility = View.GONE
        val service = OldRadioServiceGenerator.createService(RoseOldRadioAPI.ClientRx::class.java)
        val map: MutableMap<String, String> = HashMap()
        map["roseToken"] = "ROSEABCD"
        mFilterString?.let { map["searchText"] = it }
        // Drops the previous request so its reply cannot land after this one.
        if (getDataObservable != null) getDataObservable!!.dispose()
        // Clears the old results so they are not shown while the new request loads.
        mAdapter?.arr = ArrayList()
        mAdapter?.notifyDataSetChanged()
        getDataObservable = service.requestRadioSearchChannel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<RadioSearchReturenData>? ->
                    mScanningProgressBar?.visibility = View.GONE

                    // A null body shows the empty view over the cleared grid.
                    val data: RadioSearchReturenData? = response!!.body()
                    if (data != null) {
                        mAdapter?.arr = data.data
                        // The grid view type and background are set again on every successful
                        // reply.
                        mAdapter?.setViewType(OldRadioChannelAdapter.VIEW_TYPE.GRID)
                        mRv?.setBackgroundResource(R.drawable.radio_bg1)
                        mAdapter?.notifyDataSetChanged()

                        // If data.data is null, the check reads null == 0, which is false, so the
                        // empty view is hidden over an empty grid.
                        if (data.data?.size == 0) {
                            mLlEmpty?.visibility = View.VISIBLE
                        } else {
                            mLlEmpty?.visibility = View.GONE
                        }
                    } else {
                        mLlEmpty?.visibility = View.VISIBLE
                    }
                }) {
                    // Any error hides the progress bar and shows the empty view; the grid was
                    // already cleared before the request.
                    mScanningProgressBar?.visibility = View.GONE
                    mLlEmpty?.visibility = View.VISIBLE
                }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // F10 and F11 are broadcast on press and every other key on release (see onKeyUp), so
        // each key is forwarded exactly once.
        if (keyCode == KeyEvent.KEYCODE_F10 || keyCode == KeyEvent.KEYCODE_F11) {
            val intent = Intent("com.renmeren.common.ACTION_ROSE_KEY_CODE")
            intent.putExtra("Value", keyCode)
            sendBroadcast(intent)
        }
        // Always defers to the default handling, so F10 and F11 keep their normal behaviour as
        // well.
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back reaches the default handling, which can close the activity, only when checkTime()
        // returns false.
        if (!mClickTimeCheck!!.checkTime() && keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyUp(keyCode, event)
        }

        if (keyCode != KeyEvent.KEYCODE_F10 && keyCode != KeyEvent.KEYCODE_F11) {
            val intent = Intent("com.renmeren.common.ACTION_ROSE_KEY_CODE")
            intent.putExtra("Value", keyCode)
            sendBroadcast(intent)
        }
        // Every key release is reported as unhandled.
        return false
    }

    /**
     * Starts the search screen explicitly in another package, tagged OLD_RADIO. The answer comes
     * back as a ROSE_SEARCH_RESULT broadcast carrying the same type. Android throws
     * ActivityNotFoundException if that component is not installed.
     */
    private fun startRoseSearchActivity() {
        val searchIntent = Intent(Intent.ACTION_MAIN)
        // SINGLE_TOP with CLEAR_TOP reuses a running instance in its task and removes the
        // activities above it.
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        searchIntent.putExtra("type", "OLD_RADIO")
        searchIntent.component = (ComponentName("com.renmeren.multiscreen.mybox", "com.renmeren.view.RoseSearchActivity"))
        mContext?.startActivity(searchIntent)
    }

    /**
     * Back finishes this activity. Home only sends a broadcast that carries the home command in
     * BR_KEY and leaves the action to whichever receiver handles it.
     */
    var onClickBtn = View.OnClickListener { v: View ->
        when (v.id) {
            R.id.button_back ->{
                finish()
            }
            R.id.button_home -> {
                val intent = Intent("com.renmeren.common.ACTION_ROSE_SERVICE")
                intent.putExtra("BR_KEY", "com.renmeren.common.ACTION_HOME_COMMAND_EVENT")
                mContext.sendBroadcast(intent)
            }
        }
    }

    /*** Handles search results broadcast by the Rose search screen.
     */
    private val mIntentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == null) return
            when (intent.action) {
                "com.renmeren.common.ROSE_SEARCH_RESULT" ->{
                    // Kotlin's nullable String.equals returns false for a missing type, so those
                    // broadcasts are ignored.
                    if (intent.getStringExtra("type").equals("OLD_RADIO")) {
                        if (intent.getBooleanExtra("isBack", false)) {
                            finish()
                        } else {
                            mFilterString = intent.getStringExtra("query")
                            // A missing or empty query shows a toast and keeps the current
                            // results, although mFilterString has already been overwritten.
                            if (mFilterString == null || mFilterString!!.isEmpty()) {
                                Utils.showToast(mContext, mContext.getString(R.string.search_not_enter))
                            } else {
                                getRadioSearchChannel()
                            }

                        }
                    }
                }
            }
        }
    }

    var itemClickListener: OldRadioChannelAdapter.onItemClickListener =
            object : OldRadioChannelAdapter.onItemClickListener{
        // Nothing happens when the list is null; otherwise the whole list and the tapped position
        // are passed on with false.
        override fun onItemClick(selectPosition: Int, arr: ArrayList<ChDataItem>?) {
            if (arr != null) {
                Utils.setRoseOldRadioPlay(mContext, arr, selectPosition, false)
            }
        }

        // Long clicks are deliberately ignored.
        override fun onItemLongClick(selectPosition: Int, item: ChDataItem?) {

        }

    }
}
