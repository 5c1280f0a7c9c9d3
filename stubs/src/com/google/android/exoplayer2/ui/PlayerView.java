// Stand-in for ExoPlayer's PlayerView: a plain frame that holds its player and the app's controller
// layout res/layout/exo_player_control_view, found by name since a library cannot see the app's R.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

public class PlayerView extends FrameLayout {

    private ExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getResources().getIdentifier("exo_player_control_view", "layout", context.getPackageName()), this);
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public ExoPlayer getPlayer() {
        return player;
    }
}
