package org.brirelia.presentation.ui.activities.event

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.brirelia.presentation.ui.activities.event.fragment.FilterFragment

/**
 * The event search filter screen: hosts FilterFragment, which sets the title, Up and the result.
 */
class EventsFilterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FilterFragment.newInstance(), FilterFragment.TAG)
                .commit()
        }
    }
}
