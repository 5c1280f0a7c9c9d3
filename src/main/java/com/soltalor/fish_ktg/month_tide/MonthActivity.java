/*
 * Shows one month of tide rows for an area in a RecyclerView. Volley fetches the rows as JSON,
 * Gson parses them into PostMul objects and MonthAdapter renders them. onCreate reads the area
 * title and query parameter from the launching intent, builds the month choices and the request
 * URL from today's date, and starts the first load. Every load goes through fetchPosts, which
 * shows the spinner; the success or error listener dismisses it. The menu either picks another
 * month, which rewrites Month_URL and reloads, or returns to today's month, while mm_count keeps
 * the picker's preselected row matched to what is shown.
 */
package com.soltalor.fish_ktg.month_tide;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.soltalor.fish_ktg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MonthActivity extends AppCompatActivity {
    /**
     * Rows of the latest successful load, replaced as a whole on each response and handed to a new
     * adapter.
     */
    public List<PostMul> posts;

    /**
     * Area parameter from the intent extra "param", sent as pArea in every request URL.
     */
    private String get_contact;
    private String get_name;
    /**
     * Request URL read by fetchPosts. It is set in onCreate, by the month picker and by the
     * refresh item, each time before a fetch.
     */
    private String Month_URL;
    private RequestQueue requestQueue;
    private Gson gson;
    private RecyclerView monthRecyclerView;
    private AdView mAdView;
    private ProgressDialog MonthDialog;

    /**
     * Today's date as zero-padded strings, captured once in onCreate and reused by the refresh
     * item to rebuild the first URL.
     */
    private String YYYY, MM, DD;
    /**
     * Index in month that the picker preselects when it opens, kept equal to the month currently
     * displayed.
     */
    private int mm_count;

    /**
     * Picker labels in the form "YYYY년 MM월". The positive button cuts them by fixed character
     * positions, so they must keep a four-digit year and a two-digit month.
     */
    private final ArrayList<String> month = new ArrayList<>();

    // 화면이 켜지면 광고를 다시 불러온다.
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month);
        mAdView = findViewById(R.id.month_320x50);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        MonthDialog = new ProgressDialog(this);
        MonthDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MonthDialog.setMessage("물때표 로딩중...");

        Intent intent = getIntent();
        get_name = intent.getStringExtra("title");
        get_contact = intent.getStringExtra("param");

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(get_name + " 월간물때표");

        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mYyyy = new SimpleDateFormat("yyyy");
        SimpleDateFormat mMm = new SimpleDateFormat("MM");
        SimpleDateFormat mDd = new SimpleDateFormat("dd");
        YYYY = mYyyy.format(mReDate);
        MM = mMm.format(mReDate);
        DD = mDd.format(mReDate);

        // 12월이면 이번 달과 다음 해 1~12월을, 그 외에는 올해 1~12월을 목록에 넣는다.
        if (Integer.parseInt(MM) > 11) {
            for (int i = 0; i < 13; i++) {
                if (i == 0) {
                    month.add(Integer.parseInt(YYYY) + "년 12월");
                } else {
                    // The integer addition runs before string concatenation, so for 2024 this
                    // gives labels from "2025년 01월" to "2025년 12월".
                    month.add(Integer.parseInt(YYYY) + 1 + "년 " + String.format("%02d", i) + "월");
                }
            }
            // In December the current month is the first entry, so the picker preselects index 0.
            mm_count = 0;
        } else {
            for (int i = 1; i < 13; i++) {
                month.add(Integer.parseInt(YYYY) + "년 " + String.format("%02d", i) + "월");
            }
            // Otherwise the entries run from January to December of this year, so the month number
            // minus one is the index; for MM "03", mm_count is 2.
            mm_count = Integer.parseInt(MM) - 1;
        }

        // The first load sends the full date with su=31, while a month chosen in the picker sends
        // only year and month.
        Month_URL = "https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea=" + get_contact + "&pDate=" + YYYY + "-" + MM + "-" + DD + "&su=" + 31;

        requestQueue = Volley.newRequestQueue(getApplicationContext());

        GsonBuilder builder = new GsonBuilder();
        // This pattern is used only when Gson parses java.util.Date values.
        builder.setDateFormat("M/d/yy hh:mm");
        gson = builder.create();

        monthRecyclerView = findViewById(R.id.month_recyclerview);
        // The divider is added once here rather than on each load, where it would stack another
        // decoration every time.
        monthRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        // fetchPosts only queues the request, so this catch covers setup failures; network and
        // parse failures arrive later in onPostsError.
        try {
            fetchPosts();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "죄송합니다. 서버와의 통신 끊겨 데이터를 받아오지 못하였습니다.\n 잠시 후에 접속하시기 바랍니다.", Toast.LENGTH_SHORT).show();
        }

        // Reloads the banner each time the screen turns on; the matching unregisterReceiver call
        // is in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        // Stops the queue's dispatchers so that pending requests are not started after the
        // activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    private void reFreshAdMob() {
        if (mAdView != null) {
            // Builds a fresh request on each call and reuses the same banner view.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void fetchPosts() {
        // The spinner is shown before queuing, and whichever listener Volley calls dismisses it.
        MonthDialog.show();
        StringRequest postsRequest = new StringRequest(Request.Method.GET, Month_URL, onPostsLoaded, onPostsError);
        requestQueue.add(postsRequest);
    }

    private final Response.Listener<String> onPostsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The body must be a JSON array of PostMul. An empty body (null from fromJson) or one
            // that does not parse is reported as a failed load.
            PostMul[] rows;
            try {
                rows = gson.fromJson(response, PostMul[].class);
            } catch (JsonParseException e) {
                rows = null;
            }
            if (rows == null) {
                onPostsError.onErrorResponse(new ParseError());
                return;
            }
            posts = Arrays.asList(rows);
            // A new adapter is built for each response, so the previous month's rows are replaced
            // entirely.
            MonthAdapter adapter = new MonthAdapter(MonthActivity.this, posts);
            monthRecyclerView.setAdapter(adapter);
            monthRecyclerView.setLayoutManager(new LinearLayoutManager(MonthActivity.this));

            if (MonthDialog.isShowing()) {
                MonthDialog.dismiss();
            }
        }
    };

    /**
     * Called for network failures and also by onPostsLoaded for bodies that are empty or not a
     * PostMul array.
     */
    private final Response.ErrorListener onPostsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), "죄송합니다. 데이터를 받아오지 못하였습니다.", Toast.LENGTH_SHORT).show();
            if (MonthDialog.isShowing()) {
                MonthDialog.dismiss();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.month, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The Up arrow simply finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
            if (id == R.id.month_calendar) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("날짜를 선택하여 주세요.")
                        .setSingleChoiceItems(month.toArray(new String[0]), mm_count, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("선택", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                int selectindex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                // Builds yyyy-MM from the label by position: for "2025년 01월",
                                // characters 0 to 4 give "2025" and 6 to 8 give "01", so select is
                                // "2025-01".
                                String select = month.get(selectindex).substring(0, 4) + "-" + month.get(selectindex).substring(6, 8);
                                Toast.makeText(getApplicationContext(), month.get(selectindex), Toast.LENGTH_SHORT).show();
                                Month_URL = "https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea=" + get_contact + "&pDate=" + select;
                                Objects.requireNonNull(getSupportActionBar()).setTitle(month.get(selectindex) + " " + get_name);
                                fetchPosts();
                                // Remembered so the next picker opens on the month just chosen.
                                mm_count = selectindex;
                            }
                        })
                        .setNeutralButton("취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
                            }
                        });

                builder.create();
                builder.show();

                return true;
            } else if (id == R.id.month_refresh) {
                // Rebuilds the same URL as onCreate from the stored date. mm_count is then reset
                // by the same December rule: 0 in December, otherwise month minus one.
                Month_URL = "https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea=" + get_contact + "&pDate=" + YYYY + "-" + MM + "-" + DD + "&su=" + 31;
                Toast.makeText(getApplicationContext(), "오늘 날짜로 새로고침", Toast.LENGTH_SHORT).show();
                Objects.requireNonNull(getSupportActionBar()).setTitle(get_name + " 월간물때표");
                fetchPosts();
                if (MM.equals("12")) {
                    mm_count = 0;
                } else {
                    mm_count = Integer.parseInt(MM) - 1;
                }
                return true;
            }
        return super.onOptionsItemSelected(item);
    }
}
