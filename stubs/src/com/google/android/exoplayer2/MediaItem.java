// Stand-in for ExoPlayer's MediaItem: holds the uri it was made from.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {

    public final LocalConfiguration localConfiguration;

    private MediaItem(Uri uri) {
        localConfiguration = new LocalConfiguration(uri);
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }

    public static final class LocalConfiguration {

        public final Uri uri;

        private LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }
}
