package com.miterex.official

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.miterex.official.utils.SharedPreferences
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README), not a test: starts the app from its launcher activity against
 * the stand-in server, prints the texts of the home tab's visible rows and saves a screenshot as
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val main = launch().get()
        val list = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        waitFor(30) { (list.adapter?.itemCount ?: 0) > 0 }
        val screen = layOut(main)

        println("Home of ${SharedPreferences.activeSite}:")
        // Rows whose text is only separators or whitespace are skipped.
        list.rowTexts().filter { it.replace("|", "").isNotBlank() }.forEach { println("  $it") }

        // Drawing gives real pixels only because the class runs in native graphics mode.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality value is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
