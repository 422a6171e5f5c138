package com.renmeren.roseoldradio.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.data.ModeItem
import com.renmeren.roseoldradio.listener.OnModeChangeListener
import com.renmeren.roseoldradio.ui.view.TopMenuView
import com.renmeren.roseoldradio.utils.Utils

import io.reactivex.disposables.Disposable

abstract class TabBaseFragment : TabMainBaseFragment() {
    companion object {
        private const val OFFSET_TYPE = "offset"
    }

    var getDataObservable: Disposable? = null

    //탭 아이템을 담고 있는 RecyclerView
    protected var mRv: RecyclerView? = null

    protected var mTopMenuView: TopMenuView? = null

    //리스트가 없을시 표시할 TEXTVIEW
    protected var mTvEmpty: TextView? = null

    //서브 헤더 부분 들어갈 배경
    protected var mLlSubTitle: LinearLayout? = null

    //서브 헤더 타이틀
    protected var mTvTitle: TextView? = null

    //서브 헤더 설명
    protected var mTvSubTitle: TextView? = null

    //서브 헤더또는 로딩중에 표시할 아이콘
    protected var mIvIcon: ImageView? = null

    //로딩중 표시할 프로그래스바
    protected var mPbLoading: ProgressBar? = null

    // CustomTopMenu 선택 변경 시
    var topMenuListener: TopMenuView.onTopMenuListener = object : TopMenuView.onTopMenuListener {
        // State is reset before the tab list is requested again.
        override fun onReset() {
            initValue()
            requestTabMode()
        }
    }

    // 탭데이터 업데이트를 위한 리스너
    protected var changeListener: OnModeChangeListener? = null

    /**
     * 스크롤 이벤트 리스너
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Checked when scrolling stops or dragging starts, not while settling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.adapter?.run {
                    // More data is requested only when there are two or more items and the last
                    // one is visible. The cast relies on the LinearLayoutManager set in init.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val lastPosition = itemCount - 1
                    //리스트의 마지막 아이템이 보이면 추가 요청
                    if (lastPosition > 0 && lastPosition == layoutManager!!.findLastVisibleItemPosition()) {
                        // Skipped while a request is in flight, when mCurrentPosition is outside
                        // mModeArr, or after the last page.
                        if (!mNetworkRequesting && mModeArr.isNotEmpty() && mModeArr.size > mCurrentPosition) {
                            if (!mIsLast) {
                                onRequestMore(mModeArr[mCurrentPosition])
                            }
                        }
                    }
                }
            }
        }
    }

    override fun init() {
        super.init()
        // Mode changes reach the host only if it implements OnModeChangeListener. Otherwise
        // onModeChangeFg is skipped.
        if (mContext is OnModeChangeListener) {
            changeListener = mContext as OnModeChangeListener
        }
        //서브메뉴
        mLlSubTitle = mView.findViewById(R.id.ll_sub_header)
        //서브 타이틀
        mTvTitle = mView.findViewById(R.id.tv_header)
        //서브 서브타이틀
        mTvSubTitle = mView.findViewById(R.id.tv_sub_header)
        //기본 텍스트
        mTvEmpty = mView.findViewById(R.id.tv_empty)
        //아이콘
        mIvIcon = mView.findViewById(R.id.iv_icon)
        //로딩바
        mPbLoading = mView.findViewById(R.id.pb_loading)
        //탭 리스트
        mRv = mView.findViewById(R.id.rv_list)
        // The list is horizontal. The scroll listener casts to LinearLayoutManager, so any other
        // layout manager fails there.
        mRv?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRv?.addOnScrollListener(onScrollListener)

        // 상단 환경설정 메뉴
        mTopMenuView = mView.findViewById(R.id.cus_top_menu)
        mTopMenuView?.setListener(topMenuListener)

        //기본적으로 탭 리스트를 구성하기 위해 TAB 리스트 요청
        requestTabMode()

        mView.findViewById<TextView>(R.id.tv_login)
            .setOnClickListener {
                Utils.goRoseLoginDialog(mContext)
            }
    }

    override fun onResume() {
        super.onResume()

        childFragmentManager.beginTransaction().replace(R.id.fragment_container, TrackPlayTitleInfoFragment())
            .commit()
    }


    /**
     * 탭 리스트 요청
     */
    abstract fun requestTabMode()


