package com.soltalor.fish_ktg.point;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.soltalor.fish_ktg.R;

/**
 * Shows a point's name (the marker's snippet) in the colour of its pin, which the seaside type in
 * the marker's title decides, inside the default info window frame.
 */
public class CustomInfoViewAdapter implements GoogleMap.InfoWindowAdapter {

    private final LayoutInflater inflater;

    public CustomInfoViewAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView view = (TextView) inflater.inflate(R.layout.info_window, null);
        float hue = "n".equals(marker.getTitle()) ? BitmapDescriptorFactory.HUE_RED : BitmapDescriptorFactory.HUE_AZURE;
        view.setTextColor(Color.HSVToColor(new float[]{hue, 1, 1}));
        view.setText(marker.getSnippet());
        return view;
    }
}
