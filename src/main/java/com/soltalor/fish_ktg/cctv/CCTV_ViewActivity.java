/*
 * Plays one live CCTV stream whose name, address and URL arrive as Intent extras, showing a source
 * label and a banner ad around an ExoPlayer view. onCreate reads the extras, builds the player and
 * calls cctv_play, which starts playback and wires the player's fullscreen icon to switch between
 * the normal layout and a landscape, chrome-free one; the fullscreen field records which mode is
 * on. A screen-on broadcast receiver, registered at the end of onCreate and unregistered in
 * onDestroy, reloads the ad whenever the screen comes back on. onDestroy also releases the player
 * that onCreate created.
 */
package com.soltalor.fish_ktg.cctv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltalor.fish_ktg.R;

public class CCTV_ViewActivity extends AppCompatActivity {

    private TextView nameTextView;
    private PlayerView playerView;
    private AdView mAdView;
    private LinearLayout linearLayout;
    private ExoPlayer player;

    /**
     * True while the player fills the screen; only the fullscreen icon's click listener reads and
     * flips it, so it must start false to match the normal portrait layout.
     */
    boolean fullscreen = false;

    /**
     * The receiver is kept in a field so that onDestroy can unregister the same instance; it only
     * receives the screen-on action registered in onCreate.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 화면이 다시 켜지면 광고를 새로 불러옵니다.
            reFreshAdMob();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cctv_view);
        linearLayout = findViewById(R.id.cctv_ViewLayout);

        Intent intent = getIntent();
        String cctv_name = intent.getStringExtra("cctv_name");
        String cctv_addr = intent.getStringExtra("cctv_addr");
        String cctv_url = intent.getStringExtra("cctv_url");
        // The ad view is kept in a field because reFreshAdMob and the fullscreen toggle both use
        // it after onCreate returns.
        mAdView = (AdView) findViewById(R.id.cctv_Ad2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(cctv_name + " 실시간 CCTV 영상");
        nameTextView =(TextView)findViewById(R.id.cctv_nameTextView);
        TextView addrTextView =(TextView)findViewById(R.id.cctv_addrTextView);
        TextView infoTextView =(TextView)findViewById(R.id.cctv_infoTextView);

        nameTextView.setText(cctv_name);
        addrTextView.setText(cctv_addr);

        // The source label is chosen by which known host appears in the stream URL; branches are
        // tested in order, the first match wins, and a URL matching none gets the placeholder
        // label.
        if(cctv_url.contains("59.8.86.15") || cctv_url.contains("123.140.197.51") || cctv_url.contains("211.114.96.121")) {
             infoTextView.setText("출처 : 제주 재난안전대책본부");
        }else if(cctv_url.contains("115.22.184.227") || cctv_url.contains("wsb.live.smilecdn.com") || cctv_url.contains("220.70.164.229")) {
             infoTextView.setText("출처 : 항계안전 해양정보");
        }else if(cctv_url.contains("218.148.169.193:1935")) {
            infoTextView.setText("출처 : 옹진군 재난 CCTV 시스템");
        }
        else{
            infoTextView.setText("출처 : --");
        }

        // The player is built and attached to the view before cctv_play runs, because cctv_play
        // both feeds media to the player and looks up the fullscreen icon inside the player view.
        player = new ExoPlayer.Builder(getApplicationContext()).build();
        playerView = (PlayerView)findViewById(R.id.player_view);
        playerView.requestFocus();
        playerView.setPlayer(player);

        cctv_play(cctv_url);
        // IntentFilter 등록
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Requests a fresh banner for the existing ad view and does nothing if that view was never
     * assigned.
     */
    private void reFreshAdMob(){
        if(mAdView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id){
            // The up arrow enabled in onCreate just finishes this activity.
            case android.R.id.home:{ // 뒤로가기
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void cctv_play(String cctvUrl){

        // The URL becomes a single media item; prepare starts loading it, and play together with
        // setPlayWhenReady(true) makes playback begin as soon as enough data is buffered.
        MediaItem mediaSource = MediaItem.fromUri(Uri.parse(cctvUrl));
        player.addMediaItem(mediaSource);
        player.prepare();
        player.play();
        player.setPlayWhenReady(true);
        // The icon is looked up inside the player view, so the player's control layout must
        // contain a view with this id for the listener to be attached.
        final ImageView fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenIcon.setOnClickListener(view -> {
            // 전체화면 전환 아이콘 클릭 처리
            if(fullscreen) {
                // Leaving fullscreen restores the expand icon, visible system bars, the action bar
                // and free orientation, and then shrinks the player back.
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));

                // FullScreen modes
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The final height is 200 dp converted to pixels, which overrides the WRAP_CONTENT
                // set just before; at a density of 3.0 that is 600 px.
                params.height = (int) (200 * getApplicationContext().getResources().getDisplayMetrics().density);
                playerView.setLayoutParams(params);

                fullscreen = false;

                //광고,제목영역 보이기
                nameTextView.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                linearLayout.setBackgroundColor(Color.WHITE);

            } else {
                // Entering fullscreen sets immersive-sticky flags to hide the status and
                // navigation bars, hides the action bar, forces landscape and stretches the player
                // to fill its parent.
                fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));

                // FullScreen modes
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                if (getSupportActionBar() != null)
                    getSupportActionBar().hide();

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(params);

                fullscreen = true;

                //광고,제목영역 숨김
                nameTextView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                linearLayout.setBackgroundColor(Color.BLACK);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the stream and frees the player's decoders and connections.
        player.release();
        // This call pairs with the registerReceiver call in onCreate; without it the receiver
        // would stay registered after the activity is gone.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
