// Stand-in for Google Maps (Play Services): a marker drawn as a tappable TextView (its title,
// else its snippet, beside its icon) whose view tag is the marker; its info window is put
// just below it.
package com.google.android.gms.maps.model;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Function;

public final class Marker {
    private final TextView view;
    private final Function<Marker, View> infoWindows;
    private LatLng position;
    private String title;
    private String snippet;
    private Object tag;
    private View infoWindow;

    public Marker(MarkerOptions options, TextView view, Function<Marker, View> infoWindows) {
        this.view = view;
        this.infoWindows = infoWindows;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        view.setTag(this);
        showLabel();
        setIcon(options.getIcon());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        // Google Maps redraws the marker at the new place; here only the field changes and the row
        // stays where it is.
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        showLabel();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        showLabel();
    }

    private void showLabel() {
        view.setText(title != null ? title : snippet);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        // A null icon keeps the current look here, while Google Maps falls back to the default
        // marker.
        if (icon == null) {
            return;
        }
        if (icon.bitmap != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getResources(), icon.bitmap), null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            view.setTextColor(Color.HSVToColor(new float[]{icon.hue, 1, 1}));
        }
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void remove() {
        hideInfoWindow();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void showInfoWindow() {
        hideInfoWindow();
        infoWindow = infoWindows.apply(this);
        if (infoWindow != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.addView(infoWindow, parent.indexOfChild(view) + 1);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
            infoWindow = null;
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }
}
