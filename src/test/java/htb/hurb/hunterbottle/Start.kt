package htb.hurb.hunterbottle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The app's start on Robolectric, its host here: launches MainActivity as Android does, taps the
 * views that -Dtaps names (ids, comma-separated, e.g. plus,spin_btn), letting the reels stop after
 * each, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        System.getProperty("taps", "").split(",").filter { it.isNotBlank() }.forEach {
            activity.findViewById<View>(activity.resources.getIdentifier(it, "id", activity.packageName)).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
            println("$it: ${ShadowToast.getTextOfLatestToast()}")
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
