/*
 * Renders each entry of the given tide label array as a grid cell holding a moon image, a lunar
 * day caption and the coloured label, all keyed by position. getView reuses recycled cells through
 * a ViewHolder stored as the view's tag.
 */
package com.soltalor.fish_ktg.howto;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalor.fish_ktg.R;

public class HowToAdapter extends BaseAdapter {
    private Context mContext;
    private String[] tide_how;

    HowToAdapter(Context context, String[] item) {
        mContext = context;
        tide_how = item;
    }

    @Override
    public int getCount() {
        return tide_how.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Inflating only when no recycled view is passed in keeps the findViewById lookups to once
        // per cell. The holder tag lets later calls reach the same child views.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.howto_listitem, null);

            viewHolder.how_moon = view.findViewById(R.id.how_moon);
            viewHolder.how_date = view.findViewById(R.id.how_date);
            viewHolder.how_tide = view.findViewById(R.id.how_tide);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The moon image is looked up by name at run time, so position 0 maps to drawable m_1;
        // getIdentifier yields 0 when no such drawable exists.
        String title = "@drawable/m_"+(position+1);
        int moon_day_drawable = mContext.getResources().getIdentifier(title, "drawable", mContext.getPackageName());

        viewHolder.how_moon.setImageResource(moon_day_drawable);

        viewHolder.how_date.setText("음 "+ (position+1) +"일");

        // Every branch sets a colour because a recycled cell keeps the colour of the label it
        // showed before.
        if(tide_how[position].equals("조금")) {
            viewHolder.how_tide.setTextColor(Color.RED);
        } else if(tide_how[position].equals("무시")) {
            viewHolder.how_tide.setTextColor(Color.BLUE);
        } else {
            viewHolder.how_tide.setTextColor(Color.BLACK);
        }

        viewHolder.how_tide.setText(tide_how[position]);

        return view;
    }

    static class ViewHolder {
        ImageView how_moon;
        TextView how_date;
        TextView how_tide;
    }

}
