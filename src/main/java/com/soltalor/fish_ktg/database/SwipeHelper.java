/*
 * Turns a left swipe on a favorites row into a delete through FavoriteAdapter.deletePlanet. Up and
 * down drags are declared, but onMove refuses every move, so rows cannot be reordered.
 */
package com.soltalor.fish_ktg.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeHelper extends ItemTouchHelper.SimpleCallback {
    Context context;
    FavoriteAdapter adapter;

    /**
     * This constructor leaves adapter unset, and onSwiped needs it, so FavoriteActivity uses the
     * adapter constructor instead.
     */
    public SwipeHelper(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    public SwipeHelper(FavoriteAdapter adapter) {
        super(ItemTouchHelper.DOWN | ItemTouchHelper.UP, ItemTouchHelper.LEFT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Deletes by the row's current adapter position. The item leaves the list only if the
        // database delete succeeds.
        adapter.deletePlanet(viewHolder.getAdapterPosition());


    }
}
