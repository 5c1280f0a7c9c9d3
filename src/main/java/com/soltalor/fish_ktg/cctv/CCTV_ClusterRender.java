/*
 * Draws the map markers for the CCTV points. The clustering library calls one hook before it adds
 * a marker for a single item and another before it adds a marker for a group. A single item gets
 * an icon built from the marker_custom layout, showing the camera image above the item's name. A
 * group gets a circle icon labelled with its member count.
 */
package com.soltalor.fish_ktg.cctv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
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
import com.soltalor.fish_ktg.cctv.CCTV_ListActivity.cctv_ClusterItem;

public class CCTV_ClusterRender extends DefaultClusterRenderer<cctv_ClusterItem> {

    private final Context mContext;
    private final IconGenerator mClusterIconGenerator;

    public CCTV_ClusterRender(Context context, GoogleMap map, ClusterManager<cctv_ClusterItem> clusterManager){
        super(context, map, clusterManager);
        this.mContext = context;
        // One generator is shared by every cluster icon, so its background and text style are set
        // again on each call before an icon is made.
        this.mClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    }

    @Override
    protected void onBeforeClusterItemRendered(@NonNull cctv_ClusterItem item, @NonNull MarkerOptions markerOptions) {
        // A fresh generator is made for each item because each one gets its own inflated content
        // view.
        IconGenerator iconGenerator = new IconGenerator(mContext);
        View marker = View.inflate(mContext, R.layout.marker_custom, null);
        ImageView markerImage = (ImageView) marker.findViewById(R.id.marker_image);
        markerImage.setVisibility(View.VISIBLE);
        markerImage.setImageResource(R.drawable.cctv2);
        TextView markerTitle = marker.findViewById(R.id.marker_title);
        markerTitle.setText(item.v_name);
        iconGenerator.setContentView(marker);

        // The snippet is set to null, so the marker carries no snippet text even though the item's
        // getSnippet returns its url.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())).snippet(null);

    }

    @Override
    protected void onBeforeClusterRendered(@NonNull Cluster<cctv_ClusterItem> cluster, @NonNull MarkerOptions markerOptions) {
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle));
        mClusterIconGenerator.setTextAppearance(R.style.iconGenText);
        // The label is the cluster size as text; a group of 12 cameras shows "12".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }

}
