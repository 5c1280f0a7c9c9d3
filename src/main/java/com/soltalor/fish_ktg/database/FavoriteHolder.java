/*
 * Holds the two text views of one favorite row from the db_model layout. They are looked up once
 * per holder, so FavoriteAdapter only sets the name and area name on each bind.
 */
package com.soltalor.fish_ktg.database;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalor.fish_ktg.R;

class FavoriteHolder extends RecyclerView.ViewHolder {
    TextView nametxt;
    TextView areanametxt;

    FavoriteHolder(View itemView) {
        super(itemView);
        nametxt = (TextView) itemView.findViewById(R.id.nameTxt);
        areanametxt = (TextView) itemView.findViewById(R.id.areanameTxt);
    }
}
