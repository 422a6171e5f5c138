/*
 * Shows old-radio channels in a horizontal list or a two-column grid, with one tab per country
 * plus local "etc" and "fav" tabs. requestTabMode fetches the country list from the server and
 * builds the tabs in order: etc, fav, then the countries. It selects the tab that matches the
 * saved country code and passes it to onModeResponse. That method loads channels through the
 * database task for the first two tabs and from the server for the others. Both paths fill the
 * shared mAdapter and then recompute the empty label. Adding, editing or deleting a channel, and
 * matching bus events, reload the list through initValue followed by requestTabMode when the open
 * tab is the one affected.
 */
package com.renmeren.roseoldradio.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.common.CustomSmoothScrollLinearManager
import com.renmeren.roseoldradio.common.Define
import com.renmeren.roseoldradio.common.SharedPrefManager
import com.renmeren.roseoldradio.data.ChDataItem
import com.renmeren.roseoldradio.data.ModeItem
import com.renmeren.roseoldradio.data.RadioChannelItem
import com.renmeren.roseoldradio.data.RadioChannelRetrunData
import com.renmeren.roseoldradio.database.DBQuery
import com.renmeren.roseoldradio.eventbus.BusProvider
import com.renmeren.roseoldradio.eventbus.UpdateEvent
import com.renmeren.roseoldradio.network.OldRadioServiceGenerator
import com.renmeren.roseoldradio.network.RoseOldRadioAPI
import com.renmeren.roseoldradio.task.OldRadioDbUpdateAsyncTask
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter
import com.renmeren.roseoldradio.ui.dialog.ListViewSelectDialog
import com.renmeren.roseoldradio.ui.dialog.RadioChannelDialog
import com.renmeren.roseoldradio.utils.Utils
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

class OldRadioMainFragment : TabBaseFragment() {

