/*
 * Flattens two parallel lists into one RecyclerView, where every 13th position is a year header
 * from typeList and each other position maps into pastList. The mapping holds only when pastList
 * has exactly twelve months for each year label, in the same year order. Tapping a month starts
 * PastMonthActivity with its year and month.
 */
package com.soltalor.fish_ktg.month_tide;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalor.fish_ktg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists each year label followed by that year's twelve months. A month opens PastMonthActivity.
 */
public class PastListAdapter extends RecyclerView.Adapter<PastViewHolder> {

    private static final int TYPE_YEAR = 0;
    private static final int TYPE_MONTH = 1;

    private final Context context;
    /**
     * Both lists start empty, so getItemCount returns 0 until setMonthAndYearLists is called.
     */
    private List<Past> pastList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();

    public PastListAdapter(Context context) {
        this.context = context;
    }

    /**
     * typeList.get(y) labels pastList's entries y * 12 to y * 12 + 11.
     */
    public void setMonthAndYearLists(List<Past> pastList, List<String> typeList) {
        this.pastList = pastList;
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    // Each year takes 13 rows: its label, then its twelve months.
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 13 and 26 are year headers, and positions 1 to 12 are the first year's
        // months.
        return position % 13 == 0 ? TYPE_YEAR : TYPE_MONTH;
    }

    @NonNull
    @Override
    public PastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_YEAR ? R.layout.past_year : R.layout.past_item;
        return new PastViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PastViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_YEAR) {
            holder.PastDateTextView.setText(typeList.get(position / 13));
            return;
        }
        // Takes twelve months per earlier year plus the row within the current block, minus the
        // header. Example: position 14 is block 1, row 1, so 1 * 12 + 1 - 1 = 12, the first month
        // of the second year.
        final Past past = pastList.get(position / 13 * 12 + position % 13 - 1);
        holder.PastDateTextView.setText(past.getYYYY() + "년 " + past.getMM() + "월");
        // Each bind sets a new listener that replaces the one a recycled holder kept, so a tap
        // opens the month the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PastMonthActivity.class);
                // The context is the application's, which has no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("s_yyyy", past.getYYYY());
                intent.putExtra("s_mm", past.getMM());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 13 rows per year only when pastList holds twelve entries per typeList entry.
        // Example: 2 years and 24 months give 26 rows.
        return pastList.size() + typeList.size();
    }
}
