/*
 * Shows a swipe-refreshable list of items for one event, loaded as JSON through a Volley queue,
 * and opens a chosen item's URL in a single reused UsefulFragment. onCreate binds the views and
 * reads the event id, then loadUseful enqueues a UsefulListRequest. The response listener parses
 * the reply with Gson and builds the adapter, while errorListener resets the loading state and
 * shows the empty image. The home button hides the fragment before it leaves the screen, and the
 * view fields are only safe to use after onCreate sets them.
 */
package org.brirelia.presentation.ui.activities.useful

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.common.reflect.TypeToken
import org.json.JSONObject
import org.brirelia.R
import org.brirelia.presentation.ui.activities.useful.API.UsefulListRequest
import org.brirelia.presentation.ui.activities.useful.adapter.UsefulAdapter
import org.brirelia.presentation.ui.activities.useful.listeners.UsefulOpenListener
import org.brirelia.presentation.ui.activities.useful.models.Useful
import org.brirelia.presentation.ui.activities.useful.models.UsefulDataResponse
import org.brirelia.presentation.ui.core.OnFragmentInteractionListener
import org.brirelia.presentation.ui.utils.GsonUtils
import org.brirelia.presentation.ui.utils.L

/**
 * Shows the list of useful items of an event and opens them in a [UsefulFragment].
 */
class UsefulActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, UsefulOpenListener, OnFragmentInteractionListener {

    private var usefulRecyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var noResultMessage: ImageView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var usefulAdapter: UsefulAdapter? = null
    private var toolbar: Toolbar? = null
    private var fragment: UsefulFragment? = null
    private var eventId: Int? = null
    /**
     * The queue is created on first use and stopped in onDestroy.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.useful_layout)
        usefulRecyclerView = findViewById(R.id.useful_recycler_view)
        progressBar = findViewById(R.id.progress_bar)
        noResultMessage = findViewById(R.id.no_result_message)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout!!.setOnRefreshListener(this)
        toolbar = findViewById(R.id.toolbar)
        setActionBar()

        val extras = intent.extras
        // The launching intent must carry an Int under EVENT_ID_TAG, or this cast throws. The id
        // is kept so that swipe refresh reloads the same event.
        eventId = extras?.get("EVENT_ID_TAG") as Int
        loadUseful(eventId!!)
    }

    private fun loadUseful(eventId: Int) {
        makeRequest(eventId)
        // The empty image is hidden while the request runs. An empty result or an error shows it
        // again.
        noResultMessage!!.visibility = View.GONE
    }

    /**
     * @param usefulList [Useful] list
     */
    private fun initList(usefulList: List<Useful>?) {
        // A null or empty list only shows the empty image and leaves any existing adapter in
        // place.
        if (usefulList == null || usefulList.isEmpty()) {
            noResultMessage!!.visibility = View.VISIBLE
        } else {
            // A new layout manager and adapter are set on each successful load, so a refresh
            // replaces the whole list rather than updating it.
            usefulRecyclerView!!.layoutManager = LinearLayoutManager(this)
            usefulAdapter = UsefulAdapter(this, usefulList, this)
            usefulRecyclerView!!.adapter = usefulAdapter
        }

    }

