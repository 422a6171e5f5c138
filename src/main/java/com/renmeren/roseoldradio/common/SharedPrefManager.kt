/*
 * Reads and writes a handful of app settings in the private SharedPreferences file named pref: an
 * auto-play flag, the chosen country name and code, the channel list view type, and the last
 * channel item stored as Gson JSON. Each setter opens an editor, puts one or two values and
 * commits synchronously. Each getter reads with a fallback default. Setters and getters share only
 * the key constants and the file name, so both must match for a value to round-trip.
 */
package com.renmeren.roseoldradio.common

import android.content.Context
import android.content.SharedPreferences

import com.renmeren.roseoldradio.data.ChDataItem
import com.renmeren.roseoldradio.ui.adapter.OldRadioChannelAdapter
import com.google.gson.Gson

object SharedPrefManager {
    const val RADIO_AUTO_PLAY             =   "radio_auto_play"
    const val RADIO_VIEW_TYPE             =   "radio_view_type"
    const val RADIO_PLAY_DATA             =   "radio_play_data"

    const val SUBJECT_COUNTRY_NM          =   "subject_country_nm"
    const val SUBJECT_COUNTRY_CODE        =   "subject_country_code"

    /**
     * Both overloads open the same pref file, so values written through one are visible through
     * the other.
     */
    private fun getSharedPreferences(): SharedPreferences {
        return RoseApp.getContext().getSharedPreferences("pref", Context.MODE_PRIVATE)
    }

    private fun getSharedPreferences(pContext:Context): SharedPreferences {
        return pContext.getSharedPreferences("pref", Context.MODE_PRIVATE)
    }

    fun setRadioAutoPlay(pContext: Context, value:Boolean) {
        val pref = getSharedPreferences(pContext)
        val ed = pref.edit()
        ed.putBoolean(RADIO_AUTO_PLAY, value)
        // commit writes on the calling thread, and its success flag is ignored here.
        ed.commit()
    }

    fun getRadioAutoPlay(pContext: Context):Boolean {
        val pref = getSharedPreferences(pContext)
        return pref.getBoolean(RADIO_AUTO_PLAY, false)
    }

    fun getCountryCode(pContext: Context):String? {
        val pref = getSharedPreferences(pContext)
        // With no saved code the default is the string 2. Calling setSubjectCountry with a null
        // code removes the key, which brings this default back.
        return pref.getString(SUBJECT_COUNTRY_CODE , "2")
    }

    fun getCountryNm(pContext: Context):String? {
        val pref = getSharedPreferences(pContext)
        return pref.getString(SUBJECT_COUNTRY_NM , "")
    }

    fun setSubjectCountry(pContext: Context, countryNm:String?, countryCode:String?) {
        val pref = getSharedPreferences(pContext)
        val ed = pref.edit()
        ed.putString(SUBJECT_COUNTRY_NM, countryNm)
        ed.putString(SUBJECT_COUNTRY_CODE, countryCode)
        ed.commit()
    }

    fun setRadioViewType(pContext: Context, type:OldRadioChannelAdapter.VIEW_TYPE) {
        val pref = getSharedPreferences(pContext)
        val ed = pref.edit()
        // Stores the enum as text; getRadioViewType turns it back through VIEW_TYPE.toMyEnum and
        // falls back to NORMAL's text when unset.
        ed.putString(RADIO_VIEW_TYPE, type.toString())
        ed.commit()
    }

    fun getRadioViewType(pContext: Context):OldRadioChannelAdapter.VIEW_TYPE {
        val pref = getSharedPreferences(pContext)
        val type =  pref.getString(RADIO_VIEW_TYPE, OldRadioChannelAdapter.VIEW_TYPE.NORMAL.toString())
        return OldRadioChannelAdapter.VIEW_TYPE.toMyEnum(type)
    }

    fun setRadioData(pContext: Context, pData:ChDataItem?) {
        val gson = Gson()
        // Gson turns a null item into the text null, and getRadioData turns that back into null.
        val data = gson.toJson(pData)

        val pref = getSharedPreferences(pContext)
        val ed = pref.edit()
        ed.putString(RADIO_PLAY_DATA, data)
        ed.commit()
    }

    fun getRadioData(pContext: Context) : ChDataItem? {
        val pref = getSharedPreferences(pContext)

        // With no saved data this is a null string, for which Gson's fromJson returns null rather
        // than throwing.
        val data = pref.getString(RADIO_PLAY_DATA, null)
        val gson = Gson()
        return gson.fromJson(data, ChDataItem::class.java)
    }
}
