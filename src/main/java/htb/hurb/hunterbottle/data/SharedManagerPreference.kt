/*
 * Stores a web URL and the four fields of a PlatformOne in one private SharedPreferences file.
 * Each read of platformOne builds a new PlatformOne from the saved values, or from defaults where
 * none are saved. Callers get the single shared instance through getInstance, which binds it to
 * the application context. Saving a PlatformOne and reading platformOne use matching keys, so a
 * saved object reads back with the same values.
 */
package htb.hurb.hunterbottle.data

import android.content.Context
import java.util.Calendar

class SharedManagerPreference private constructor(private val mCtx: Context) {
    val url:String get(){
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        // Gives an empty string when no URL has been saved.
        return sharedPreferences.getString("url","").toString()
    }

    fun saveWebUrl(url:String){
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("url", url)
        editor.commit()
        editor.apply()
    }

    val platformOne: PlatformOne get() {
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        // Without saved values, a new player starts with bet 200 and bank 12580.
        val one = PlatformOne(sharedPreferences.getInt("bet",200),
            sharedPreferences.getInt("bank",12580))
        val currentTime = Calendar.getInstance()
        // A missing timestamp falls back to the moment of this read.
        one.today = sharedPreferences.getLong("today",currentTime.timeInMillis)
        one.minBet = sharedPreferences.getInt("minbet",20)
        return one
    }

    fun saveUserGamer(one:PlatformOne) {
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("bet", one.bet)
        editor.putInt("bank", one.bank)
        editor.putLong("today",one.today)
        editor.putInt("minbet",one.minBet)
        editor.commit()
        editor.apply()
    }

    fun clear() {
        val sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Removes the URL too, so later reads return the defaults.
        editor.clear()
        editor.apply()
    }

    companion object {
        val SHARED_PREF_NAME = "my_shared_preff"
        private val SHARED_PREF_ADVER = "my_shared_adver"
        @Synchronized
        fun getInstance(mCtx: Context):SharedManagerPreference {

            if (SharedManagerPreference.mInstance == null) {
                // Only the first context's application is kept; later calls ignore theirs.
                SharedManagerPreference.mInstance = SharedManagerPreference(mCtx.applicationContext)
            }

            return SharedManagerPreference.mInstance as SharedManagerPreference
        }

        private var mInstance: SharedManagerPreference? = null

    }
}
