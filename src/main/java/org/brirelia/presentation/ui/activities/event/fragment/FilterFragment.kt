/*
 * Screen for building an event search filter from an event-name query, a city, a from/to date
 * range and categories loaded from the database. initView restores the last applied values from
 * AppPreferences and wires every button to onClick. applyFilter collects the inputs, stores an
 * EventsFilter on the application object, then either persists the values or wipes them. It then
 * returns them to the host activity in an Intent and finishes it. Between onStart and onStop an
 * EventBus listener receives results of the device-location city lookup, and fromDate and toDate
 * use 0 to mean "no bound chosen".
 */
package org.brirelia.presentation.ui.activities.event.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.greenrobot.event.EventBus

import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.brirelia.R
import org.brirelia.app.AndroidApplication
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.activities.event.api.Category
import org.brirelia.presentation.ui.activities.event.fragment.adapter.CategoriesAdapter
import org.brirelia.presentation.ui.activities.event.fragment.entity.City
import org.brirelia.presentation.ui.core.BaseDBFragment
import org.brirelia.presentation.ui.event.user_location.UserLocation
import org.brirelia.presentation.ui.event.user_location.event_bus_pojo.CityNameEvent
import org.brirelia.presentation.ui.event.user_location.event_bus_pojo.ErrorEnableLocationEvent
import org.brirelia.presentation.ui.transport.SearchCitiesEditView
import org.brirelia.presentation.ui.utils.DateFormatUtil
import org.brirelia.presentation.ui.utils.L
import org.brirelia.presentation.ui.utils.SystemUtils

/**
 * The fragment is its own click listener; onClick dispatches on the clicked view's id to the
 * matching clear, date, location or apply action.
 */
class FilterFragment : BaseDBFragment(), View.OnClickListener {
    private var searchEvent: EditText? = null
    private var searchCity: SearchCitiesEditView? = null

    private var categories: ArrayList<Category>? = null
    private var categoriesAdapter: CategoriesAdapter? = null

    /**
     * Range bounds in epoch milliseconds; 0 means unset, which clickFrom and clickTo read as "open
     * the picker at now" and isEmptyFilter and setValuesInPreferences read as no bound.
     */
    private var fromDate: Long = 0
    private var toDate: Long = 0

    private var mProgressBar: ProgressBar? = null

    /**
     * Registered with the default EventBus only between onStart and onStop, so location results
     * posted while the fragment is stopped are not handled here.
     */
    private val mEventBusEventListener = EventBusEventListener()

    override val contentView: Int
        get() = R.layout.events_filter_fragment

    /**
     * Call order matters: initSearchCityView and initSearchEventView assign searchCity and
     * searchEvent, which initSearchFields and applyFilter later dereference with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        initActionBar()
        initSearchCityView()
        initSearchEventView()
        initCategories()
        initSearchFields()

        view?.findViewById<View>(R.id.clear_event_name_button)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.clear_city_button)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.locationBtn)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.from)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.to)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.clear_from_button)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.clear_to_button)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.searchButtonFooter)?.setOnClickListener(this)
    }

    /**
     * Restores the last applied filter. Dates are restored only when the stored value is positive,
     * matching the 0-means-unset rule, and the matching clear buttons are shown only for restored
     * values.
     */
    private fun initSearchFields(){
        if (view != null) {
            val searchFieldEventName = AppPreferences.getSearchFieldEventName()
            if (searchFieldEventName != null) {
                setText(R.id.search_field, searchFieldEventName)
                view!!.findViewById<View>(R.id.clear_event_name_button).visibility = View.VISIBLE
            }

            val searchFieldCity = AppPreferences.getSearchFieldCity()

            val currentCity = AppPreferences.getCurrentCity()

            // With no saved search city the field falls back to the current city from preferences;
            // the clear button is shown in both branches.
            val city = City()
            if (searchFieldCity != null) {
                city.setCity(searchFieldCity)
                searchCity!!.city = city

                view!!.findViewById<View>(R.id.clear_city_button).visibility = View.VISIBLE
            } else {
                city.setCity(currentCity)
                searchCity!!.city = city

                view!!.findViewById<View>(R.id.clear_city_button).visibility = View.VISIBLE
            }

            val searchFieldStartDate = AppPreferences.getSearchFieldStartDate()
            if (searchFieldStartDate > 0) {
                fromDate = searchFieldStartDate
                setText(R.id.from, dateFormat.format(Date(searchFieldStartDate)))
                view!!.findViewById<View>(R.id.clear_from_button).visibility = View.VISIBLE
            }

            val searchFieldEndDate = AppPreferences.getSearchFieldEndDate()
            if (searchFieldEndDate > 0) {
                toDate = searchFieldEndDate
                setText(R.id.to, dateFormat.format(Date(searchFieldEndDate)))
                view!!.findViewById<View>(R.id.clear_to_button).visibility = View.VISIBLE
            }

        }
    }

