/*
 * Drives the events filter screen under Robolectric with the local API server and two categories
 * seeded in its ORMLite database. Each test builds the screen, acts on its views or menu, and
 * checks the result intent, the saved preferences, the application's filter store or the database.
 * Property initializers start the server and open a database helper for every test instance. The
 * location tests set up the Robolectric LocationManager shadow before the screen launches.
 */
package org.brirelia.presentation.ui.activities.event.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.Dao
import de.greenrobot.event.EventBus
import org.brirelia.R
import org.brirelia.app.AndroidApplication
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.activities.event.EventsFilterActivity
import org.brirelia.presentation.ui.activities.event.api.Category
import org.brirelia.presentation.ui.core.DatabaseHelper
import org.brirelia.presentation.ui.event.user_location.event_bus_pojo.CityNameEvent
import org.brirelia.presentation.ui.transport.SearchCitiesEditView
import org.brirelia.startStandIn
import org.brirelia.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FilterFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startStandIn()
    private val categories: Dao<Category, Int> = OpenHelperManager.getHelper(app, DatabaseHelper::class.java).getDao(Category::class.java)
    /**
     * Only built here; launch creates and shows the screen, and tearDown destroys it.
     */
    private val controller = Robolectric.buildActivity(EventsFilterActivity::class.java)

    @Before
    fun setUp() {
        // Inserted with create, so ids 1 and 2 show up at list positions 0 and 1.
        categories.create(Category().apply { id = 1; name = "Music" })
        categories.create(Category().apply { id = 2; name = "Tech" })
    }

    @After
    fun tearDown() {
        // Destroying the screen releases its helper too, so the next test opens a new database.
        controller.destroy()
        // Balances the getHelper call made when the categories field was set.
        OpenHelperManager.releaseHelper()
        server.close()
    }

    private fun launch(): Activity = controller.setup().get()

    /**
     * Waits until the list has bound the row at that position; each row view is itself the
     * CheckBox.
     */
    private fun categoryBox(activity: Activity, position: Int): CheckBox {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView as CheckBox
    }

    @Test
    fun acceptReturnsTheFilterAndSavesIt() {
        val activity = launch()
        assertEquals("Tech", categoryBox(activity, 1).text.toString())
        activity.findViewById<EditText>(R.id.search_field).setText("Kotlin")
        // The clear button appears once the search field holds text.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clear_event_name_button).visibility)
        categoryBox(activity, 1).performClick()
        // A click on the box writes the checked flag to the stored category right away.
        assertTrue(categories.queryForId(2).isChecked)

        activity.findViewById<View>(R.id.from).performClick()
        // The date picker opens as a DatePickerFragment tagged with its class name. Waiting for it
        // makes sure the dialog exists before ShadowDialog hands it out.
        waitFor { (activity as EventsFilterActivity).supportFragmentManager.findFragmentByTag(DatePickerFragment::class.java.name) != null }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2026, Calendar.MARCH, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The expected value is local midnight of 5 March 2026 in the default time zone.
        val march5 = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 5, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // The from field shows day and short month once the pick is applied.
        waitFor { activity.findViewById<TextView>(R.id.from).text.toString() == "05 Mar" }

        activity.findViewById<View>(R.id.searchButtonFooter).performClick()
        // The footer button finishes the screen with RESULT_OK and the filter extras.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("Kotlin", result.getStringExtra("SEARCH_QUERY"))
        assertEquals(march5, result.getLongExtra("SEARCH_FROM", -1))
        // No city was picked, so the index is -1; the default of 0 keeps a missing extra from
        // passing.
        assertEquals(-1L, result.getLongExtra("SEARCH_CITY_INDEX", 0))
        // Only the checked category, id 2, is returned.
        assertEquals(listOf(2), (result.getSerializableExtra("SEARCH_CATEGORY_LIST") as ArrayList<*>).map { (it as Category).id })
        // The same values are also saved to AppPreferences and to the application's filter store.
        assertEquals("Kotlin", AppPreferences.getSearchFieldEventName())
        assertEquals(march5, AppPreferences.getSearchFieldStartDate())
        assertEquals(march5, (app as AndroidApplication).eventsFilterStore!!.fromDate)
    }

    @Test
    fun emptyFilterClearsTheSavedOneInsteadOfSaving() {
        // Saved before launch, so the search field is prefilled from preferences.
        AppPreferences.setSearchFieldEventName("Jazz")
        val activity = launch()
        assertEquals("Jazz", activity.findViewById<EditText>(R.id.search_field).text.toString())
        activity.findViewById<View>(R.id.clear_event_name_button).performClick()

        // Accepting an empty filter through the menu still returns RESULT_OK, and afterwards the
        // saved name reads as null.
        shadowOf(activity).clickMenuItem(R.id.action_accept)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("", shadowOf(activity).resultIntent.getStringExtra("SEARCH_QUERY"))
        assertNull(AppPreferences.getSearchFieldEventName())
    }

    @Test
    fun closeAllUnchecksTheStoredCategories() {
        // Marked checked in the database before launch, so the first box starts checked.
        categories.update(categories.queryForId(1).apply { isChecked = true })
        val activity = launch()
        assertTrue(categoryBox(activity, 0).isChecked)

        shadowOf(activity).clickMenuItem(R.id.close_all_filters)
        // Close all sets no result and leaves the screen open. The unchecking reaches the database
        // later, hence the waitFor.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(activity.isFinishing)
        waitFor { !categories.queryForId(1).isChecked }
    }

    @Test
    fun locationLookupEndsInCityNameEventWhichFillsTheCity() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is on and has a known last location, so the button starts a lookup instead of asking
        // to enable location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.55; longitude = 9.99 })
        val activity = launch()
        val progress = activity.findViewById<View>(R.id.taxi_progress_bar)
        activity.findViewById<View>(R.id.locationBtn).performClick()
        // The progress bar shows for the lookup and hides when it ends.
        assertEquals(View.VISIBLE, progress.visibility)
        // Robolectric's geocoder knows no address here, so the lookup ends with no city.
        waitFor { progress.visibility == View.GONE }

        val city = activity.findViewById<SearchCitiesEditView>(R.id.location_search_view)
        // Posting on the default EventBus fills the city field before post returns, so the text is
        // checked at once.
        EventBus.getDefault().post(CityNameEvent("Hamburg"))
        assertEquals("Hamburg", city.text.toString())
        // One suggestion is expected for the typed city, and no city id is set until a suggestion
        // is picked.
        waitFor { city.adapter?.count == 1 }
        assertNull(city.city!!.id)
        // onItemClick needs an AdapterView, so a throwaway ListView wraps the field's adapter.
        // Picking position 0 sets city id 3.
        city.onItemClickListener.onItemClick(ListView(activity).apply { adapter = city.adapter }, null, 0, 0)
        assertEquals(3L, city.city!!.id)
    }

    @Test
    fun locationOffShowsTheDialogThatOpensTheSettings() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With both providers off, the button shows the settings dialog rather than starting a
        // lookup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val activity = launch()

        activity.findViewById<View>(R.id.locationBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // No lookup starts, so the progress bar stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.taxi_progress_bar).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
