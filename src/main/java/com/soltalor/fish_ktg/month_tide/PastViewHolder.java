/*
 * Holds a past-search row's single TextView, looked up once here so binding need not search the
 * row again.
 */
package com.soltalor.fish_ktg.month_tide;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalor.fish_ktg.R;

class PastViewHolder extends RecyclerView.ViewHolder {

    TextView PastDateTextView;
    PastViewHolder(final View itemView) {
        super(itemView);
        PastDateTextView = (TextView) itemView.findViewById(R.id.pastSearch_item);

    }
}
