/*
 * Runs a sticky Android service that plays a list of radio channels through a separately bound
 * audio playback service, tagging every remote call with the RADIO play type. Broadcast intents
 * and the IOldRadioMediaPlayService stub both drive it. They fill mArr, choose mSelectPosition and
 * call setDataSource, which stops the old stream, rewrites mms URLs, hands the URL to the remote
 * player and requests audio focus. The remote player reports back through audioCallback, which
 * updates stream title, track info and mMediaState and pushes a CurrentStateItem back via
 * sendPlayState. A delayed MSG_RE_OPEN message reopens the channel when callbacks stop arriving.
 * Most calls do nothing until binding completes: onCreate schedules INIT_DATA to bind, and release
 * or audioRequestGain bind again whenever audioPlaybackService is null.
 */
package com.renmeren.roseoldradio.service

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import androidx.core.app.NotificationCompat
import com.renmeren.audio.IRoseAudioCallback
import com.renmeren.audio.IRoseAudioPlaybackService
import com.renmeren.network.RadioReturnData
import com.renmeren.remotecontrol.CurrentStateItem
import com.renmeren.remotecontrol.RoseAudioItem
import com.renmeren.remotecontrol.define.ControlConst
import com.renmeren.roseoldradio.IOldRadioMediaPlayService
import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.common.Define
import com.renmeren.roseoldradio.common.LogUtil
import com.renmeren.roseoldradio.common.SharedPrefManager
import com.renmeren.roseoldradio.data.ChDataItem
import com.renmeren.roseoldradio.data.RemoteRoseOldRadioPlayData
import com.renmeren.roseoldradio.database.DBQuery
import com.renmeren.roseoldradio.utils.Utils
import java.util.ArrayList

/**
 * Used both as a started service and as a bound service; the binder handed to clients is roseStub,
 * whose calls act on this instance's fields.
 */
class OldRadioMediaPlayService : Service() {
    /**
     * Key passed to every remote playback call and compared against callback media names and
     * play_type extras, so only events for this player's stream are acted on.
     */
    private val RADIO: String = ControlConst.PLAY_TYPE.RADIO.toString()

    private var mContext: Context? = null

    /**
     * Holds MEDIA_STATE_STOP, MEDIA_STATE_PLAY or MEDIA_STATE_LOADDING: LOADDING when a URL is
     * handed off, PLAY in startRadio, STOP on stop, completion and play start.
     */
    private var mMediaState = 0
    /**
     * True from the end of setDataSource until startRadio or stopPlayer clears it.
     */
    private var mLoading: Boolean = false
    private var mIsFavorite: Boolean = false
    /**
     * While mIsShazamMode is true, sendPlayState reports the mShazamTitle, mShazamArtist and
     * mShazamThumbnail values instead of the stream title; mIsShazamSearching blocks a second
     * search request while one is pending.
     */
    private var mIsShazamMode: Boolean = false
    private var mIsShazamSearching: Boolean = false
    private var mShazamTitle: String? = null
    private var mShazamArtist: String? = null
    private var mShazamThumbnail: String? = null
    /**
     * Kept so that initAudioBinder and onDestroy can unbind the same connection they bound.
     */
    var connAudio: ServiceConnection? = null
    /**
     * True only between onServiceConnected and a disconnect or unbind.
     */
    private var mAudioBounded: Boolean = false


    /**
     * Name of the channel last passed to setDataSource; favourite lookups and toggles use it as
     * their database key.
     */
    private var mCHName: String = ""
    /**
     * Index into mArr; setNext and setPrev wrap it, and currentData yields null when it is not
     * below the list size.
     */
    private var mSelectPosition = 0
    /**
     * URL actually handed to the remote player, after any mms to mmsh rewrite.
     */
    private var mCurPath: String? = null
    /**
     * Last uiState seen from the player; setTrackInfo compares against it to decide whether to
     * rebroadcast.
     */
    private var mMqaType: Int = 0
    /**
     * Empty when the stream sends no title, in which case the station name is shown instead.
     */
    private var mStreamTitle = ""
    private var mTrackInfo = ""
    /**
     * Last item received from any callback; its nSeq filters stale completions and its uiState
     * becomes ui_state in sendPlayState.
     */
    private var mCurrentPlayAudio: RoseAudioItem = RoseAudioItem()
    private var mAudioManager: AudioManager? = null
    /**
     * Null until onServiceConnected runs and again after a disconnect, so each use checks it or
     * relies on a safe call.
     */
    private var audioPlaybackService: IRoseAudioPlaybackService? = null
    /**
     * Channel list, replaced wholesale by the play broadcast; navigation and currentData read it.
     */
    private val mArr = ArrayList<ChDataItem>()


