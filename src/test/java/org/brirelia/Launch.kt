/*
 * Opens one screen under Robolectric with the local API server running. It opens either the
 * useful-materials screen for an event id, or the filter screen after seeding three categories
 * into the app's database. It then idles the main looper for a fixed time so replies can arrive,
 * prints the visible texts in view-tree order and renders the decor view into a PNG under target/.
 */
package org.brirelia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.Dao
import org.brirelia.presentation.ui.activities.event.EventsFilterActivity
import org.brirelia.presentation.ui.activities.event.api.Category
import org.brirelia.presentation.ui.activities.useful.UsefulActivity
import org.brirelia.presentation.ui.core.DatabaseHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts a screen against the stand-in server, prints the texts it shows and writes a PNG of it
 * to target/. Not a test: run it with mvn -q test -Dtest=Launch -Dscreen=filter (or
 * -Dscreen=useful -Devent=7).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Any value other than "useful", including the default, takes the filter branch.
        val screen = System.getProperty("screen", "filter")
        startStandIn().use {
            val controller = if (screen == "useful") {
                // The event id defaults to 7; a non-numeric value makes toInt throw.
                Robolectric.buildActivity(UsefulActivity::class.java, Intent(app, UsefulActivity::class.java)
                    .putExtra("EVENT_ID_TAG", System.getProperty("event", "7").toInt()))
            } else {
                // Stands in for the part of the app that stores the categories.
                val dao: Dao<Category, Int> = OpenHelperManager.getHelper(app, DatabaseHelper::class.java).getDao(Category::class.java)
                // Ids come from index + 1, so the categories get ids 1, 2 and 3; createOrUpdate
                // overwrites a row that already has that id.
                listOf("Conferences", "Meetups", "Workshops").forEachIndexed { i, name ->
                    dao.createOrUpdate(Category().apply { id = i + 1; this.name = name })
                }
                // Balances the getHelper call above, so the helper's use count drops back before
                // the activity opens it.
                OpenHelperManager.releaseHelper()
                Robolectric.buildActivity(EventsFilterActivity::class.java)
            }
            val activity: Activity = controller.setup().get()
            val start = System.currentTimeMillis()
            // The condition only turns true after 1.5 s, well under waitFor's 10 s limit, so this
            // is a fixed wait that keeps delivering main-looper work.
            waitFor { System.currentTimeMillis() - start > 1500 }
            printTexts(activity.window.decorView)
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screen-$screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    /**
     * Pre-order walk that skips hidden subtrees. A TextView prints its text, or its hint in
     * brackets when the text is empty, and nothing when both are missing.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) {
            println(if (view.text.isNotEmpty()) view.text else "[${view.hint}]")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
