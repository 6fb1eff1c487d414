package htb.hurb.hunterbottle

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls a reel to its target row and stops with that row at the top, so the five targets
 * that scoreSpin scores stand in one line.
 */
class Smoother(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
