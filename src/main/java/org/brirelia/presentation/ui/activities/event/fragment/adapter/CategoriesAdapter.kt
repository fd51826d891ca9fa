/*
 * Binds the category list to check boxes and saves each toggle to the categories table at once.
 * checkedCategories reads the same in-memory list that the toggles change.
 */
package org.brirelia.presentation.ui.activities.event.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import org.brirelia.R
import org.brirelia.presentation.ui.activities.event.api.Category
import org.brirelia.presentation.ui.core.DatabaseHelper
import org.brirelia.presentation.ui.utils.L
import java.sql.SQLException

/**
 * A row per category with its name and a check box; a toggle is saved at once.
 */
class CategoriesAdapter(private val categories: ArrayList<Category>, private val helper: DatabaseHelper?) :
    RecyclerView.Adapter<CategoriesAdapter.CategoryHolder>() {

    /**
     * Returns a new list on each read, holding the same Category objects.
     */
    val checkedCategories: ArrayList<Category>
        get() = ArrayList(categories.filter { it.isChecked })

    /**
     * The item layout's root must be a CheckBox, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as CheckBox
    )

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = categories[position]
        // Drops the recycled holder's old listener first, so setting isChecked below does not
        // write onto the previously bound category.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = category.name
        holder.checkBox.isChecked = category.isChecked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            category.isChecked = isChecked
            try {
                // With no helper, the change stays only in memory. On a database error it is
                // logged, and the in-memory flag stays changed.
                helper?.getDao(Category::class.java)?.update(category)
            } catch (e: SQLException) {
                L.e(e.toString())
            }
        }
    }

    override fun getItemCount() = categories.size

    class CategoryHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
}
