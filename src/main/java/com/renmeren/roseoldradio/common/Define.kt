/*
 * Holds the app-wide constants in one object: two Int on/off flags, three Int result codes for
 * registering a radio channel, three Int popup outcomes, and a set of string keys and action
 * names. The object has no state or behavior. Other code compares incoming strings and numbers
 * against these values, so each value, not its name, is what must stay stable.
 */
package com.renmeren.roseoldradio.common

object Define {
    /**
     * On and Off are plain Ints, and Off shares the value 0 with Old_Radio_Channel_Save and
     * POPUP_CANCEL, so a bare 0 cannot tell these sets apart.
     */
    const val On = 1
    const val Off = 0

    /**
     * Three distinct channel result codes, 0, 1 and 2; they must stay distinct for a when-branch
     * over them to pick the right case.
     */
    const val Old_Radio_Channel_Save = 0
    const val Old_Radio_Channel_Already = 1           //이미 등록되어 있는 채널
    const val Old_Radio_Channel_Invaild = 2

    const val VALUE = "Value"

    /**
     * Every action string here starts with the com.renmeren.common prefix except
     * ACTION_SHOW_TOAST_NOTI. Matching is by exact text, so changing a value changes what every
     * comparison against it will accept.
     */
    const val ACTION_HOME_COMMAND_EVENT             =   "com.renmeren.common.ACTION_HOME_COMMAND_EVENT"
    const val ACTION_ROSE_SERVICE                   =   "com.renmeren.common.ACTION_ROSE_SERVICE"
    const val ACTION_OLD_RADIO_AUTO_PLAY            =   "com.renmeren.common.ACTION_OLD_RADIO_AUTO_PLAY"
    const val ACTION_RADIO_NOTI_UPDATE              =   "com.renmeren.common.ACTION_RADIO_NOTI_UPDATE"
    const val ACTION_RADIO_CHARSET_SET              =   "com.renmeren.common.ACTION_RADIO_CHARSET_SET"
    const val ACTION_GET_RADIO_PLAY_START           =   "com.renmeren.common.ACTION_GET_RADIO_PLAY_START"
    const val ACTION_GET_RADIO_PLAY_STOP            =   "com.renmeren.common.ACTION_GET_RADIO_PLAY_STOP"
    const val ACTION_GET_ROSE_RADIO_PLAY_STOP       =   "com.renmeren.common.ACTION_GET_ROSE_RADIO_PLAY_STOP"
    const val ACTION_RENMEREN_RADIO_LOG               =   "com.renmeren.common.ACTION_RENMEREN_RADIO_LOG"
    const val ACTION_BLUETOOTH_DISCONNECT           =   "com.renmeren.common.ACTION_BLUETOOTH_DISCONNECT"

    const val ACTION_ROSE_KEY_CODE                  =   "com.renmeren.common.ACTION_ROSE_KEY_CODE"
    const val ACTION_ROSE_GO_TO_TOTAL_PLAYER        =   "com.renmeren.common.ACTION_ROSE_GO_TO_TOTAL_PLAYER"
    const val ACTION_ROSE_OLD_RADIO_PLAY            =   "com.renmeren.common.ACTION_ROSE_OLD_RADIO_PLAY"
    const val ACTION_ROSE_RADIO_REFRESH             =   "com.renmeren.common.ACTION_ROSE_RADIO_REFRESH"

    const val OLD_RADIO_SERVICE_RESTART             =   "com.renmeren.common.OLD_RADIO_SERVICE_RESTART"
    const val OLD_RADIO_COUNTRY_SET                 =   "com.renmeren.common.OLD_RADIO_COUNTRY_SET"
    const val OLD_RADIO_FAV_SET                     =   "com.renmeren.common.OLD_RADIO_FAV_SET"
    const val OLD_RADIO_CHANNEL_DELETE              =   "com.renmeren.common.OLD_RADIO_CHANNEL_DELETE"

    const val ACTION_GET_PATH                       =   "com.renmeren.common.ACTION_GET_PATH"

    /**
     * These two values use a lowercase dotted form instead of the shared prefix.
     */
    const val OLD_RADIO_DELETE_CHANNEL_ID           =   "old_radio.delete.channel.id"
    const val OLD_RADIO_FAV_ITEM                    =   "old_radio.fav.data"

    const val BR_KEY                                =   "BR_KEY"
    const val BR_VALUE                              =   "BR_VALUE"
    const val ACTION_SHOW_TOAST_NOTI                =   "com.renmeren.show.toast.noti"

    const val ACTION_SHAZAM_SEARCH                  =   "com.renmeren.common.ACTION_SHAZAM_SEARCH"
    const val ACTION_SHAZAM_SEARCH_CANCEL           =   "com.renmeren.common.ACTION_SHAZAM_SEARCH_CANCEL"
    const val ACTION_SHAZAM_SEARCH_SEND             =   "com.renmeren.common.ACTION_SHAZAM_SEARCH_SEND"
    const val ACTION_SHAZAM_NOTI_UPDATE             =   "com.renmeren.common.ACTION_SHAZAM_NOTI_UPDATE"
    /**
     * The constant's name ends in RESULT but its value ends in ACTION_NOTI_SHAZAM, so code
     * matching the raw text must use that value.
     */
    const val ACTION_NOTI_SHAZAM_RESULT             =   "com.renmeren.common.ACTION_NOTI_SHAZAM"
    const val ACTION_SHAZAM_SEARCH_CLOSE            =   "com.renmeren.common.ACTION_SHAZAM_SEARCH_CLOSE"
    const val ACTION_SHAZAM_LOADING_GONE            =   "com.renmeren.common.ACTION_SHAZAM_LOADING_GONE"

    const val ROSE_SEARCH_RESULT                    =   "com.renmeren.common.ROSE_SEARCH_RESULT"

    /**
     * Popup outcome codes, distinct from 0 to 2.
     */
    const val POPUP_CANCEL = 0
    const val POPUP_ACCEPT = 1
    const val POPUP_BACKUP = 2

}