    /**
     * 선택된 모드에 따라 아이템 요청 시작
     */
    protected fun onRequestStart(selectItem: ModeItem?, position: Int) {
        //기본적으로 선택 false 처리
        val previousItem = mModeArr[mCurrentPosition]
        // The old position is deselected before mCurrentPosition moves to the new one below.
        previousItem?.isSelected = false

        //아이템 클릭한 아이템 Selected true
        selectItem?.isSelected = true

        //서브타이틀 구성
        if (selectItem?.name != null) mTvSubTitle?.text = selectItem.name
        mCurrentPosition = position

        // A null name keeps the previous subtitle, so the header stays visible while any subtitle
        // text remains.
        if (mTvSubTitle != null) {
            mLlSubTitle?.visibility = if (mTvSubTitle!!.text.isEmpty()) View.GONE else View.VISIBLE
        } else {
            mLlSubTitle?.visibility = View.GONE
        }

        changeListener?.onModeChangeFg(this)
    }


    /**
     * Tab 아이템 리스트 응답
     *
     * 아이템을 선택한 경우 해당 아이템을 기준으로 응답된 리스트의 재생옵션 초기화
     * @param item      선택된 아이템
     * @param position  선택된 아이템 위치
     */
    abstract fun onModeResponse(item: ModeItem?, position: Int)

    /**
     * 아이템 리스트 추가 요청
     */
    abstract fun onRequestMore(item: ModeItem?)

    /**
     * 아이템 리스트 전체 재생
     */
    abstract fun onAllPlay(item: ModeItem?, shuffle: Int)


    /**
     * Reads the offset query value from next. For example, "items?limit=20&offset=40" gives 40. A
     * null item or null next gives 0. next must contain "?" and the value must be an integer, or
     * this throws. The last parameter whose text contains "offset" wins.
     */
    protected fun getOffset(item: ModeItem?): Int {
        val path: String
        var next_offset = "0"
        if (item != null) {
            val next = item.next
            if (next != null) {
                path = next.substring(0, next.indexOf("?"))
                val query = next.substring(path.length + 1)
                val params = query.split("&".toRegex()).toTypedArray()
                for (s in params) {
                    if (s.contains(OFFSET_TYPE)) {
                        next_offset = s.substring(s.indexOf("=") + 1)
                    }
                }
            }
        }
        return Integer.parseInt(next_offset)
    }

    override fun getInflateResourceId(): Int {
        return R.layout.fragment_tab
    }

    /**
     * 리스트뷰 아이템 요청시
     */
    protected open fun setRequestListView() {
        //Request Network 변수를 변경하고
        mNetworkRequesting = true
        //기본 텍스트뷰를 없애고, 프로그래스바 표시
        mTvEmpty?.visibility = View.GONE
        // This requires pb_loading in the layout, or the non-null assertion throws.
        mPbLoading!!.visibility = View.VISIBLE
    }

    /**
     * 리스트뷰 아이템 요청 실패 및 값이 없을때
     */
    protected open fun setEmptyView() {
        // Clearing the flag lets the scroll listener request more items again.
        mNetworkRequesting = false
        //텍스트뷰를 표시하고, 프로그래스바를 없엠
        mTvEmpty?.setText(R.string.list_empty)
        mTvEmpty?.visibility = View.VISIBLE
        mPbLoading!!.visibility = View.GONE
    }

    /**
     * 리스트뷰 아이템 요청 후 응답 시
     */
    protected open fun setCompleteListView() {
        mNetworkRequesting = false
        //기본 텍스트뷰 및 프로그래스바 제거
        mTvEmpty?.visibility = View.GONE
        mPbLoading!!.visibility = View.GONE
    }
}
