// Stand-in for ExoPlayer: plays nothing; the built player records its media items and play state.
package com.google.android.exoplayer2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public interface ExoPlayer {

    void addMediaItem(MediaItem mediaItem);

    int getMediaItemCount();

    MediaItem getMediaItemAt(int index);

    void prepare();

    void play();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void release();

    final class Builder {

        /**
         * The context is ignored, since nothing here renders or plays media.
         */
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer() {
                private final List<MediaItem> mediaItems = new ArrayList<>();
                private boolean playWhenReady;

                @Override
                public void addMediaItem(MediaItem mediaItem) {
                    mediaItems.add(mediaItem);
                }

                @Override
                public int getMediaItemCount() {
                    return mediaItems.size();
                }

                @Override
                public MediaItem getMediaItemAt(int index) {
                    return mediaItems.get(index);
                }

                // ExoPlayer's prepare() starts loading the media and leaves the idle state; here
                // it does nothing, and there is no playback state to query.
                @Override
                public void prepare() {
                }

                @Override
                public void play() {
                    playWhenReady = true;
                }

                @Override
                public void setPlayWhenReady(boolean playWhenReady) {
                    this.playWhenReady = playWhenReady;
                }

                @Override
                public boolean getPlayWhenReady() {
                    return playWhenReady;
                }

                @Override
                public void release() {
                    playWhenReady = false;
                    mediaItems.clear();
                }
            };
        }
    }
}
