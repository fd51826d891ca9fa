/*
 * Opens the app's SQLite file through OrmLite and creates the categories table on first use.
 */
package org.brirelia.presentation.ui.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import org.brirelia.presentation.ui.activities.event.api.Category

/**
 * The app's OrmLite database: the event categories.
 */
class DatabaseHelper(context: Context) : OrmLiteSqliteOpenHelper(context, "brirelia.db", null, 1) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // Runs only when the database file does not exist yet.
        TableUtils.createTable(connectionSource, Category::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and rebuilds it empty, so stored categories and their
        // checked flags are lost.
        TableUtils.dropTable<Category, Any>(connectionSource, Category::class.java, true)
        onCreate(database, connectionSource)
    }
}
