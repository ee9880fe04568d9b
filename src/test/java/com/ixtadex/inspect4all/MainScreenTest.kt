package com.ixtadex.inspect4all

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Jobs 17 and 18: the first setup syncs the account's data, then the main screen shows its forms. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val standIn = Phone.StandIn()
    private val server get() = standIn.server

    @Test
    fun setupSyncsTheFormsAndTheMainScreenShowsThem() {
        // signIn follows splash, onboarding, login and setup, running each requested sync, and
        // returns the main screen's controller.
        val main = Phone.signIn(compose).get()
        assertEquals("com.ixtadex.inspect4all.installed.main.MainActivity", main.javaClass.name)
        val log = server.store().requestLog
        assertTrue(log.any { it.startsWith("POST /mobileapi/v1/en-US/FormsDrafts -> 200") })
        // Exactly three successful FormVersion posts, the same count the grid adapter must report
        // below.
        assertEquals(3, log.count { it.startsWith("POST /mobileapi/v1/en-US/FormVersion -> 200") })

        val grid = main.findViewById<RecyclerView>(R.id.form_grid)
        assertEquals(3, grid.adapter!!.itemCount)
        // The what's new banner takes room at the top: lay the grid out tall enough for every tile.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(grid.width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, grid.width, 4000)
        // Only tiles the grid has laid out exist as children, which is why the grid is laid out
        // tall first.
        val shown = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.form_tile_name).text.toString() }
        // The list of names seen is the failure message.
        assertTrue(shown.toString(), shown.contains("Fire safety check"))
    }
}
