/*
 * Shows a list of Useful items as RecyclerView rows with a title and a formatted creation time,
 * and passes a tapped row's material URL to the UsefulOpenListener. The adapter keeps the caller's
 * list reference and reads it directly for the count and for each bind, so the rows match that
 * list as it currently stands.
 */
package org.brirelia.presentation.ui.activities.useful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.brirelia.R;
import org.brirelia.presentation.ui.AppPreferences;
import org.brirelia.presentation.ui.activities.useful.listeners.UsefulOpenListener;
import org.brirelia.presentation.ui.activities.useful.models.Useful;

public class UsefulAdapter extends RecyclerView.Adapter<UsefulAdapter.UsefulHolder> {
    private List<Useful> usefulList;
    private Context context;
    private UsefulOpenListener usefulOpenListener;

    public UsefulAdapter(Context context, List<Useful> usefulList, UsefulOpenListener usefulOpenListener) {
        this.context = context;
        this.usefulList = usefulList;
        this.usefulOpenListener = usefulOpenListener;
    }

    @Override
    public UsefulHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UsefulHolder(LayoutInflater.from(context).inflate(R.layout.useful_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final UsefulHolder holder, final int position) {
        // A null name clears the title view.
        if (usefulList.get(position).getName() != null) {
            holder.usefulTitle.setText(usefulList.get(position).getName());
        } else {
            holder.usefulTitle.setText("");
        }

        // createdAt is a string of seconds since the epoch; "0" means no time and clears the view,
        // and any other value must parse as an int, e.g. "60" becomes 60000 ms.
        if (!"0".equals(usefulList.get(position).getCreatedAt())) {
            // The day.month.year hour:minute pattern uses the app's chosen locale, not the device
            // default.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", AppPreferences.INSTANCE.getLocale());
            String dateString = dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(Integer.valueOf(usefulList.get(position).getCreatedAt()))));
            holder.usefulTime.setText(dateString);
        } else {
            holder.usefulTime.setText("");
        }

        // The click handler captures the position from this bind and looks the item up when it is
        // tapped.
        holder.itemView.setOnClickListener(v -> {
            usefulOpenListener.onOpenUseful(usefulList.get(position).getMaterialUrl());
        });
    }

    @Override
    public int getItemCount() {
        return usefulList.size();
    }

    /**
     * Holds the title and time views found once per inflated row, so binding does not search the
     * layout again.
     */
    class UsefulHolder extends RecyclerView.ViewHolder {
        private TextView usefulTitle;
        private TextView usefulTime;

        public UsefulHolder(View itemView) {
            super(itemView);
            usefulTitle = itemView.findViewById(R.id.useful_title);
            usefulTime = itemView.findViewById(R.id.useful_time);
        }
    }

}
