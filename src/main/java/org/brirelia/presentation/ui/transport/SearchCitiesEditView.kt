package org.brirelia.presentation.ui.transport

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import org.brirelia.presentation.ui.AppPreferences
import org.brirelia.presentation.ui.activities.event.fragment.entity.City
import org.brirelia.presentation.ui.core.api.JSONArrayRequest
import org.brirelia.presentation.ui.utils.GsonUtils
import org.brirelia.presentation.ui.utils.L

/**
 * A city field that offers the server's cities matching the typed name. A picked city keeps its
 * id; typed text without a pick is a city with that name and no id.
 */
class SearchCitiesEditView(context: Context, attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs) {
    private var listItemResId = android.R.layout.simple_dropdown_item_1line
    private var picked: City? = null
    private val requestQueue by lazy { Volley.newRequestQueue(context) }

    var city: City?
        get() = picked?.takeIf { it.getCity() == text.toString() }
            ?: text.toString().takeIf { it.isNotEmpty() }?.let { name -> City().apply { setCity(name) } }
        set(value) {
            picked = value
            setText(value?.getCity(), false)
        }

    init {
        setOnItemClickListener { parent, _, position, _ -> picked = parent.getItemAtPosition(position) as City }
    }

    fun setListItemResId(resId: Int) {
        listItemResId = resId
    }

    /** Asks the server for the cities whose name matches and offers them. */
    fun loadCities(name: String?) {
        if (name.isNullOrEmpty()) return
        val url = AppPreferences.apiUrl + "/api/v3/cities/" + Uri.encode(name)
        requestQueue.add(JSONArrayRequest(url, null, Response.Listener { response ->
            val cities = GsonUtils.getGson().fromJson(response.toString(), Array<City>::class.java).toList()
            setAdapter(ArrayAdapter(context, listItemResId, cities))
            if (isFocused) showDropDown()
        }, Response.ErrorListener { error -> L.e(error.toString()) }))
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Loads as the user types; text set by code while unfocused loads nothing.
        if (isFocused && !isPerformingCompletion && enoughToFilter()) loadCities(text?.toString())
    }
}
