/*
 * Draws the fishing-point markers for the clustered map. A single point gets a default pin
 * coloured by its seaside code, and a group gets a circle icon showing how many points it holds.
 * FishPointActivity.onMapReady creates this renderer and attaches it, and the info window adapter
 * later reads the marker title set here.
 */
package com.soltalor.fish_ktg.point;

import android.content.Context;
import android.graphics.drawable.Drawable;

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

public class CustomClusterRenderer extends DefaultClusterRenderer<FishPointActivity.StringClusterItem> {
    private final Context mContext;
    /**
     * A single generator is shared by all cluster icons, so its background and text style are set
     * again before each icon is made.
     */
    private final IconGenerator mClusterIconGenerator;


    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<FishPointActivity.StringClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        mClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    }

    /**
     * Only the exact value "n" gives a red pin, and any other seaside value gives an azure one.
     * The snippet is the point name with two leading spaces in front of it.
     */
    @Override
    protected void onBeforeClusterItemRendered(@NonNull FishPointActivity.StringClusterItem item, @NonNull MarkerOptions markerOptions) {
        // the info window adapter reads the seaside type from the marker title
        markerOptions.title(item.seaside);
        // defaultMarker choose color
        markerOptions.icon((item.seaside.equals("n")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED) : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).snippet("  "+item.title); // set color and point name
    }

    @Override
    protected void onBeforeClusterRendered(@NonNull Cluster<FishPointActivity.StringClusterItem> cluster, @NonNull MarkerOptions markerOptions) {
        final Drawable clusterIcon = ContextCompat.getDrawable(mContext, R.drawable.background_circle);
        mClusterIconGenerator.setBackground(clusterIcon);
        mClusterIconGenerator.setTextAppearance(R.style.iconGenText);
        // cluster icon shows the number of items
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));

    }


}
