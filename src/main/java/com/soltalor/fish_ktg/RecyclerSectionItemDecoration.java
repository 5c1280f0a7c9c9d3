/*
 * Asks a SectionCallback, by adapter position, whether a row starts a section and what its header
 * text is. getItemOffsets reserves a gap above those rows, and onDrawOver then paints one reused
 * header view into each gap after the rows are drawn. Because the headers are drawn over the rows,
 * a sticky header on a non-section top row covers the top of that row instead of pushing it down.
 */
package com.soltalor.fish_ktg;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves headerHeight above each row that starts a section and draws the section's header there.
 * When sticky, the header of the topmost visible row stays at the top of the list.
 */
public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used both for the gap above section rows and as the exact measured height of the drawn
     * header, so the header fills its gap exactly.
     */
    private final int headerHeight;
    private final boolean sticky;
    private final SectionCallback sectionCallback;
    /**
     * Inflated on the first draw and then reused for every header, each of which is given its
     * text, measured, laid out and drawn in turn.
     */
    private TextView headerView;

    public RecyclerSectionItemDecoration(int headerHeight, boolean sticky, SectionCallback sectionCallback) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A row that is being removed can report NO_POSITION, and the callback is not asked about
        // it, so it gets no gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean section = sectionCallback.isSection(position);
            // Besides section starts, only the topmost row gets a header, and only when sticky.
            if (!section && !(sticky && i == 0)) continue;

            // A section header sits in its row's gap, headerHeight above the row's top, and a
            // sticky non-section top row is drawn at 0. Example: with headerHeight 40, a child top
            // of 100 gives 60; a row scrolled to top 20 gives -20, which is clamped to 0 when
            // sticky.
            float top = section ? child.getTop() - headerHeight : 0;
            if (sticky) top = Math.max(0, top);

            headerView.setText(sectionCallback.getSectionHeader(position));
            // The header view is never attached to a parent and gets no layout pass of its own, so
            // it is measured with EXACTLY specs on every draw, taking its width from the list.
            headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            // Save and restore undo the translation, so it does not shift the next header or any
            // later drawing on the same canvas.
            c.save();
            c.translate(0, top);
            headerView.draw(c);
            c.restore();
        }
    }

    /**
     * Supplies the adapter's grouping; both methods take adapter positions, not child indexes.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }
}
