/*
 * Drives MainActivity through Robolectric and checks the game from the outside: the starting bank
 * and bet, the bet buttons, spinning the five reels, paying or not paying out, saving progress and
 * the daily bonus. Every test starts from cleared preferences, launches the activity, taps views
 * by id and then advances the main looper clock so that the reel scrolls can finish. Reels are
 * first nudged a pixel off row 0, so that every spin really moves them. Results are read from the
 * bank and bet text views, from the toasts shown and from the saved PlatformOne.
 */
package htb.hurb.hunterbottle

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import htb.hurb.hunterbottle.data.PlatformOne
import htb.hurb.hunterbottle.data.SharedManagerPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter rather than a stored value, so each use fetches the instance for the current test's
     * application.
     */
    private val prefs get() = SharedManagerPreference.getInstance(RuntimeEnvironment.getApplication())

    /**
     * Runs before each test, so each one starts from the defaults of bank 12580 and bet 20.
     */
    @Before
    fun freshInstall() = prefs.clear()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun MainActivity.reels() = listOf(R.id._1, R.id._2, R.id._3, R.id._4, R.id._5).map { findViewById<RecyclerView>(it) }

    /**
     * Advances the paused main looper's clock, which runs the smooth scroll animations and any
     * callbacks posted in that time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Each reel rests a pixel off row 0, so every target is a move away: a reel that doesn't move never reports stopping. */
    private fun MainActivity.readyReels() {
        // An offset of -1 leaves row 0 one pixel above the top.
        reels().forEach { (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, -1) }
        idle(1)
    }

    private fun MainActivity.spinUntilStopped() {
        readyReels()
        tap(R.id.spin_btn)
        idle(120)
    }

    @Test
    fun opensWithFiveFilledReelsAtRandomRowsAndFreshBankAndBet() {
        val activity = launch().get()
        assertEquals("12580", activity.text(R.id.score_tv))
        assertEquals("20", activity.text(R.id.pay))
        activity.reels().forEach {
            // Each reel repeats the item list 20 times, so 5 items give 100 rows.
            assertEquals(activity.items.size * 20, it.adapter!!.itemCount)
            // The starting row is random but always lies within the first 40 rows.
            assertTrue((it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() in 0 until 40)
            assertNotNull((it.getChildAt(0) as ImageView).drawable)
        }
    }

    @Test
    fun plusAndMinusStepTheBetBy50AndNeverBelowZero() {
        val activity = launch().get()
        activity.tap(R.id.plus)
        assertEquals("70", activity.text(R.id.pay))
        activity.tap(R.id.minus)
        activity.tap(R.id.minus)
        assertEquals("0", activity.text(R.id.pay))
    }

    @Test
    fun spinTakesTheBetAtOnceAndStopsEveryReelWithItsTargetOnTop() {
        val activity = launch().get()
        // Records the row that each reel's smooth scroll aims at, one slot per reel in the order
        // of reels().
        val targets = IntArray(5)
        activity.reels().forEachIndexed { index, reel ->
            reel.layoutManager = object : LinearLayoutManager(activity) {
                override fun startSmoothScroll(smoothScroller: RecyclerView.SmoothScroller) {
                    targets[index] = smoothScroller.targetPosition
                    super.startSmoothScroll(smoothScroller)
                }
            }
        }
        activity.readyReels()
        activity.tap(R.id.spin_btn)
        // The bet of 20 leaves the bank at once, before any reel stops: 12580 - 20 = 12560.
        assertEquals("12560", activity.text(R.id.score_tv))
        activity.reels().forEach { assertTrue(it.layoutManager!!.isSmoothScrolling) }
        idle(120)
        activity.reels().forEachIndexed { index, reel ->
            assertEquals(targets[index], (reel.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        }
        // A row shows the item at row % size, so the spin counts as a win only when all five
        // target rows map to the same item.
        val won = targets.map { activity.items[it % activity.items.size] }.distinct().size == 1
        assertEquals(if (won) "win" else "lose", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fiveAlikeTargetsWin500OnceEachSpin() {
        val activity = launch().get()
        // Every entry becomes the same object, so any five targets match. Two spins of 20 each
        // with a 500 win each give 12580 - 20 + 500 - 20 + 500 = 13540.
        activity.items.fill(activity.items[0])
        activity.spinUntilStopped()
        activity.spinUntilStopped()
        assertEquals("win", ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("13540", activity.text(R.id.score_tv))
    }

    @Test
    fun mixedTargetsLoseAndPayNothing() {
        val activity = launch().get()
        // Each item is swapped for a new TwoData with the same image and number. The test expects
        // this spin to lose and to keep only the bet.
        activity.items.replaceAll { TwoData(it.image, it.number) }
        activity.spinUntilStopped()
        assertEquals("lose", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("12560", activity.text(R.id.score_tv))
    }

    @Test
    fun aBetAboveTheBankTakesNothing() {
        // With a bank of 10, the bet is larger than the bank. The spin shows "no money", takes
        // nothing and starts no reel.
        prefs.saveUserGamer(PlatformOne(200, 10))
        val activity = launch().get()
        activity.tap(R.id.spin_btn)
        assertEquals("no money", ShadowToast.getTextOfLatestToast())
        assertEquals("10", activity.text(R.id.score_tv))
        activity.reels().forEach { assertFalse(it.layoutManager!!.isSmoothScrolling) }
    }

    @Test
    fun progressSavedOnLeavingShowsAtTheNextLaunch() {
        val controller = launch()
        controller.get().tap(R.id.plus)
        controller.get().spinUntilStopped()
        val bank = controller.get().text(R.id.score_tv)
        // Progress is written on pause, which is why minBet already reads 70 before stop and
        // destroy.
        controller.pause()
        assertEquals(70, prefs.platformOne.minBet)
        controller.stop().destroy()
        val again = launch().get()
        assertEquals("70", again.text(R.id.pay))
        assertEquals(bank, again.text(R.id.score_tv))
    }

    @Test
    fun eachWholeDayAwayAdds212AndRestartsTheDay() {
        val hour = 3_600_000L
        // 23 hours is less than one whole day away, so the bank stays at 1000 and no toast is
        // shown.
        prefs.saveUserGamer(PlatformOne(200, 1000).apply { today -= 23 * hour })
        assertEquals("1000", launch().get().text(R.id.score_tv))
        assertEquals(0, ShadowToast.shownToastCount())

        // 49 hours holds two whole days: 2 × 212 = 424 is added, giving 1000 + 424 = 1424. The
        // saved day then restarts near the current time.
        prefs.saveUserGamer(PlatformOne(200, 1000).apply { today -= 49 * hour })
        val controller = launch()
        assertEquals("1424", controller.get().text(R.id.score_tv))
        assertEquals("424 coins got", ShadowToast.getTextOfLatestToast())
        controller.pause()
        assertTrue(System.currentTimeMillis() - prefs.platformOne.today < hour)
    }
}
