/*
 * Draws the map markers for SearchClusterItem objects through the clustering library's renderer
 * hooks, which run before each marker is added. A single item becomes a bitmap of the
 * marker_custom layout with the item's name as its title. A cluster becomes a circular badge
 * showing how many items it holds. The single-item path builds a new IconGenerator on every call,
 * while the cluster path reuses one generator kept for the renderer's lifetime.
 */
package com.soltalor.fish_ktg.search_map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.soltalor.fish_ktg.R;

public class SearchClusterRenderer extends DefaultClusterRenderer<SearchMapActivity.SearchClusterItem> {
    /**
     * Shared by every cluster render; its background and text style are set again on each call
     * before makeIcon draws the badge.
     */
    private final IconGenerator mClusterIconGenerator; //클러스터링 아이콘 생성자
    private final Context mContext;

    public SearchClusterRenderer(Context context, GoogleMap map, ClusterManager<SearchMapActivity.SearchClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        mClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    }

    @Override
    protected void onBeforeClusterItemRendered(SearchMapActivity.SearchClusterItem item, MarkerOptions markerOptions) {
        //마커 아이콘 설정
        IconGenerator iconGenerator = new IconGenerator(mContext);
        // Inflated with a null parent, so the view joins no hierarchy; IconGenerator measures it
        // and draws it into a bitmap.
        View markerView = View.inflate(mContext, R.layout.marker_custom, null);
        TextView marker_title =  markerView.findViewById(R.id.marker_title);
        marker_title.setText(item.name);
        iconGenerator.setContentView(markerView);
        // The item's name is used both as the drawn label and as the marker's snippet.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())).snippet(item.name);
    }

    @Override
    protected void onBeforeClusterRendered(@NonNull Cluster<SearchMapActivity.SearchClusterItem> cluster, @NonNull MarkerOptions markerOptions) {
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle));
        mClusterIconGenerator.setTextAppearance(R.style.iconGenText);
        // The badge text is the cluster's item count, so a cluster of 12 items shows "12".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }
}
