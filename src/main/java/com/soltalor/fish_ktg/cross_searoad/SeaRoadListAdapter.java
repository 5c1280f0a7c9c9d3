/*
 * Turns the title and address arrays from SeaRoadListActivity into grid cells, one per title,
 * reusing recycled cells through a ViewHolder stored in each view's tag.
 */
package com.soltalor.fish_ktg.cross_searoad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltalor.fish_ktg.R;

public class SeaRoadListAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] gridViewTitle;
    private final String[] gridViewAddr;

    SeaRoadListAdapter(Context context, String[] gridViewTitle, String[] gridViewAddr) {
        this.mContext = context;
        this.gridViewTitle = gridViewTitle;
        this.gridViewAddr = gridViewAddr;

    }

    @Override
    public int getCount() {
       // The title array sets the count, so the address array must be at least as long.
       return gridViewTitle.length;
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
        ViewHolder holder;
        View gridView;

        // A new cell is inflated and its two TextViews looked up once; a recycled cell gets its
        // holder back from the tag, so findViewById is skipped.
        if (convertView == null) {
            holder = new ViewHolder();

            gridView = LayoutInflater.from(mContext).inflate(R.layout.searoad_listitem, null);

            holder.textView_title= gridView.findViewById(R.id.roadsea_Title);
            holder.textView_addr= gridView.findViewById(R.id.roadsea_Addr);
            gridView.setTag(holder);
        } else {
            gridView = convertView;
            holder = (ViewHolder) gridView.getTag();
        }
        holder.textView_title.setText(gridViewTitle[position]);
        // Keeps only the first two space-separated words, e.g. "인천광역시 중구 무의동" becomes "인천광역시 중구";
        // an address with fewer than two words throws ArrayIndexOutOfBoundsException.
        String str = gridViewAddr[position];
        String[] addr = str.split(" ");
        str =addr[0]+" "+addr[1];

        holder.textView_addr.setText(str);
        return gridView;
    }

    private static class ViewHolder{
        TextView textView_title;
        TextView textView_addr;
    }
}
