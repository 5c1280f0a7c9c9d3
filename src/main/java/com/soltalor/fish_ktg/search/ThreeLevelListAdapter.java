/*
 * Drives an ExpandableListView of seas, where each expanded sea holds one row: a new inner
 * ExpandableListView of that sea's regions and spots. parentHeaders, secondLevel and data are
 * parallel by sea index, and each region label is a key into that sea's map of spot names. A tap
 * on a spot looks the name up in IntroActivity.mInfoArray and sends the entry's fields to
 * MainActivity as extras, or shows a toast if no entry matches.
 */
package com.soltalor.fish_ktg.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalor.fish_ktg.InfoClass;
import com.soltalor.fish_ktg.IntroActivity;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Seas as groups. The one child of a sea is a nested list of its region labels, whose children are
 * the spot names. A spot opens MainActivity for the IntroActivity.mInfoArray entry of that name.
 */
public class ThreeLevelListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final String[] parentHeaders;
    /**
     * secondLevel.get(i) holds the region labels of parentHeaders[i], and its length sets how many
     * region groups the inner list has.
     */
    private final List<String[]> secondLevel;
    /**
     * data.get(i) maps each region label of sea i to its spot names; every label in
     * secondLevel.get(i) must be a key here, or the spot count lookup gets null.
     */
    private final List<LinkedHashMap<String, String[]>> data;

    public ThreeLevelListAdapter(Context context, String[] parentHeaders, List<String[]> secondLevel,
                                 List<LinkedHashMap<String, String[]>> data, List<LinkedHashMap<String, String[]>> data2) {
        this.context = context;
        this.parentHeaders = parentHeaders;
        this.secondLevel = secondLevel;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return parentHeaders.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each sea has exactly one child, because the whole nested region list is a single row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentHeaders[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the sea's region array, the same array its child row is built from.
        return secondLevel.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(R.layout.list_sea, convertView, parent, parentHeaders[groupPosition]);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new inner list is built on each call and convertView is not used, so the regions
        // expanded inside a row are not kept when that row is drawn again.
        SecondLevelListView regionList = new SecondLevelListView(context);
        regionList.setAdapter(new SecondLevelAdapter(secondLevel.get(groupPosition), data.get(groupPosition)));
        // The inner list reports region and spot indexes, so the spot name comes from the inner
        // list's own adapter.
        regionList.setOnChildClickListener((list, v, regionPosition, spotPosition, id) -> {
            openSpot((String) list.getExpandableListAdapter().getChild(regionPosition, spotPosition));
            // Returning true marks the click as handled.
            return true;
        });
        return regionList;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView textView(int layout, View convertView, ViewGroup parent, String text) {
        // convertView is reused as is, so the root of each layout used here must be a TextView for
        // the cast to succeed.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(text);
        return view;
    }

    private void openSpot(String name) {
        // A linear scan by exact name where the first match wins, so if two entries share a name
        // the earlier one always opens.
        for (InfoClass info : IntroActivity.mInfoArray) {
            if (info.getName().equals(name)) {
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
                // this search screen closes too; under the standard launch mode that MainActivity
                // is also recreated with these extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Each of the eight fields goes out as a string extra, and the coordinates stay
                // the strings InfoClass keeps.
                intent.putExtra("s_name", info.getName());
                intent.putExtra("s_addr", info.getAddr());
                intent.putExtra("s_zone", info.getZone());
                intent.putExtra("s_num", info.getArea_num());
                intent.putExtra("s_areaname", info.getArea_name());
                intent.putExtra("s_contact", info.getContact());
                intent.putExtra("s_lat", info.getLatitude());
                intent.putExtra("s_lon", info.getLongitude());
                context.startActivity(intent);
                // Returns on the first match, so the toast below appears only when no name
                // matched.
                return;
            }
        }
        Toast.makeText(context, name + " 지역의 정보가 없습니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The region labels of one sea, each with its spot names.
     */
    private class SecondLevelAdapter extends BaseExpandableListAdapter {

        private final String[] regions;
        private final LinkedHashMap<String, String[]> spots;

        SecondLevelAdapter(String[] regions, LinkedHashMap<String, String[]> spots) {
            this.regions = regions;
            this.spots = spots;
        }

        @Override
        public int getGroupCount() {
            return regions.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks up a region's spot count by its label on every call.
            return spots.get(regions[groupPosition]).length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return regions[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return spots.get(regions[groupPosition])[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return textView(R.layout.list_region, convertView, parent, regions[groupPosition]);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Shows the spot name exactly as given, and openSpot later matches that same string.
            return textView(R.layout.list_spot, convertView, parent, (String) getChild(groupPosition, childPosition));
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Measured at its full height, because the row of the outer list that holds it does not scroll.
     */
    private static class SecondLevelListView extends ExpandableListView {

        SecondLevelListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An AT_MOST height too large to restrict anything makes the list measure every row,
            // so its height becomes the total of its expanded content. The shift by 2 keeps the
            // size within MeasureSpec's 30 size bits, because the top two bits hold the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