    override fun onStart() {
        super.onStart()

        EventBus.getDefault().register(mEventBusEventListener)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(mEventBusEventListener)

        super.onStop()
    }

    /**
     * Clearing first keeps items the host activity added from appearing next to the filter
     * actions.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.filter_events, menu)
    }

    /**
     * Only the home item returns immediately; accept and close-all run their action and then fall
     * through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                return clickHome()
            }
            R.id.action_accept -> {
                applyFilter()
            }
            R.id.close_all_filters -> {
                clickCloseAllFilters()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun clickHome(): Boolean {
        SystemUtils.hideKeyboard(searchCity)
        activity!!.onBackPressed()

        return true
    }

    /**
     * Sets RESULT_CANCELED but does not finish the activity, so the screen stays open with every
     * field reset.
     */
    private fun clickCloseAllFilters() {
        clearFilter()

        activity!!.setResult(Activity.RESULT_CANCELED)

        SystemUtils.hideKeyboard(searchCity)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clear_event_name_button -> clearEventName()
            R.id.clear_city_button -> clearCity()
            // The progress bar stays visible until EventBusEventListener receives either a
            // CityNameEvent or an ErrorEnableLocationEvent.
            R.id.locationBtn -> {
                setProgressVisibility(View.VISIBLE)
                UserLocation.findCity(activity!!.applicationContext)
            }
            R.id.from -> clickFrom()
            R.id.to -> clickTo()
            R.id.clear_from_button -> clearFrom()
            R.id.clear_to_button -> clearTo()
            R.id.searchButton -> applyFilter()
            R.id.searchButtonFooter -> applyFilter()
        }
    }

    private fun clickFrom() {
        Log.v(",", "")

        // Example: with fromDate 0 the picker opens on the current time; after a pick it reopens
        // on that chosen value.
        val date = if (fromDate == 0L) System.currentTimeMillis() else fromDate
        // When a date is set, the millis are stored, the label is formatted with the shared
        // dateFormat and the clear button is revealed.
        openDateDialog(date, object : DatePickerFragment.OnDateSetListener {
            override fun onDateSet(millis: Long) {
                fromDate = millis

                setText(R.id.from, dateFormat.format(Date(fromDate)))

                view!!.findViewById<View>(R.id.clear_from_button).visibility = View.VISIBLE
            }
        })
    }


    private fun clickTo() {
        Log.v(",", "")

        val date = if (toDate == 0L) System.currentTimeMillis() else toDate
        openDateDialog(date, object : DatePickerFragment.OnDateSetListener {
            override fun onDateSet(millis: Long) {
                toDate = millis

                setText(R.id.to, dateFormat.format(Date(toDate)))

                view!!.findViewById<View>(R.id.clear_to_button).visibility = View.VISIBLE
            }
        })
    }

    /**
     * The field is reset to the unset sentinel even when the view is gone; only the label and
     * button updates need the view.
     */
    private fun clearFrom() {
        fromDate = 0

        if (view != null) {
            view!!.findViewById<View>(R.id.clear_from_button).visibility = View.GONE

            // Puts back the placeholder text, so the label no longer shows a date.
            setText(R.id.from, getString(R.string.from))
        }
    }

    private fun clearTo() {
        toDate = 0

        if (view != null) {
            view!!.findViewById<View>(R.id.clear_to_button).visibility = View.GONE

            setText(R.id.to, getString(R.string.to))
        }
    }

    private fun clearEventName() {
        if (view != null) {
            view!!.findViewById<View>(R.id.clear_event_name_button).visibility = View.GONE

            setText(R.id.search_field, "")
        }
    }

    /**
     * Clears the city text field; FilterTextWatcher also hides the clear button once the text
     * becomes empty.
     */
    private fun clearCity() {
        if (view != null) {
            view!!.findViewById<View>(R.id.clear_city_button).visibility = View.GONE

            searchCity!!.setText("")
        }
    }

    /**
     * Does nothing unless the host is an AppCompatActivity with a support action bar.
     */
    private fun initActionBar() {
        if (activity !is AppCompatActivity) return

        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.title = getString(R.string.search_event)
        }
    }

    /**
     * Loads every Category row through the helper's DAO. If the query throws, the error is only
     * logged and categoriesAdapter stays null, so applyFilter then uses an empty category list.
     */
    private fun initCategories() {
        try {
            categories = helper?.getDao(Category::class.java)?.queryForAll() as ArrayList<Category>?
            categoriesAdapter = CategoriesAdapter(categories as ArrayList<Category>, helper)

            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = categoriesAdapter
        } catch (e: SQLException) {
            L.e("Error SQL: " + e)
        }

    }

    /**
     * Needs the root view to exist: searchCity and the root view are dereferenced with !!.
     */
    private fun initSearchCityView() {
        searchCity = view?.findViewById(R.id.location_search_view)
        searchCity!!.setListItemResId(R.layout.simple_dropdown_item_1line_dark)
        searchCity!!.addTextChangedListener(FilterTextWatcher(view!!.findViewById<ImageView>(R.id.clear_city_button)))
        mProgressBar = view?.findViewById(R.id.taxi_progress_bar)
        view?.findViewById<View>(R.id.locationBtn)?.setOnClickListener(this)
    }

    private fun setProgressVisibility(visibility: Int) {
        if (mProgressBar != null)
            mProgressBar!!.visibility = visibility
    }

    /**
     * The keyboard's Done action hides the soft input and consumes the event; other actions return
     * false so default handling still runs.
     */
    private fun initSearchEventView() {
        searchEvent = view?.findViewById(R.id.search_field)
        searchEvent!!.imeOptions = EditorInfo.IME_ACTION_DONE
        searchEvent!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // This local is the fragment's root view; its window token is what
                    // hideSoftInputFromWindow needs.
                    val view = view
                    if (view != null) {
                        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    handled = true
                }
                return handled
            }
        })

        if (view != null)
            searchEvent!!.addTextChangedListener(FilterTextWatcher(view!!.findViewById<ImageView>(R.id.clear_event_name_button)))
    }

    /**
     * Persists one category's checked state through its DAO. It is called from the background
     * thread in uncheckedCategories, and SQL errors are logged, not rethrown.
     */
    internal fun updateCategory(category: Category) {
        try {
            val helper = helper
            if (helper != null) {
                val dao = helper.getDao(Category::class.java)
                if (dao != null) dao.update(category)
            }
        } catch (e: SQLException) {
            L.e(e.toString())
        }

    }

    /**
     * EventsFilter is stored on the application whether or not the filter is empty. A non-empty
     * filter enables the flag and persists its values; an empty one disables it and clears the UI
     * and preferences. The result is always RESULT_OK.
     */
    private fun applyFilter() {
        var categoryList = ArrayList<Category>()
        if (categoriesAdapter != null)
            categoryList = categoriesAdapter!!.checkedCategories

        val searchQuery = searchEvent!!.getText().toString()
        val city = searchCity!!.city
        // -1 for "no city" keeps the cityId <= 0 checks in isEmptyFilter and
        // setValuesInPreferences treating it as unset.
        val cityId = city?.id ?: -1L

        (activity!!.application as AndroidApplication).eventsFilterStore = EventsFilter(fromDate, toDate, city)

        if (!isEmptyFilter(searchQuery, fromDate, toDate, cityId, categoryList)){
            AppPreferences.setEventFilterEnabled(true)
            setValuesInPreferences(searchQuery, fromDate, toDate, city, cityId)
        } else {
            AppPreferences.setEventFilterEnabled(false)
            clearFilter()
        }

        setResultToActivity(searchQuery, fromDate, toDate, cityId, categoryList)
    }

    /**
     * Each field is either saved or has its preference cleared, so values from an earlier filter
     * do not linger. The city id is written only when positive.
     */
    private fun setValuesInPreferences(searchQuery: String, fromDate: Long, toDate: Long, city: City?, cityId: Long){
        if (!TextUtils.isEmpty(searchQuery))
            AppPreferences.setSearchFieldEventName(searchQuery)
        else AppPreferences.clearFilterEventName()

        if (city != null && !TextUtils.isEmpty(city.getCity())){
            AppPreferences.setSearchFieldCity(city.getCity())
        } else {
            AppPreferences.clearFilterEventCity()
            AppPreferences.clearFilterEventCityId()
        }

        if (cityId > 0)
            AppPreferences.setSearchFieldCityId(cityId)

        if (fromDate > 0) {
            AppPreferences.setSearchFieldStartDate(fromDate)
            view!!.findViewById<View>(R.id.clear_from_button).visibility = View.VISIBLE
        } else {
            AppPreferences.clearFilterEventStartDate()
        }

        if (toDate > 0) {
            AppPreferences.setSearchFieldEndDate(toDate)
            view!!.findViewById<View>(R.id.clear_to_button).visibility = View.VISIBLE
        } else {
            AppPreferences.clearFilterEventEndDate()
        }
    }

    /**
     * True only when every criterion is unset. Example: an empty query, both dates 0, cityId -1
     * and no checked categories give true; one checked category alone gives false.
     */
    private fun isEmptyFilter(searchQuery: String, fromDate: Long, toDate: Long, cityId: Long,
                              categoryList: ArrayList<Category>) : Boolean{
        return ((TextUtils.isEmpty(searchQuery) && fromDate <= 0 && toDate <= 0 && cityId <= 0) && categoryList.size == 0)
    }

    /**
     * These extra keys are what the host activity receives. The category ArrayList is passed as a
     * Serializable extra, and the keyboard is hidden before the activity finishes.
     */
    private fun setResultToActivity(searchQuery : String, fromDate: Long, toDate: Long, cityId: Long,
                                    categoryList: ArrayList<Category>){
        val intent = Intent()
        intent.putExtra("SEARCH_QUERY", searchQuery)
        intent.putExtra("SEARCH_FROM", fromDate)
        intent.putExtra("SEARCH_TO", toDate)
        intent.putExtra("SEARCH_CITY_INDEX", cityId)
        intent.putExtra("SEARCH_CATEGORY_LIST", categoryList)

        val activity = activity
        activity!!.setResult(Activity.RESULT_OK, intent)

        SystemUtils.hideKeyboard(searchCity)

        activity.finish()
    }

    /**
     * The initial date goes to the picker under the "date" argument, and the class name is used as
     * the fragment transaction tag.
     */
    private fun openDateDialog(date: Long, dateSetListener: DatePickerFragment.OnDateSetListener) {
        val datePickerFragment = DatePickerFragment()

        val arguments = Bundle()
        arguments.putLong("date", date)
        datePickerFragment.arguments = arguments

        datePickerFragment.setDateSetListener(dateSetListener)
        datePickerFragment.show(activity!!.supportFragmentManager, DatePickerFragment::class.java.name)
    }

    /**
     * Shown when the location lookup reports that location is off. The positive button opens the
     * system location settings; the negative button just dismisses.
     */
    private fun initDialog() {
        val mActivity = activity
        val builder = AlertDialog.Builder(mActivity!!)
        builder.setTitle("GPS")
        builder.setMessage(mActivity.resources.getString(R.string.gps_network_not_enabled))
        builder.setPositiveButton(mActivity.resources.getString(R.string.positive), DialogInterface.OnClickListener { _, _ ->
            mActivity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        })
        builder.setNegativeButton(mActivity.resources.getString(R.string.cancel), null)
        builder.show()
    }

    /**
     * Resets the visible fields, then removes every stored filter value, including the current
     * city and its id, and finally unchecks all categories in the database.
     */
    private fun clearFilter(){
        AppPreferences.setEventFilterEnabled(false)

        clearCity()
        clearEventName()
        clearFrom()
        clearTo()

        AppPreferences.clearFilterEventCity()
        AppPreferences.clearFilterEventCityId()
        AppPreferences.clearFilterEventName()
        AppPreferences.clearFilterEventEndDate()
        AppPreferences.clearFilterEventStartDate()

        AppPreferences.clearCurrentCity()
        AppPreferences.clearCurrentCityId()

        uncheckedCategories()
    }

    // Unchecks the stored categories off the UI thread.
    private fun uncheckedCategories(){
        // DB writes run on a new thread so they do not block the UI; the items of categories are
        // modified from that thread.
        Thread(Runnable {
            categories?.forEach { category ->
                category.isChecked = false
                updateCategory(category)
            }
        }).start()
    }

    /**
     * Shows the given clear button while its field has text and hides it when the text is empty;
     * it is attached to both the city and event-name fields.
     */
    private inner class FilterTextWatcher(internal var view: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (s.length == 0)
                view.visibility = View.GONE
            else view.visibility = View.VISIBLE
        }
    }

    /**
     * greenrobot EventBus finds these handlers by the onEventMainThread name and calls them on the
     * main thread, dispatching by the event parameter type.
     */
    inner class EventBusEventListener {
        /**
         * A non-empty name fills the city field and starts a suggestion lookup; the progress bar
         * is hidden whether or not a name arrived.
         */
        fun onEventMainThread(event: CityNameEvent) {
            if (!TextUtils.isEmpty(event.cityName) && searchCity != null) {
                searchCity!!.setText(event.cityName)
                searchCity!!.loadCities(event.cityName)
            }
            setProgressVisibility(View.GONE)
        }

        /**
         * A location error hides the progress bar and asks the user to enable location.
         */
        fun onEventMainThread(event: ErrorEnableLocationEvent) {
            setProgressVisibility(View.GONE)
            initDialog()
        }
    }

    companion object {
        /**
         * One formatter shared by all instances, used for the from/to labels both when restoring
         * and when picking.
         */
        val dateFormat: SimpleDateFormat = DateFormatUtil.getDdMmmDateFormat()
        var TAG: String = FilterFragment::class.java.name

        fun newInstance(): FilterFragment {
            return FilterFragment()
        }

        fun newInstance(arguments: Bundle): FilterFragment {
            val fragment = FilterFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Holder stored on AndroidApplication by applyFilter: the date bounds (0 when unset) and the
     * selected city, which may be null.
     */
    class EventsFilter(var fromDate: Long, var toDate: Long, var city: City?)
}
