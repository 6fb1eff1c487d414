/*
 * Runs a five-reel slot game on a coin balance and bet held in a PlatformOne object from
 * SharedManagerPreference. onCreate credits a daily bonus, gives every reel the same shuffled
 * 105-entry list and wires the bet and spin buttons. spin scrolls each reel to a random target,
 * and scoreSpin runs once all five reels report idle. Changes to platformOne are written back
 * through save on pause, stop and destroy.
 */
package htb.hurb.hunterbottle

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import htb.hurb.hunterbottle.data.ListenerGlobal
import htb.hurb.hunterbottle.data.PlatformOne
import htb.hurb.hunterbottle.data.SharedManagerPreference
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class MainActivity : AppCompatActivity() {

    private val reels = ArrayList<RecyclerView>()
    /**
     * One shared list backs every reel's adapter and scoreSpin, so a reel's target position names
     * an entry in the same list scoreSpin reads.
     */
    lateinit var items :ArrayList<TwoData>
    private lateinit var platformOne : PlatformOne

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        platformOne = SharedManagerPreference.getInstance(this).platformOne
        // Counts whole days since the stored timestamp, truncated; for example, 50 hours gives 2.
        val days = TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().timeInMillis - platformOne.today)

        // The bonus is 212 coins per elapsed day, so 3 days gives 636.
        if(days>0) {
            Toast.makeText(this, "${212 * days} coins got", Toast.LENGTH_LONG).show()
            // Resetting the timestamp to now means the next bonus needs another full day from this
            // launch.
            platformOne.today = System.currentTimeMillis()
            platformOne.bank = platformOne.bank + (212 * days.toInt())
        }
        // Every reel shows the same order, so equal positions on different reels hold the same
        // symbol.
        items = generateList().shuffled() as ArrayList<TwoData>
        reels.add(findViewById(R.id._1))
        reels.add(findViewById(R.id._2))
        reels.add(findViewById(R.id._3))
        reels.add(findViewById(R.id._5))
        reels.add(findViewById(R.id._4))

        reels.forEach {
            it.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
            it.adapter = ListenerGlobal(items) {
            }
            // Each reel starts at its own random position, from 0 to 39.
            it.scrollToPosition(Random.nextInt(0,40))
        }
        setUpControls()
    }
    private fun spin() {
        val targets = Random.run {
            // Targets span ten passes of the list: with 105 entries, 0 to 1049; scoreSpin
            // reduces them by modulo.
            listOf(nextInt(0,items.size*10),
                nextInt(0,items.size*10),
                nextInt(0,items.size*10),
                nextInt(0,items.size*10),
                nextInt(0,items.size*10))
        }

        // These two locals are captured by all five listeners of this spin, so each spin tracks
        // its own reels.
        var spinning = mutableListOf(true, true, true, true, true)
        var unscored = true
        // Reel index matches both the target in targets and the flag in spinning.
        reels.forEachIndexed { index, recyclerView ->

            Smoother(recyclerView.context).apply {
                targetPosition = targets[index]
                recyclerView.layoutManager?.startSmoothScroll(this)
            }

            // Only this spin's listener stays, so an earlier spin is never scored again.
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // the result is evaluated once, after every reel has stopped
                        spinning[index] = false
                        if(unscored) {
                            if (spinning.none { it }) {
                                scoreSpin(targets)
                                // Clearing unscored stops later idle events from these listeners
                                // scoring the spin again.
                                unscored = false
                                spinning = mutableListOf(true, true, true, true, true)
                            }
                        }
                    }
                }
            })

        }
    }

    private fun setUpControls() {
        // The bet changes in steps of 50 and cannot go below 0.
        findViewById<TextView>(R.id.pay).text = platformOne.minBet.toString()
        findViewById<ImageView>(R.id.plus).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                platformOne.minBet+=50
                findViewById<TextView>(R.id.pay).text = platformOne.minBet.toString()
            }
        })
        findViewById<ImageView>(R.id.minus).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                platformOne.minBet-=50
                if(platformOne.minBet<0){
                    platformOne.minBet = 0
                }
                findViewById<TextView>(R.id.pay).text = platformOne.minBet.toString()
            }
        })

        findViewById<TextView>(R.id.score_tv).text = platformOne.bank.toString()
        findViewById<ImageView>(R.id.spin_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A spin needs the balance to cover the bet, so a balance of 100 with a bet of 150
                // shows the toast. A bet of 0 is always allowed.
                if(platformOne.bank-platformOne.minBet>=0) {
                    spin()
                    // The bet is taken as soon as the scrolls start, and any win is added later,
                    // when the listeners report idle.
                    platformOne.bank-=platformOne.minBet
                    findViewById<TextView>(R.id.score_tv).text = platformOne.bank.toString()

                } else {
                    Toast.makeText(this@MainActivity, "no money", Toast.LENGTH_LONG).show()
                }
            }
        })

    }

    // a win needs every reel to stop on the same item
    private fun scoreSpin(targets: List<Int>) {
        // The modulo folds a target back into the list, so with 105 entries a target of 1049 maps
        // to index 104.
        val first = items[targets[0]%(items.size)]
        targets.forEach { i ->
            if(first!=items[i%(items.size)]){
                Toast.makeText(this, "lose", Toast.LENGTH_LONG).show()
                // Leaves scoreSpin on the first mismatch, so only one toast shows.
                return
            }

        }
        Toast.makeText(this, "win", Toast.LENGTH_LONG).show()
        // A win pays a flat 500, whatever the bet.
        platformOne.bank+=500
        findViewById<TextView>(R.id.score_tv).text = platformOne.bank.toString()

    }

    private fun save() {
        // Writes the current platformOne, holding the balance, bet and bonus timestamp, back
        // through the preference manager.
        SharedManagerPreference.getInstance(this).saveUserGamer(platformOne)
    }

    override fun onPause() {
        // Saving at each of these lifecycle callbacks keeps the stored balance current whichever
        // of them is the last to run.
        save()
        super.onPause()
    }

    override fun onStop() {
        save()
        super.onStop()
    }

    override fun onDestroy() {
        save()
        super.onDestroy()
    }
}
