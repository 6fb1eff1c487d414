/*
 * Tests the pieces MainActivity uses, each on its own under Robolectric. It covers how the reel
 * adapter maps rows to items, how belivePhone judges the SIM country and operator name, how
 * SharedManagerPreference saves a URL and clears everything back to its defaults, and how
 * PlatformOne survives a Parcel round trip. The tests share no state apart from the application
 * context.
 */
package htb.hurb.hunterbottle

import android.os.Parcel
import android.telephony.TelephonyManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import htb.hurb.hunterbottle.data.ListenerGlobal
import htb.hurb.hunterbottle.data.PlatformOne
import htb.hurb.hunterbottle.data.SharedManagerPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aReelRepeatsTheList20TimesAndRowNShowsItemNModSize() {
        val items = arrayListOf(TwoData(R.drawable._1, 1), TwoData(R.drawable._2, 2), TwoData(R.drawable._3, 3),
            TwoData(R.drawable._4, 4), TwoData(R.drawable._5, 5))
        // The listener is left empty, since only the binding is checked.
        val adapter = ListenerGlobal(items) {}
        assertEquals(100, adapter.itemCount)
        // Inflating the row view needs a parent RecyclerView that already has a layout manager.
        val holder = adapter.onCreateViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, 0)
        // Row 12 of 100 maps to item 12 % 5 = 2, the third entry, so its image must be _3.
        adapter.onBindViewHolder(holder, 12)
        val shown = holder.itemView.findViewById<ImageView>(R.id.square_id).drawable
        assertEquals(R.drawable._3, shadowOf(shown).createdFromResId)
    }

    @Test
    fun belivePhoneNeedsSimCountryUsOrInAndAnOperatorName() {
        val phone = shadowOf(context.getSystemService(TelephonyManager::class.java))
        // Both conditions must hold: "us" with an operator name passes, "fr" fails on the country,
        // and "in" with an empty operator name fails on the name.
        phone.setSimCountryIso("us")
        phone.setSimOperatorName("Carrier")
        assertTrue(belivePhone(context))
        phone.setSimCountryIso("fr")
        assertFalse(belivePhone(context))
        phone.setSimCountryIso("in")
        phone.setSimOperatorName("")
        assertFalse(belivePhone(context))
    }

    @Test
    fun savedUrlComesBackAndClearForgetsEverything() {
        val prefs = SharedManagerPreference.getInstance(context)
        prefs.saveWebUrl("https://example.org/")
        prefs.saveUserGamer(PlatformOne(300, 4000).apply { minBet = 70 })
        assertEquals("https://example.org/", prefs.url)
        // Clearing resets the URL to an empty string and PlatformOne to the fresh defaults of bank
        // 12580 and minBet 20, whatever was saved before.
        prefs.clear()
        assertEquals("", prefs.url)
        assertEquals(12580, prefs.platformOne.bank)
        assertEquals(20, prefs.platformOne.minBet)
    }

    @Test
    fun platformOneComesBackWholeFromAParcel() {
        val parcel = Parcel.obtain()
        // minBet and today are set after construction, so the round trip shows that the parcel
        // carries them as well as the constructor's bet and bank.
        PlatformOne(300, 4000).apply { minBet = 70; today = 123L }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = PlatformOne.createFromParcel(parcel)
        assertEquals(listOf<Any>(300, 4000, 70, 123L), listOf<Any>(back.bet, back.bank, back.minBet, back.today))
    }
}
