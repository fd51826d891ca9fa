/*
 * Subclasses give a layout id and fill the view in initView. The helper is set from attach to
 * detach and is null outside that span.
 */
package org.brirelia.presentation.ui.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.j256.ormlite.android.apptools.OpenHelperManager

/**
 * A fragment that inflates [contentView], calls [initView] once the view exists and holds the
 * app's database helper while attached.
 */
abstract class BaseDBFragment : Fragment() {
    var helper: DatabaseHelper? = null

    abstract val contentView: Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // OpenHelperManager counts its users, so each getHelper here is paired with the release in
        // onDetach.
        helper = OpenHelperManager.getHelper(context, DatabaseHelper::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(contentView, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onDetach() {
        // Releases only when a helper was taken, which keeps the count balanced.
        if (helper != null) {
            OpenHelperManager.releaseHelper()
            helper = null
        }
        super.onDetach()
    }

    /**
     * Does nothing when the view is gone or has no TextView with that id.
     */
    fun setText(viewId: Int, text: String) {
        view?.findViewById<TextView>(viewId)?.text = text
    }
}