    /**
     *
     * @param eventId [Int]
     */
    private fun makeRequest(eventId: Int) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // UsefulDataResponse whose elements are Useful.
        val responseListener = Response.Listener<JSONObject> { response ->
            val listType = object : TypeToken<UsefulDataResponse<Useful>>() {

            }.type
            val gson = GsonUtils.getGson()
            val usefulDataResponse = gson.fromJson<UsefulDataResponse<Useful>>(response.toString(), listType)
            progressBar!!.visibility = View.GONE
            // When data is null, initList is skipped, so the previous list and the hidden empty
            // image stay unchanged.
            if (usefulDataResponse.data != null) {
                initList(usefulDataResponse.data)
            }
            swipeRefreshLayout!!.isRefreshing = false
        }
        val request = UsefulListRequest(eventId, responseListener, errorListener)
        // One queue serves every load of this screen, including each swipe refresh.
        requestQueue.add(request)
    }

    override fun onDestroy() {
        // The queue is stopped before super so that requests still pending are no longer
        // dispatched once the screen is destroyed.
        requestQueue.stop()
        super.onDestroy()
    }

    /**
     * @return [com.android.volley.Response.ErrorListener]
     */
    protected val errorListener: Response.ErrorListener
        get() = Response.ErrorListener { error ->
            progressBar!!.visibility = View.GONE
            // Each read of errorListener builds a new listener. On every failure it clears the
            // progress bar and the refresh spinner so that the user can swipe again.
            swipeRefreshLayout!!.isRefreshing = false
            noResultMessage!!.visibility = View.VISIBLE
            val response = error.networkResponse
            // When the server sent a body, it is logged as text.
            if (response != null) {
                L.e(String(response.data))
            }
            val errorMessage = error.message
            if (null != errorMessage) {
                L.d(errorMessage)
                if (!TextUtils.isEmpty(errorMessage)) {
                    // The error is matched on its message text. Only a hostname lookup failure
                    // gets the no-connection toast; other errors show just the empty image.
                    if (errorMessage.contains("No address associated with hostname")) {
                        Toast.makeText(this@UsefulActivity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    /**
     * @param fragment [Fragment]
     */
    private fun hideFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim)
        fragmentTransaction.hide(fragment)
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, but the change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * @param fragment [Fragment]
     */
    private fun showFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim)
        fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onRefresh() {
        // A refresh reuses the event id read in onCreate.
        loadUseful(eventId!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // On the home button, a visible fragment is hidden so that the list shows again. In
            // every other case the activity goes back, and super is still called for every item.
            if (supportFragmentManager.fragments != null && supportFragmentManager.fragments.size > 0) {
                if (fragment != null) {
                    if (fragment!!.isVisible) {
                        hideFragment(fragment!!)
                    } else {
                        onBackPressed()
                    }
                } else {
                    onBackPressed()
                }
            } else {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Setup toolbar
     */
    private fun setActionBar() {
        toolbar!!.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            val actionBar = supportActionBar
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            // The title is upper-cased with the default locale.
            actionBar.title = resources.getString(R.string.useful).toUpperCase()
            val backButton = resources.getDrawable(R.drawable.ic_arrow_white)
            // The arrow is tinted white with SRC_ATOP, so only its opaque pixels take the color.
            backButton!!.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
            actionBar.setHomeAsUpIndicator(backButton)
        }
    }

    /**
     * @param usefulUrl [String]
     */
    private fun openUseful(usefulUrl: String) {
        // The first open creates the fragment and puts it into the container. Later opens load the
        // new URL into the same instance and show it.
        if (fragment != null) {
            fragment!!.loadUseful(usefulUrl)
            showFragment(fragment!!)
        } else {
            fragment = UsefulFragment.getInstance()
            fragment!!.setUsefulUrl(usefulUrl)
            // The fragment is not added to the back stack, so closing it depends on the home
            // button handler hiding it.
            replaceFragment(fragment!!, false)
        }
    }

    /**
     * @param fragment         [Fragment]
     * @param isAddToBackStack [Boolean]
     */
    private fun replaceFragment(fragment: Fragment, isAddToBackStack: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim)
        // The class name serves as both the tag and the back-stack name.
        fragmentTransaction.replace(R.id.container, fragment, fragment.javaClass.name)
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(fragment.javaClass.name)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onOpenUseful(usefulUrl: String) {
        openUseful(usefulUrl)
    }

    /**
     * These callbacks have empty bodies, so fragment interaction events and loading requests
     * change nothing on this screen.
     */
    override fun onFragmentInteraction(id: Int, `object`: Bundle) {}

    override fun showLoading(isProgress: Boolean) {

    }
}