    /**
     * Every bind request, whatever its intent, gets the same roseStub.
     */
    override fun onBind(intent: Intent): IBinder? {
        return roseStub
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Binding is deferred by one second through the INIT_DATA handler message instead of being
        // done inline.
        mHandler.sendEmptyMessageDelayed(INIT_DATA, 1000)
        registerReceiver()
        // Posts the startup notification.
        notification()

        // Announces that the service has (re)started.
        sendBroadcast(Intent().setAction("com.renmeren.common.OLD_RADIO_SERVICE_RESTART"))
    }

    private fun notification() {
        // Builds a minimal notification with ticker, home icon and timestamp; notifying with the
        // fixed id 1247 means later calls replace it instead of stacking.
        val mBuilder = NotificationCompat.Builder(this)
        mBuilder.setTicker("radio")
            .setSmallIcon(R.drawable.ico_home)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(1247, mBuilder.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sendBroadcast(Intent().setAction("com.renmeren.common.OLD_RADIO_SERVICE_RESTART"))
        // START_STICKY lets the system recreate the service after it is killed; each start also
        // repeats the restart broadcast.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The callback is removed before unbinding so the remote player stops calling into a
            // destroyed service.
            audioPlaybackService?.removeCallback(RADIO)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        if (mAudioBounded) {
            connAudio?.let { unbindService(it) }
            mAudioBounded = false
        }
        // Pairs with registerReceiver called from onCreate.
        unregisterReceiver(mIntentReceiver)
    }

    /**
     * All listed actions go to the single receiver mIntentReceiver, which dispatches by action
     * name.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.renmeren.common.ACTION_ROSE_OLD_RADIO_PLAY")
        intentFilter.addAction("com.renmeren.play.togglepause")               //remote play toggle
        intentFilter.addAction("com.renmeren.remote.play.next")               //remote next
        intentFilter.addAction("com.renmeren.remote.play.prev")               //remote prev
        intentFilter.addAction("com.renmeren.remote.radioPlay")               //remote radio play
        intentFilter.addAction("com.renmeren.play.fav.togglepause")
        intentFilter.addAction("com.renmeren.common.ACTION_SHAZAM_SEARCH_CANCEL")
        intentFilter.addAction("com.renmeren.common.ACTION_SHAZAM_SEARCH")
        intentFilter.addAction("com.renmeren.common.ACTION_NOTI_SHAZAM")
        intentFilter.addAction("com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY")
        intentFilter.addAction("com.renmeren.common.ACTION_ROSE_RADIO_REFRESH")
        intentFilter.addAction("com.renmeren.common.OLD_RADIO_FAV_SET")
        intentFilter.addAction("com.renmeren.common.OLD_RADIO_CHANNEL_DELETE")
        intentFilter.addAction("com.renmeren.common.OLD_RADIO_COUNTRY_SET")

        intentFilter.addAction("com.renmeren.common.ACTION_RENMEREN_RADIO_LOG")



        registerReceiver(mIntentReceiver, intentFilter)
    }


    private val roseStub = ServiceStub(this)
    fun getBinder(): IBinder {
        return roseStub
    }

    /**
     * Drops any earlier connection before binding again, so at most one connection is kept.
     * audioPlaybackService is filled in later by onServiceConnected, not during this call, so a
     * caller that binds here and then uses the service in the same call still finds it null. The
     * callback itself is registered only by a later audioRequestGain once the service is non-null.
     */
    fun initAudioBinder() {
        if (mAudioBounded) {
            connAudio?.let { unbindService(it) }
        }

        // Explicit component in another package, so binding works without an intent filter match.
        val i = Intent()
        i.component = ComponentName(
            "com.renmeren.multiscreen.mybox",
            "com.renmeren.audio.RoseAudioPlayService"
        )


        val conn: ServiceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                audioPlaybackService = null
                mAudioBounded = false
            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                audioPlaybackService = IRoseAudioPlaybackService.Stub.asInterface(service)
                mAudioBounded = true
            }
        }
        connAudio = conn
        // BIND_AUTO_CREATE starts the remote playback service if it is not already running.
        bindService(i, connAudio!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * AIDL entry point for other processes; each method delegates to the outer service. Calls from
     * other processes arrive on binder threads, not the main thread.
     */
    inner class ServiceStub(val service: OldRadioMediaPlayService) : IOldRadioMediaPlayService.Stub(),
        IBinder {

        override fun play() { setDataSource() }

        override fun pause_play() { TogglePausePlayer() }

        override fun prev() {
            setPrev()
        }

        override fun next() {
            setNext()
        }

        override fun stop() { stopPlayer() }

        /**
         * Returns true only when the remote player's current audio is RADIO and it reports RADIO
         * as playing.
         */
        override fun isPlaying(): Boolean {
            var isPlay = false
            if (isAliveMediaPlay()) {
                if (audioPlaybackService!!.isPlaying(RADIO)) {
                    isPlay = true
                }
            }
            return isPlay
        }




        override fun currentPlayPosition(): Int {
            return selectPosition()
        }

        /**
         * Station name of the selected channel, or an empty string when no channel is selected.
         */
        override fun currentPlayTitle(): String {
            return currentData?.radio_nm ?: ""
        }

        override fun getFavorite() {}
        /**
         * Toggles the stored flag through toggleFavorite rather than setting a given value.
         */
        override fun setFavorite() { toggleFavorite() }

        override fun getTrackInfo(): String {
            return getTrackInfoData()
        }


        /**
         * Returns the database channel list for the filter together with the saved country code.
         * The list stays empty when the query has no ch_info, and containCode stays null when
         * there is no context or no saved code.
         */
        override fun getChannelData(filter : String?): RadioReturnData {
            val oItem = RadioReturnData()
            var oArr = ArrayList<ChDataItem>()
            var containCode : String? = null

            if (DBQuery.getInstance(mContext).getRadioCountryListAll(filter).ch_info != null) {
                oArr =
                    DBQuery.getInstance(mContext).getRadioCountryListAll(filter).ch_info
            }

            mContext?.let {
                if(SharedPrefManager.getCountryCode(it) != null) {
                    containCode = SharedPrefManager.getCountryCode(it)
                }
            }

            oItem.arr = oArr
            oItem.containCode = containCode

            return oItem

        }

        /**
         * Returns one of the Define channel result codes produced by addRadioChannel.
         */
        override fun setRadioChannelAdd(name: String, url: String): Int {
            return addRadioChannel(name, url)
        }


        /**
         * False when unbound, when the remote player's current audio is another type, or when the
         * remote call throws.
         */
        private fun isAliveMediaPlay(): Boolean {
            var isAlive = false
            try {
                if (audioPlaybackService != null) {
                    if (audioPlaybackService!!.currentAudioPlay() == RADIO) {
                        isAlive = true
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            return isAlive
        }
    }

    /**
     * Outcome by input: a URL that fails isRadioUrl gives Old_Radio_Channel_Invaild whether or not
     * the name exists. A valid URL with a name already stored gives Old_Radio_Channel_Already.
     * Only a valid URL with a new name is inserted, returning Old_Radio_Channel_Save.
     */
    private fun addRadioChannel(name:String, url: String): Int {
        var returnValue = Define.Old_Radio_Channel_Save
        val isUrl = isRadioUrl(url)
        val isTitle = DBQuery.getInstance(mContext).isRadioInsertName(name)

        if(!isUrl || isTitle) {
            returnValue = if(isUrl && isTitle) {
                Define.Old_Radio_Channel_Already
            } else {
                Define.Old_Radio_Channel_Invaild
            }
        } else {
            // New channels start as non-favourite with country "etc"; the item gets its id from
            // the insert result but is not added to mArr.
            val item = ChDataItem()
            item.radio_url = url
            item.radio_nm = name
            item.favorite = 0
            item.country = "etc"

            val resultID = DBQuery.getInstance(mContext).addIRadioChannelInfo(item).toString()
            item.id = resultID
        }
        return returnValue
    }

    private fun isRadioUrl(url: String): Boolean {
        if (url.length >= 6) {
            if (url.substring(0, 6) == "mms://") return true
        }

        if (url.length >= 7) {
            if (url.substring(0, 7) == "http://") return true
        }

        if (url.length >= 8) {
            if (url.substring(0, 8) == "https://") return true
        }
        return false
    }



    /**
     * With an item, the flag is read directly, and any nonzero favorite counts as true. With null,
     * a database lookup by mCHName is queued; removing the pending runnable first collapses
     * repeated requests into one.
     */
    fun setFavorite(item: ChDataItem?) {
        if (item != null) {
            mIsFavorite = item.favorite != 0
        } else {
            mHandler.removeCallbacks(mFavRunnable)
            mHandler.post(mFavRunnable)
        }
    }

    /**
     * Runs on mHandler's thread and refreshes mIsFavorite from the database by channel name.
     */
    private val mFavRunnable = Runnable {
        mIsFavorite =
            DBQuery.getInstance(mContext).isRadioFavCheck(mCHName)
    }

    /**
     * Same collapse pattern as setFavorite: at most one toggle is pending at a time.
     */
    fun toggleFavorite() {
        mHandler.removeCallbacks(mSetRunnable)
        mHandler.post(mSetRunnable)
    }

    /**
     * Reads the current database status and writes its inverse to both the item and the database,
     * mirroring it in mIsFavorite. Example: the database says favourite, so item.favorite becomes
     * 0 and mIsFavorite becomes false. Nothing happens when no channel is selected.
     */
    private val mSetRunnable = Runnable {
        val item: ChDataItem? = currentData
        if (item != null) {
            val curStatus: Boolean =
                DBQuery.getInstance(mContext).isRadioFavCheck(mCHName)
            item.favorite = if (curStatus) 0 else 1
            DBQuery.getInstance(mContext)
                .setIRadioFavorite(item, item.favorite)
            mIsFavorite = !curStatus
        }
    }


    val mediaState: Int
        get() = mMediaState


    /**
     * The remote player's current state, or null when unbound or when the call throws; the
     * recognition broadcasts use it to check that RADIO is the active player.
     */
    val currentStateItem: CurrentStateItem?
        get() {
            var curItem: CurrentStateItem? = null
            if (audioPlaybackService != null) {
                try {
                    curItem =
                        audioPlaybackService!!.mediaState
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            }
            return curItem
        }


    /**
     * Called once playback is confirmed, from onStateChanged with isPlaying and from onPlayStart.
     * Marks the state PLAY and broadcasts the channel name and the start and track-change events.
     */
    private fun startRadio() {
        mMediaState = MEDIA_STATE_PLAY
        mLoading = false
        val intent = Intent()
        intent.action = "com.renmeren.common.ACTION_GET_PATH"
        val item: ChDataItem? =
            currentData
        intent.putExtra("message", item?.radio_nm)
        intent.putExtra("image", "")
        mContext?.sendBroadcast(intent)
        mContext?.sendBroadcast(Intent().setAction("com.renmeren.common.ACTION_GET_RADIO_PLAY_START"))
        mContext?.sendBroadcast(Intent().setAction("queue.track.change"))
    }

    /**
     * Sends nothing when no channel is selected. Title rules: in recognition mode, the recognized
     * title, with the artist in the stream_title entry. Otherwise, if a stream title exists, that
     * title, with the station name in the stream_title entry. Otherwise, the station name.
     * Example: stream title "Song A" on station "FM1" gives titleName "Song A" and tempArr
     * isShazamMode:false, isShazamSearching:false, stream_title:FM1.
     */
    private fun sendPlayState() {
        try {
            val item: ChDataItem? =
                currentData
            if (item != null) {
                val playData = CurrentStateItem()
                playData.playType = RADIO
                playData.trackInfo = getTrackInfoData()
                playData.isPlaying = mMediaState == MEDIA_STATE_PLAY
                playData.isFavorite = mIsFavorite
                playData.ui_state = mCurrentPlayAudio.uiState
                val tempArr = ArrayList<String>()
                tempArr.add("isShazamMode:$mIsShazamMode")
                tempArr.add("isShazamSearching:$mIsShazamSearching")
                if (mIsShazamMode) {
                    playData.titleName = mShazamTitle
                    tempArr.add("stream_title:$mShazamArtist")
                    if (mShazamThumbnail != null) {
                        val thumbnails = ArrayList<String>()
                        thumbnails.add(mShazamThumbnail!!)
                        playData.thumbnail = thumbnails
                    }
                } else {
                    if (mStreamTitle.isEmpty()) {
                        playData.titleName = item.radio_nm
                    } else {
                        playData.titleName = mStreamTitle
                        tempArr.add("stream_title:" + item.radio_nm)
                    }
                }
                playData.tempArr = tempArr
                audioPlaybackService?.setMediaState(playData.playType, playData)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Station name of the selected channel, or an empty string.
     */
    fun getTitle(): String {
        val item: ChDataItem? =
            currentData
        return if (item != null && item.radio_nm != null) {
            item.radio_nm
        } else ""
    }


    /**
     * A null item or null title counts as an empty string. Broadcasts only when the value changes,
     * so repeated callbacks carrying the same title send nothing.
     */
    private fun setStreamTitle(pItem: RoseAudioItem?) {
        val streamTitle: String = if (pItem != null && pItem.stream_title != null) {
            pItem.stream_title
        } else {
            ""
        }

        if (mStreamTitle != streamTitle) {
            mStreamTitle = streamTitle
            mContext!!.sendBroadcast(Intent().setAction("com.renmeren.common.ACTION_RADIO_NOTI_UPDATE"))
            mContext!!.sendBroadcast(Intent().setAction("queue.track.change"))
        }
    }


    /**
     * Rebroadcasts the notification update when either the player's uiState or the track info text
     * has changed since the last call.
     */
    private fun setTrackInfo(pItem: RoseAudioItem) {
        val trackInfo = getTrackInfoData()
        if (mMqaType != pItem.uiState || trackInfo != null && mTrackInfo != trackInfo) {
            mMqaType = pItem.uiState
            mTrackInfo = trackInfo
            mContext!!.sendBroadcast(Intent().setAction("com.renmeren.common.ACTION_RADIO_NOTI_UPDATE"))
        }
    }


    /**
     * Empty string when unbound or when the remote call throws.
     */
    fun getTrackInfoData(): String {
        var trackInfo = ""
        if (audioPlaybackService != null) {
            try {
                trackInfo = audioPlaybackService!!.getAudioTrackInfo(RADIO)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        }
        return trackInfo
    }


    /**
     * Stops the stream rather than pausing it; resuming reopens the current channel through
     * setDataSource. When unbound, isPlay stays false, so the call goes to setDataSource.
     */
    fun TogglePausePlayer() {
        var isPlay = false
        try {
            isPlay = audioPlaybackService?.isPlaying(RADIO) == true
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        if (isPlay) {
            stopPlayer()
        } else {
            setDataSource()
        }
    }

    /**
     * Wraps to the start: with 3 channels, position 2 becomes 0. Does nothing on an empty list.
     */
    private fun setNext() {
        if (mArr.size > 0) {
            if (++mSelectPosition >= mArr.size) mSelectPosition = 0
            setDataSource()
        }
    }

    /**
     * Wraps to the end: with 3 channels, position 0 becomes 2. Does nothing on an empty list.
     */
    private fun setPrev() {
        if (mArr.size > 0) {
            if (--mSelectPosition < 0) mSelectPosition = mArr.size - 1
            setDataSource()
        }
    }

    /**
     * Null when the list is empty or the position is not below the size, for example
     * currentPosition 5 received with only 3 channels.
     */
    val currentData: ChDataItem?
        get() {
            if (mArr.size > 0 && mArr.size > mSelectPosition) {
                return mArr[mSelectPosition]
            }
            return null
        }

    fun selectPosition(): Int {
        return mSelectPosition
    }



    /**
     * Order of steps: clear the favourite flag, select RADIO on the player, publish state, stop
     * the old stream, announce readiness, clear recognition, rewrite the URL, persist the channel,
     * then hand the URL to the player and request focus. Nothing happens without a selected
     * channel. With an empty URL the remote call is skipped, but mLoading and the final broadcast
     * still happen.
     */
    fun setDataSource() {
        mIsFavorite = false
        val item: ChDataItem? =
            currentData
        if (item != null) {
            mCHName = item.radio_nm
            audioPlaybackService?.setMedia(RADIO)
            sendPlayState()
            // Stops the previous stream before the new source is set. When unbound, this starts
            // binding instead, and the remote calls below are skipped by their safe calls.
            release()
            sendBroadcast(Intent().setAction("rose.audio.data.source.ready"))

            var track: String? = item.radio_url
            if (track == null) track = ""

            // Clears any recognized song so it is not shown against the new channel.
            setIsShazam(false, "", "", "")

            val radioUrl = item.radio_url

            // Plain "mms" streams are played over "mmsh"
            radioUrl?.let {
                if (it.contains("mms") && !it.contains("mmsh")) {
                    val subStr = it.substring(0, 3)
                    if (subStr.equals("mms", ignoreCase = true)) {
                        track = Regex("mms").replaceFirst(it, "mmsh")
                    }
                }
            }

            // Saved so ACTION_OLD_RADIO_AUTO_PLAY can replay this channel when mArr is empty.
            mContext?.let {
                SharedPrefManager.setRadioData(it, item)
            }


            mCurPath = track
            if (!mCurPath.isNullOrEmpty()) {
                try {
                    // LOADDING is set before the remote call; callbacks later move the state to
                    // PLAY or STOP.
                    mMediaState = MEDIA_STATE_LOADDING
                    audioPlaybackService?.setDataSource(RADIO, mCurPath, 0)
                    // Also registers audioCallback, so player events start flowing from the first
                    // play onward.
                    audioRequestGain()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            }
            mLoading = true
            mContext!!.sendBroadcast(Intent().setAction("rose.audio.data.source"))
        }
    }

    /**
     * Acts only while bound. Clears recognition, marks STOP, pushes the state, then broadcasts the
     * stop action once with error set to true and once without, followed by a pause broadcast.
     */
    fun stopPlayer() {
        if (audioPlaybackService != null) {
            try {
                audioPlaybackService!!.stop(RADIO)
                setIsShazam(false, "", "", "")
                mLoading = false
                mMediaState = MEDIA_STATE_STOP
                sendPlayState()
                val intent = Intent("com.renmeren.common.ACTION_GET_RADIO_PLAY_STOP")
                intent.putExtra("error", true)
                mContext!!.sendBroadcast(intent)
                mContext!!.sendBroadcast(Intent("com.renmeren.common.ACTION_GET_RADIO_PLAY_STOP"))
                mContext!!.sendBroadcast(Intent("rose.audio.pause"))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Requests permanent music focus, then registers the callback when bound. When unbound it
     * starts binding instead, and the callback is registered on a later call.
     */
    fun audioRequestGain() {
        mAudioManager?.requestAudioFocus(
            mAudioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        try {
            LogUtil.logD(TAG, "[$RADIO] mediaPlay audioRequestGain")
            if (audioPlaybackService == null) {
                initAudioBinder()
            } else {
                audioPlaybackService!!.registerCallback(audioCallback)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }


    /**
     * Handles only permanent focus loss, by stopping the stream and marking the last item "eof";
     * transient losses leave playback running.
     */
    val mAudioFocusListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                LogUtil.logD(TAG, "[$RADIO] AudioManager.AUDIOFOCUS_LOSS")
                release()
                mCurrentPlayAudio.state = "eof"
            }
        }
    }

    /**
     * True when a completion carries the same nSeq as the last item seen, so completions left over
     * from an older stream are ignored.
     */
    private fun isCurrentCheckNSeq(nSeq: Int): Boolean {
        return mCurrentPlayAudio != null && mCurrentPlayAudio.nSeq == nSeq
    }

    /**
     * Synchronized because it is reached from both binder threads and the main looper. Removing a
     * pending MSG_RE_OPEN keeps the watchdog from restarting the stream that was just stopped;
     * when unbound, it binds instead.
     */
    fun release() {
        synchronized(this) {
            if (audioPlaybackService != null) {
                try {
                    mHandler.removeMessages(MSG_RE_OPEN)
                    audioPlaybackService!!.stop(RADIO)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            } else {
                initAudioBinder()
            }
        }
    }

    private fun radioError() {
    }


    /**
     * Registered without a handler, so onReceive runs on the main thread; each case below checks
     * its own extras and play type.
     */
    val mIntentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var bundle: Bundle? = null

            val action = intent.action
            if (action != null) {
                when (action) {
                    "com.renmeren.common.ACTION_ROSE_OLD_RADIO_PLAY", "com.renmeren.remote.radioPlay" -> {
                        // Remote play request: the extra is parsed with Utils.readTextFile. When
                        // parsing yields data, the list and position are replaced and playback
                        // starts, and isShow also opens the full player screen. A missing extra or
                        // a null result changes nothing.
                        val radioRemoteData = intent.getStringExtra("radioPlay_remote")

                        val rpd: RemoteRoseOldRadioPlayData? = if(radioRemoteData != null) {
                            Utils.readTextFile(radioRemoteData, null, RemoteRoseOldRadioPlayData::class.java)
                        } else {
                            null
                        }

                        if (rpd != null) {
                            mArr.clear()
                            if (rpd.data != null) {
                                mArr.addAll(rpd.data!!)
                            }
                            mSelectPosition = rpd.currentPosition
                            setDataSource()
                            if (currentData != null) {
                                mCHName = currentData!!.radio_nm
                            }
                            if (intent.getBooleanExtra("isShow", false)) {
                                mContext?.sendBroadcast(Intent().setAction("com.renmeren.common.ACTION_ROSE_GO_TO_TOTAL_PLAYER"))
                            }
                        }
                    }
                    "com.renmeren.common.ACTION_ROSE_RADIO_REFRESH" -> {
                        // Reopens the current channel only when the refresh targets RADIO.
                        val playType = intent.getStringExtra("play_type")
                        if (playType != null && playType == RADIO) {
                            setDataSource()
                        }
                    }
                    "com.renmeren.common.OLD_RADIO_FAV_SET" -> {
                        // Writes the favourite flag to the database only; mIsFavorite is updated
                        // only by the handler runnables.
                        val itemData = intent.getStringExtra("old_radio.fav.data")
                        val item: ChDataItem? = if(itemData != null) {
                            Utils.readTextFile(itemData, null, ChDataItem::class.java)
                        } else {
                            null
                        }

                        if (item != null) {
                            DBQuery.getInstance(mContext).setIRadioFavorite(item, item.favorite)
                        }

                    }
                    "com.renmeren.common.OLD_RADIO_CHANNEL_DELETE" -> {
                        // Deletes the channel by id from the database; mArr is left as it was.
                        val id = intent.getStringExtra("old_radio.delete.channel.id")
                        DBQuery.getInstance(mContext).deleteIRadioChannel(id)
                    }
                    "com.renmeren.common.OLD_RADIO_COUNTRY_SET" -> {
                        // The local copy shadows the field as non-null; the early return ends
                        // onReceive when there is no context.
                        val mContext = mContext ?: return

                        val countryId = intent.getStringExtra("countryID")
                        val countryName = intent.getStringExtra("countryName")

                        SharedPrefManager.setSubjectCountry(mContext, countryName, countryId)

                    }
                    "com.renmeren.play.togglepause" -> {
                        // Toggles only when the attached state names RADIO as its play type.
                        val playData = intent.getParcelableExtra<CurrentStateItem>("com.renmeren.play.state.remote.get")
                        if (playData != null) {
                            if (playData.playType == RADIO) {
                                TogglePausePlayer()
                            }
                        }
                    }
                    "com.renmeren.remote.play.next" -> {
                        // Next and prev act only when the play_type extra equals RADIO.
                        bundle = intent.extras
                        var playType: String? = null
                        if (bundle != null) playType = bundle.getString("play_type")
                        if (playType != null && playType == RADIO) setNext()
                    }
                    "com.renmeren.remote.play.prev" -> {
                        bundle = intent.extras
                        var playType: String? = null
                        if (bundle != null) playType = bundle.getString("play_type")
                        if (playType != null && playType == RADIO) setPrev()
                    }
                    "com.renmeren.play.fav.togglepause" -> {
                        // Toggles the favourite of the selected channel when the request targets
                        // RADIO.
                        bundle = intent.extras!!
                        val playType: String? = bundle.getString("play_type")
                        if (playType != null && playType == RADIO) {
                            toggleFavorite()
                        }
                    }
                    "com.renmeren.common.ACTION_SHAZAM_SEARCH_CANCEL" -> {
                        // Cancelling clears both the searching flag and recognition mode.
                        setShazamSearching(false)
                        setIsShazam(false, "", "", "")
                    }
                    "com.renmeren.common.ACTION_SHAZAM_SEARCH" -> {
                        // Starts a search only when RADIO is the active player and no search is
                        // already pending, so repeated requests send a single search broadcast.
                        val playData = currentStateItem
                        if (playData != null && playData.playType != null) {
                            if (playData.playType == RADIO) {
                                if (!isShazamSearching) {
                                    setShazamSearching(true)
                                    mContext!!.sendBroadcast(Intent("com.renmeren.common.ACTION_SHAZAM_SEARCH_SEND"))
                                }
                            }
                        }
                    }
                    "com.renmeren.common.ACTION_NOTI_SHAZAM" -> {
                        // Results are ignored unless a search is pending. On failure, shows a
                        // toast and leaves recognition mode. On success, enters it with the
                        // returned title, artist and art.
                        val playData = currentStateItem
                        if (playData != null && playData.playType != null) {
                            if (playData.playType == RADIO) {
                                if (!isShazamSearching) return

                                val result = intent.getBooleanExtra("result", false)
                                var title: String? = ""

                                if (!result) {
                                    Utils.showToast(mContext, mContext!!.getString(R.string.shazam_no_result))
                                    setIsShazam(false, "", "", "")
                                } else {
                                    title = intent.getStringExtra("title")
                                    var artist: String? = intent.getStringExtra("artist")
                                    val imageUri: String? = intent.getStringExtra("albumArt")
                                    var playTime: Long = intent.getLongExtra("time", 0)
                                    if(title == null) title = ""
                                    if(artist == null) artist = ""
                                    // A time extra above 10000 is reduced by 10000 before it is
                                    // forwarded as Value: 25000 becomes 15000, while 8000 is sent
                                    // unchanged.
                                    if (playTime > 10000) {
                                        playTime -= 10000
                                    }

                                    mContext?.sendBroadcast(Intent("com.renmeren.common.ACTION_SHAZAM_SEARCH_CLOSE").putExtra("Value", playTime))
                                    setIsShazam(true, title, artist, imageUri)
                                }
                                setShazamSearching(false)
                                // Sends an empty title on failure and the recognized title on
                                // success.
                                mContext?.sendBroadcast(Intent().setAction("com.renmeren.common.ACTION_SHAZAM_LOADING_GONE").putExtra("shazam_title", title))
                            }
                        }
                    }
                    "com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY" -> {
                        // Auto-play needs the saved setting, a bound player and RADIO not already
                        // playing. It replays the current channel if one is selected, otherwise it
                        // builds a one-item list from the saved channel through
                        // Utils.setRoseOldRadioPlay.
                        val mContext = mContext ?: return

                        if (!SharedPrefManager.getRadioAutoPlay(mContext)) return

                        val audioService = audioPlaybackService
                        if (audioService != null && !audioService.isPlaying(RADIO)) {
                            var bAutoPlay = false
                            if (currentData != null) {
                                setDataSource()
                                bAutoPlay = true
                            }

                            if (!bAutoPlay) {
                                val item = SharedPrefManager.getRadioData(mContext) ?: return

                                val list = ArrayList<ChDataItem>()
                                list.add(item)
                                Utils.setRoseOldRadioPlay(mContext, list, 0, false)
                            }
                        }
                    }
                    "com.renmeren.common.ACTION_RENMEREN_RADIO_LOG" -> {
                        // Switches LogUtil output on or off from the Value extra, defaulting to
                        // off.
                        LogUtil.isLog = intent.getBooleanExtra("Value",false)

                    }
                }
                return
            }
        }
    }



    /**
     * Created with the looper of the thread that constructs the service. INIT_DATA binds the
     * remote player, and MSG_RE_OPEN reopens the current channel.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                INIT_DATA -> {
                    initAudioBinder()
                }
                MSG_RE_OPEN -> {
                    LogUtil.logD(TAG, "mHandler MSG_RE_OPEN")
                    setDataSource()
                }
            }
        }
    }

    /**
     * Set true when a search broadcast is sent and false when a result arrives or the search is
     * cancelled.
     */
    fun setShazamSearching(isShazamSearching: Boolean) {
        mIsShazamSearching = isShazamSearching
    }

    val isShazamSearching: Boolean
        get() = mIsShazamSearching

    /**
     * The literal text "null" for the image URL is stored as no thumbnail; every change triggers a
     * notification update broadcast.
     */
    fun setIsShazam(isShazam: Boolean, pTitle: String?, pArtist: String?, pImgUrl: String?) {
        mIsShazamMode = isShazam
        mShazamTitle = pTitle
        mShazamArtist = pArtist
        mShazamThumbnail = if (pImgUrl == "null") null else pImgUrl
        mContext?.sendBroadcast(Intent("com.renmeren.common.ACTION_SHAZAM_NOTI_UPDATE"))
    }

    /**
     * Callbacks from the remote player; events whose media name is not RADIO are ignored, apart
     * from onStateChanged, onCompletion and onError clearing the reopen timer first.
     */
    var audioCallback: IRoseAudioCallback.Stub = object : IRoseAudioCallback.Stub() {
        override fun valueChanged(media: String, audio: RoseAudioItem) {
            if (media == RADIO) {
                mCurrentPlayAudio = audio
                setStreamTitle(audio)
                setTrackInfo(audio)
                sendPlayState()
                // Each "playing" update pushes MSG_RE_OPEN five seconds ahead. If five seconds
                // pass without another update and no other callback clears it, the handler reopens
                // the channel.
                if (audio.state == "playing") {
                    mHandler.removeMessages(MSG_RE_OPEN)
                    mHandler.sendEmptyMessageDelayed(MSG_RE_OPEN, 5000)
                }
            }
        }

        // Clears the reopen timer for any media name. For RADIO it records the item and calls
        // startRadio only when isPlaying is true, and it broadcasts the disconnect action on every
        // RADIO state change.
        override fun onStateChanged(media: String, audio: RoseAudioItem, isPlaying: Boolean) {
            mHandler.removeMessages(MSG_RE_OPEN)
            if (media == RADIO) {
                mCurrentPlayAudio = audio
                setStreamTitle(audio)
                setTrackInfo(audio)
                if (isPlaying) {
                    startRadio()
                }
                sendPlayState()

                mContext!!.sendBroadcast(Intent().setAction("com.renmeren.common.ACTION_BLUETOOTH_DISCONNECT"))
            }

        }

        // After a current completion, setDataSource runs after 2 s. When bound, its release
        // removes the MSG_RE_OPEN due at 3 s. When unbound, release binds instead, so that message
        // stays and reopens the channel a second time.
        override fun onCompletion(media: String, audio: RoseAudioItem) {
            mHandler.removeMessages(MSG_RE_OPEN)
            if (media == RADIO && isCurrentCheckNSeq(audio.nSeq)) {
                mCurrentPlayAudio = audio
                mMediaState = MEDIA_STATE_STOP
                setStreamTitle(audio)
                setTrackInfo(audio)
                mHandler.sendEmptyMessageDelayed(MSG_RE_OPEN, 3000)
                Handler(Looper.getMainLooper()).postDelayed({
                    LogUtil.logD(TAG, " onCompletion() ->  setDataSource() ")
                    setDataSource()
                }, 2000)
            }
        }


        // Buffering that lasts three seconds with no clearing callback reopens the channel.
        override fun onBuffering(media: String, audio: RoseAudioItem) {
            if (media == RADIO) {
                mHandler.removeMessages(MSG_RE_OPEN)
                mHandler.sendEmptyMessageDelayed(MSG_RE_OPEN, 3000)
            }
        }

        // Clears the reopen timer and records the item; nothing here schedules a retry.
        override fun onOpenningError(media: String, audio: RoseAudioItem) {
            mHandler.removeMessages(MSG_RE_OPEN)
            if (media == RADIO) {
                mCurrentPlayAudio = audio
                radioError()
            }

        }

        // Like onOpenningError, but also refreshes the stream title and track info from the
        // failing item.
        override fun onError(media: String, audio: RoseAudioItem) {
            mHandler.removeMessages(MSG_RE_OPEN)
            if (media == RADIO) {
                mCurrentPlayAudio = audio
                setStreamTitle(audio)
                setTrackInfo(audio)
                radioError()
            }
        }

        override fun onLoading(media: String) {

        }


        // The state pushed here still carries the previous mMediaState; startRadio then sets PLAY.
        // setFavorite(null) reloads the favourite flag for the new channel from the database.
        override fun onPlayStart(media: String, audio: RoseAudioItem) {
            mHandler.removeMessages(MSG_RE_OPEN)
            if (media == RADIO) {
                mCurrentPlayAudio = audio
                setStreamTitle(audio)
                setTrackInfo(audio)
                sendPlayState()
                mMediaState = MEDIA_STATE_STOP
                setFavorite(null)
                startRadio()
                mHandler.sendEmptyMessage(CHANNEL_FAVORITE_GET)
            }
        }

        override fun onCompletionGapless(media: String, audio: RoseAudioItem) {
        }


    }

    /**
     * Values 0 to 2 are stored in mMediaState; INIT_DATA and MSG_RE_OPEN are the message codes
     * mHandler acts on.
     */
    companion object {
        const val TAG = "OldRadioMediaPlayService"

        const val MEDIA_STATE_STOP = 0
        const val MEDIA_STATE_PLAY = 1
        const val MEDIA_STATE_LOADDING = 2
        const val INIT_DATA = 9
        const val CHANNEL_FAVORITE_GET = 11
        const val MSG_RE_OPEN = 12
    }
}