    private val TAG = OldRadioMainFragment::class.java.simpleName
    /**
     * Keeps the running database load task referenced; it is replaced on each local-tab load.
     */
    private var mDbUpdateTask: OldRadioDbUpdateAsyncTask? = null
    private var mAdapter: OldRadioChannelAdapter ?= null
    private var query: DBQuery? = null
    /**
     * Starts as NORMAL; onResume overrides it with the persisted choice, and the top-menu toggle
     * flips it.
     */
    private var mViewType: OldRadioChannelAdapter.VIEW_TYPE = OldRadioChannelAdapter.VIEW_TYPE.NORMAL
    /**
     * Indexes into the iradio_sub_menu string array shown by the long-press dialog, so they must
     * follow that array's item order.
     */
    private val CH_EDIT = 0
    private val CH_DELETE = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so onUpdate receives bus events even
        // while the fragment is stopped but not destroyed.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun init() {
        super.init()
        // Each tap flips between NORMAL and GRID, persists the new type so onResume restores it,
        // relays out the list and refreshes the empty state.
        mTopMenuView?.setViewTypeListener {
            mViewType = if (mViewType == OldRadioChannelAdapter.VIEW_TYPE.NORMAL){
                OldRadioChannelAdapter.VIEW_TYPE.GRID
            }else  {
                OldRadioChannelAdapter.VIEW_TYPE.NORMAL
            }
            SharedPrefManager.setRadioViewType(mContext, mViewType)
            updateViewType()
            emptyCheck()
        }
        mTopMenuView?.setAddListener {
            addRadioChannel()
        }
        // The adapter is built once here; updateViewType reattaches the same instance rather than
        // creating a new one.
        mAdapter = OldRadioChannelAdapter(mContext, mPbLoading)
        mAdapter?.setListener(mItemOnClickListener)
        mRv?.adapter = mAdapter
        query = DBQuery.getInstance(mContext)
    }

    override fun onResume() {
        super.onResume()
        mTopMenuView?.setViewTypeVisible(View.VISIBLE)
        val type = SharedPrefManager.getRadioViewType(mContext)
        // Relayout happens only when the stored type differs from the current one, which avoids
        // rebinding the list on every resume.
        if (type != null && type != mViewType) {
            mViewType = type
            updateViewType()
        }
        emptyCheck()
    }

    override fun requestTabMode() {
        getCountry()
    }

    /**
     * Switches the RecyclerView between a horizontal linear manager with top and bottom margins
     * and no background, and a 2-column grid with zero margins and the radio_bg2 background.
     */
    private fun updateViewType() {
        mRv?.let {
            val lp = it.layoutParams as RelativeLayout.LayoutParams
            if (mViewType == OldRadioChannelAdapter.VIEW_TYPE.NORMAL) {
                val lm = CustomSmoothScrollLinearManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                it.layoutManager = lm
                it.setBackgroundResource(0)
                lp.topMargin = resources.getDimensionPixelSize(R.dimen.common_content_list_margin)
                lp.bottomMargin = resources.getDimensionPixelSize(R.dimen.common_content_list_margin)
            } else {
                val lm = GridLayoutManager(mContext, 2)
                it.layoutManager = lm
                it.setBackgroundResource(R.drawable.radio_bg2)
                lp.topMargin = 0
                lp.bottomMargin = 0
            }
            it.layoutParams = lp

            mTopMenuView?.setViewType(mViewType)
            mAdapter?.setViewType(mViewType)
            // Setting the adapter again makes RecyclerView drop its existing view holders, so
            // items are recreated with the new layout and view type.
            it.adapter = mAdapter
        }
    }

    /**
     * Clears the list and shows the loading state before the new tab's channels arrive, so old
     * rows never appear under the new tab.
     */
    override fun onModeResponse(item: ModeItem?, position: Int) {
        onRequestStart(item, position)
        initValue()
        // Stores the chosen tab's name and id, which is where checkCurrentPosition later reads the
        // country code from, so the same tab is reselected on the next reload.
        SharedPrefManager.setSubjectCountry(mContext, item?.name, item?.id)
        mAdapter?.arr?.clear()
        mAdapter?.notifyDataSetChanged()
        setRequestListView()
        // Positions 0 and 1 are always the "etc" and "fav" tabs added by getCountry, so they load
        // from the local database and every country tab loads from the server.
        if (position == 0 || position == 1)
            getDbChannel(item?.id)
        else
            getRadioChannel(item?.id)
    }

    override fun onRequestMore(item: ModeItem?) {
    }

    override fun onAllPlay(item: ModeItem?, shuffle: Int) {
    }

    /**
     * Runs when the database task finishes. Only the first element's ch_info is shown; an empty
     * result leaves the cleared list as it is, and the completion toast is shown either way.
     */
    private val onOldRadioDbFinishListener: OldRadioDbUpdateAsyncTask.onFinishListener = OldRadioDbUpdateAsyncTask.onFinishListener { arr ->
        setCompleteListView()
        if (arr.size > 0 && arr[0]?.ch_info != null) {
            if (mRv?.adapter is OldRadioChannelAdapter) {
                (mRv?.adapter as OldRadioChannelAdapter).setArr(arr[0]?.ch_info)
                (mRv?.adapter as OldRadioChannelAdapter).notifyDataSetChanged()
            }
        }
        Utils.showToast(mContext, mContext.getString(R.string.radio_update_complete))
        mTvEmpty?.let {
            // The empty label depends on the adapter's count after the update, so an empty local
            // tab shows it.
            val data = (mRv?.adapter?.getItemCount() == 0)
            mTvEmpty?.visibility = if (data) View.VISIBLE else View.GONE
        }
    }

    /**
     * A tap plays the whole current list starting at the tapped index. A long press acts only on
     * user-added "etc" channels; favorite and country channels just show a guide toast.
     */
    private var mItemOnClickListener: OldRadioChannelAdapter.onItemClickListener = object : OldRadioChannelAdapter.onItemClickListener {
        override fun onItemClick(selectPosition: Int, arr: ArrayList<ChDataItem>?) {
            arr?.let {
                Utils.setRoseOldRadioPlay(mContext, it, selectPosition, false)
            }
        }

        override fun onItemLongClick(selectPosition: Int, item: ChDataItem?) {
            item?.let {
                when (it.country) {
                    "fav" -> {
                        Utils.showToast(
                            mContext,
                            mContext.getString(R.string.radio_favorite_item_guide)
                        )
                    }
                    "etc" -> {
                        modifyRadioChannel(it)
                    }
                    else -> {
                        Utils.showToast(
                            mContext,
                            mContext.getString(R.string.radio_country_item_guide)
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the country list, rebuilds mModeArr and immediately opens the selected tab, so this is
     * the start of every full reload.
     */
    private fun getCountry() {
        val oldRadioAPI: RoseOldRadioAPI.ClientRx = OldRadioServiceGenerator.createService(RoseOldRadioAPI.ClientRx::class.java)
        val options: MutableMap<String, String> = HashMap()
        mModeArr.clear()
        mPbLoading?.visibility = View.VISIBLE
        if ("ROSEABCD".isNotEmpty())
            options["roseToken"] = "ROSEABCD"

        // Disposing the previous subscription ensures that only the latest request, whether setup
        // or channel, updates the list.
        getDataObservable?.dispose()
        getDataObservable = (oldRadioAPI.requestSetup(options)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ response ->
                        setCompleteListView()
                        val data = response.body()
                        if (data != null) {
                            if (data.data != null && data.data.size > 0) {
                                val code = SharedPrefManager.getCountryCode(mContext)
                                // Only when the saved country code is an empty string is the first
                                // server country stored as the default. For example, countryID 7
                                // named "A" becomes "7," and "A,", and the trailing comma is
                                // stripped to give "7" and "A".
                                if (code != null && code.isEmpty()) {
                                    val countryid = java.lang.StringBuilder()
                                    val country = java.lang.StringBuilder()
                                    countryid.append(data.data[0].countryID).append(",")
                                    country.append(data.data[0].countryName).append(",")
                                    if (countryid.length > 0) {
                                        val mCountryid = countryid.substring(0, countryid.length - 1)
                                        val mCountry = country.substring(0, country.length - 1)
                                        SharedPrefManager.setSubjectCountry(mContext, mCountry, mCountryid)
                                    }
                                }
                            }
                            // "etc" and "fav" are always added first, so they occupy positions 0
                            // and 1, which onModeResponse relies on.
                            val etcMode = ModeItem()
                            etcMode.id = "etc"
                            etcMode.name = mContext.getString(R.string.radio_county_etc)
                            mModeArr?.add(etcMode)
                            val favMode = ModeItem()
                            favMode.id = "fav"
                            favMode.name = mContext.getString(R.string.radio_county_favorite)
                            mModeArr?.add(favMode)
                            if (data.data != null) {
                                for (i in data.data.indices) {
                                    val item = ModeItem()
                                    item.id = data.data[i].countryID.toString()
                                    item.name = data.data[i].countryName
                                    mModeArr?.add(item)
                                }
                            }
                            // mCurrentPosition must point into the rebuilt list before it is
                            // indexed on the next line.
                            checkCurrentPosition()
                            onModeResponse(mModeArr[mCurrentPosition], mCurrentPosition)
                            mPageNo++
                        }
                    },
                { error ->
                    mTvEmpty?.visibility = View.VISIBLE
                    mPbLoading?.visibility = View.GONE
                }
            ))
    }

    /**
     * Finds the tab whose id equals the saved country code and also updates the subtitle. If the
     * code is null it becomes the string "null" and matches nothing; without a match
     * mCurrentPosition keeps its previous value.
     */
    private fun checkCurrentPosition() {
        if (mModeArr == null || mModeArr?.size == 0) return
        val code = SharedPrefManager.getCountryCode(mContext).toString()
        val size = mModeArr.size

        for (i in 0 until size) {
            if (mModeArr[i]?.id.equals(code)) {
                mCurrentPosition = i
                mTvSubTitle?.setText(mModeArr[i]?.name)
                break
            }
        }
    }

    private fun getDbChannel(pCountryCode: String?){
        mDbUpdateTask = OldRadioDbUpdateAsyncTask(mContext, mPbLoading, pCountryCode, onOldRadioDbFinishListener)
        mDbUpdateTask?.execute()
    }

    private fun getRadioChannel(pCountryCode: String?) {
        val oldRadioAPI: RoseOldRadioAPI.ClientRx = OldRadioServiceGenerator.createService(RoseOldRadioAPI.ClientRx::class.java)
        val options: HashMap<String, Any> = HashMap()
        options["roseToken"] = "ROSEABCD"
        // Country tabs always carry an id from the setup response; a null code would throw here.
        // The server expects the ids as a list, even for one country.
        options["countryID"] = arrayListOf(pCountryCode!!)
        getDataObservable?.dispose()
        getDataObservable = (oldRadioAPI.requestRadioChannel(options)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.code() == HttpURLConnection.HTTP_OK) {
                    val data : RadioChannelRetrunData? = response.body()
                    if (data != null && data.data != null) {
                        val info: RadioChannelItem? = data.data
                        if (info != null) {
                            if (mRv?.adapter is OldRadioChannelAdapter) {
                                (mRv?.adapter as OldRadioChannelAdapter).setArr((info.country_ch_set[0]).ch_info)
                                (mRv?.adapter as OldRadioChannelAdapter).notifyDataSetChanged()
                            }
                        }
                    }
                }
                setCompleteListView()
                Utils.showToast(mContext, mContext.getString(R.string.radio_update_complete))
                mTvEmpty?.let {
                    val data = (mRv?.adapter?.getItemCount() == 0)
                    mTvEmpty?.visibility = if (data) View.VISIBLE else View.GONE
                }
            }, { error -> setEmptyView() }
            ))
    }


    /**
     * In grid mode the background image is removed when the list is empty, so the empty label is
     * not drawn over it.
     */
    private fun emptyCheck() {
        mTvEmpty?.let {
            it.visibility = if (mAdapter?.itemCount == 0) View.VISIBLE else View.GONE
        }

        if (mViewType == OldRadioChannelAdapter.VIEW_TYPE.GRID) {
            mRv?.let {
                val bgId: Int = if (mAdapter?.itemCount == 0) 0 else R.drawable.radio_bg2
                it.setBackgroundResource(bgId)
            }
        }
    }

    /**
     * Saves a new channel only when the URL has a known scheme and the title is not already used.
     * New channels are always stored as non-favorite "etc" entries.
     */
    private fun addRadioChannel(){
        val dialog = RadioChannelDialog(mContext, mContext.getString(R.string.radio_channel_add), "", "")
        dialog.setListener { title, url ->
            val isUrl = isRadioUrl(url)
            val isTitle = DBQuery.getInstance(mContext).isRadioInsertName(title)
            if (isUrl && !isTitle) {
                val info = ChDataItem()
                info.radio_url = url
                info.radio_nm = title
                info.favorite = 0
                info.country = "etc"
                query?.let {
                    // The id returned by the insert is kept as a string on the item.
                    info.id = it.addIRadioChannelInfo(info).toString()
                    // Reloads only when the "etc" tab is open; otherwise that tab picks up the new
                    // channel the next time it is loaded.
                    if (mModeArr.getOrNull(mCurrentPosition)?.id.equals("etc")) {
                        initValue()
                        requestTabMode()
                    }
                }
                Utils.showToast(mContext, mContext.getString(R.string.radio_channel_save))
            } else if (isUrl && isTitle) {
                Utils.showToast(mContext, mContext.getString(R.string.radio_already_insert_name))
            } else {
                Utils.showToast(mContext, mContext.getString(R.string.radio_invaild_url_address))
            }
        }
        dialog.show()
    }

    private fun isRadioUrl(url: String) : Boolean {
        if (url.length >= 6)
            if (url.substring(0, 6) == "mms://") return true
        if (url.length >= 7 )
            if (url.substring(0, 7) == "http://") return true
        if (url.length >= 8)
            if (url.substring(0, 8) == "https://") return true

        return false
    }

    /**
     * Offers edit or delete for a user-added channel; any result other than POPUP_ACCEPT does
     * nothing.
     */
    private fun modifyRadioChannel(item: ChDataItem) {
        val dialog = ListViewSelectDialog(mContext, item.radio_nm, mContext.resources.getStringArray(R.array.iradio_sub_menu), 0)
        dialog.setListViewSelectDialogFinishListener { result, which ->
            if (result == Define.POPUP_ACCEPT) {
                if (which == CH_EDIT) {
                    val dialog =
                        RadioChannelDialog(mContext, getString(R.string.radio_channel_edit), item.radio_nm, item.radio_url)
                    dialog.setListener { title, url ->
                        if (isRadioUrl(url)) {
                            // Copies the id, favorite flag, thumbnail and country from the
                            // original, so the edit changes only the title and URL of the same
                            // row.
                            val data = ChDataItem()
                            data.id = item.id
                            data.favorite = item.favorite
                            data.setRadio_thumbnail_url(item.radio_thumbnail_url)
                            data.setCountry(item.country)
                            data.radio_url = url
                            data.radio_nm = title
                            query?.let {
                                it.eidtIRadioChannelInfo(data.id, data)
                                if (mModeArr.getOrNull(mCurrentPosition)?.id.equals("etc")) {
                                    initValue()
                                    requestTabMode()
                                }
                            }
                        } else {
                            Utils.showToast(mContext, mContext.getString(R.string.radio_invaild_url_address))
                        }
                    }
                    dialog.show()
                } else if (which == CH_DELETE) {
                    query?.let {
                        it.deleteIRadioChannel(item.id)
                        if (mModeArr.getOrNull(mCurrentPosition)?.id.equals("etc")) {
                            initValue()
                            requestTabMode()
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Otto event handler. Favorite-add and delete events for radio reload the list only while the
     * "fav" tab is open. A null state maps to -1 and other states to 0, and neither triggers a
     * reload.
     */
    @Subscribe
    fun onUpdate(event: UpdateEvent) {
        val state = event.state
        if (event.type == UpdateEvent.TYPE.RADIO) {
            val status = if (state == null) -1 else when (state) {
                UpdateEvent.STATE.RADIO_DATA_FAV_ADD ->  1
                UpdateEvent.STATE.DATA_DELETE -> 2
                else -> 0
            }
            if ((status == 1 || status == 2) && mModeArr.getOrNull(mCurrentPosition)?.id.equals("fav")) {
                initValue()
                requestTabMode()
            }
        }
    }

}
