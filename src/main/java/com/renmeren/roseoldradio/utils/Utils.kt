/*
 * Static helpers for a radio app: toasts that are also broadcast, layout values, country labels,
 * and passing a channel list through a JSON file. setRoseOldRadioPlay wraps the list and position,
 * creates a file named from the current millisecond under DATA_PATH, writes it as JSON, and
 * broadcasts the file name only when the write succeeds. readTextFile reads a file by that name
 * and then deletes it. Both showToast overloads share one Toast held in sToast.
 */
package com.renmeren.roseoldradio.utils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.widget.Toast
import com.renmeren.remotecontrol.define.ControlConst
import com.renmeren.roseoldradio.R
import com.renmeren.roseoldradio.common.RoseApp
import com.renmeren.roseoldradio.data.ChDataItem
import com.renmeren.roseoldradio.data.RemoteRoseOldRadioPlayData
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.ConcurrentModificationException

class Utils {

    companion object {


        /**
         * One Toast reused by every showToast call, created from the application context so it
         * holds no activity.
         */
        private var sToast: Toast? = null

        val DATA_PATH: String
            get() {
                var data_path = Environment.getExternalStorageDirectory().absolutePath

                // DATA_PATH is recomputed on each access; a storage path containing "null" is
                // replaced by a fixed relative path.
                if (data_path.contains("null")) {
                    data_path = "storage/emulated/0"
                }
                // For example, "/storage/emulated/0" gives "/storage/emulated/0/ROSE_WARE".
                return "$data_path/ROSE_WARE"
            }

        fun getRunActivityClassName(pContext: Context): String {
            val activityManager = pContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the top task is asked for; an empty result makes index 0 throw, and a missing
            // topActivity makes !! throw.
            val runningTaskInfo = activityManager.getRunningTasks(1)
            return runningTaskInfo[0].topActivity!!.className
        }

        /**
         * Returns false only for the MainActivity class name and true for any other name.
         */
        fun backPointCheck(activityNm: String): Boolean {
            for (str in arrayOf("com.renmeren.roseoldradio.ui.activity.MainActivity")) {
                if (activityNm == str) return false
            }
            return true
        }

        fun goRoseLoginDialog(pContext: Context) {
            val intent = Intent()
            intent.component = ComponentName("com.renmeren.multiscreen.mybox", "com.renmeren.view.dialog.RoseLoginDialog")
            // These flags make an existing dialog activity come to the front instead of starting a
            // second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            pContext.startActivity(intent)
        }

        fun showToast(context: Context?, str_id: Int) {
            if (context != null) {
                // The first call creates the Toast; later calls only replace its text, so a new
                // message takes the place of the old one on screen.
                if (sToast == null) {
                    sToast = Toast.makeText(context.applicationContext, str_id, Toast.LENGTH_SHORT)
                } else {
                    sToast!!.setText(str_id)
                }
                sToast!!.show()

                // The same text is also broadcast with type RADIO and pop_type 0, so receivers of
                // that action get the message too.
                val targetType = ControlConst.PLAY_TYPE.RADIO.toString()
                context.sendBroadcast(Intent().setAction("com.renmeren.show.toast.noti")
                        .putExtra("type", targetType)
                        .putExtra("message", context.getString(str_id))
                        .putExtra("pop_type", 0))
            }
        }

        @JvmStatic
        fun showToast(context: Context?, message: String) {

            if (context != null) {

                if (sToast == null) {
                    sToast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
                } else {
                    sToast!!.setText(message)
                }
                sToast!!.show()

                val targetType = ControlConst.PLAY_TYPE.RADIO.toString()
                context.sendBroadcast(Intent().setAction("com.renmeren.show.toast.noti")
                        .putExtra("type", targetType)
                        .putExtra("message", message)
                        .putExtra("pop_type", 0))

            }
        }

        fun getDialogLeftMargin(): Float {
            // The RS150 model gets 0.16 as the margin value; every other model gets 0.1.
            return if (Build.MODEL == "RS150") {
                0.16f
            } else {
                0.1f
            }
        }

        fun getDimension(dimensionId: Int): Int {
            // getDimension returns a float in pixels, and toInt truncates it, so 12.7 becomes 12.
            return RoseApp.getContext().resources.getDimension(dimensionId).toInt()
        }

        fun getRadioCountyNm(context: Context, countyCode: String): String {
            // Matching is exact and case-sensitive, so "usa" or an empty code falls through to the
            // favorite label.
            when (countyCode) {
                "USA" -> return context.getString(R.string.radio_county_us)
                "JAPAN" -> return context.getString(R.string.radio_county_jp)
                "CHINA" -> return context.getString(R.string.radio_county_china)
                "KOREA" -> return context.getString(R.string.radio_county_korea)
                "GERMANY" -> return context.getString(R.string.radio_county_germany)
                "etc" -> return context.getString(R.string.radio_county_etc)
            }
            return context.getString(R.string.radio_county_favorite)
        }

        fun setRoseOldRadioPlay(pContext: Context?, pArr: ArrayList<ChDataItem>, pCurrentPosition: Int, isShow: Boolean) {
            if (pContext != null) {
                val playData = RemoteRoseOldRadioPlayData(pArr, pCurrentPosition)
                // The name is the digit string of the current millis, and the file becomes that
                // name plus ".json".
                val fileName = System.currentTimeMillis().toString()
                // The result is ignored, because FileWriter creates the file anyway when the
                // folder exists.
                makeFileCheck(fileName)

                val intent = Intent("com.renmeren.common.ACTION_ROSE_OLD_RADIO_PLAY")
                // The extra carries the bare name without ".json", which is the form readTextFile
                // expects.
                if (writeMusicDataFile(fileName, playData)) {
                    intent.putExtra("radioPlay_remote", fileName)
                    intent.putExtra("isShow", isShow)
                    pContext.sendBroadcast(intent)
                }
            }
        }

        /**
         * mkdir creates only the last folder level, and the method returns true only when it newly
         * creates the file. It returns false if the file already existed or could not be created.
         */
        fun makeFileCheck(path: String): Boolean {
            val folder = File(DATA_PATH)
            if (!folder.exists()) {
                folder.mkdir()
            }

            val file = File(DATA_PATH, "$path.json")
            if (!file.exists()) {
                try {
                    return file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return false
        }

        @Synchronized
        fun writeMusicDataFile(path: String, data: Any?): Boolean {
            var result = false
            try {
                val gson = Gson()
                val jsonString = gson.toJson(data)
                // FileWriter truncates an existing file, so earlier content is replaced.
                val writer = BufferedWriter(FileWriter("$DATA_PATH/$path.json"))
                writer.write(jsonString)
                writer.flush()
                writer.close()
                result = true
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ConcurrentModificationException) {

            }

            return result
        }

        //Read File, then delete it
        fun <T> readTextFile(path: String, item: T, clazz: Class<*>): T {
            // The passed item is returned unchanged when the file is missing or cannot be parsed.
            var item = item
            val gson = Gson()
            val file = File(DATA_PATH, "$path.json")
            try {
                if (file.exists()) {
                    // Gson parses to clazz, and the result is cast to T without a check.
                    FileReader(file).use { inputStreamReader ->
                        item = gson.fromJson<T>(inputStreamReader, clazz)
                        file.delete()
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JsonIOException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } finally {
                // The finally block also deletes the file after a parse error, so a bad file is
                // never read again.
                if (file.exists()) {
                    file.delete()
                }
            }
            return item
        }
    }
}
