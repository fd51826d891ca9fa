package org.brirelia.presentation.ui.activities.event.api

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * An event category stored in the app's database; [isChecked] marks it as part of the filter.
 */
@DatabaseTable(tableName = "categories")
class Category : Serializable {
    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var name: String? = null

    @DatabaseField
    var isChecked: Boolean = false
}
