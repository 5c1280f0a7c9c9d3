/*
 * Shows one month of tide rows for the area in MainActivity and the year and month passed in the
 * launching Intent. onCreate reads the extras, builds the request URL and then either shows a
 * no-data dialog at once or calls fetchPosts. fetchPosts shows the spinner and queues a Volley
 * GET. onPostsLoaded parses the body with Gson into PostMul rows for MonthAdapter, or shows the
 * same no-data dialog. onPostsError shows a toast instead, and every path dismisses the spinner.
 */
package com.soltalor.fish_ktg.month_tide;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;

import java.util.Arrays;
import java.util.List;

public class PastMonthActivity extends AppCompatActivity {

    /**
     * Created in onCreate, fed by fetchPosts and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the rows from the last good response, as a fixed-size list backed by the parsed array.
     */
    public List<PostMul> posts;
    private Gson gson;
    private RecyclerView monthRecyclerView;
    /**
     * Kept as a field because the response listener reuses it in the no-data dialog text.
     */
    private String get_yyyy;
    /**
     * Built once in onCreate, so fetchPosts must not run before it is set.
     */
    private String Month_URL;
    /**
     * Shown by fetchPosts and dismissed by whichever listener runs; the isShowing checks make each
     * dismiss harmless if it is already gone.
     */
    private ProgressDialog MonthDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month);

        AdView mAdView = findViewById(R.id.month_320x50);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //데이터 로딩 다이얼로그프로세스
        MonthDialog = new ProgressDialog(PastMonthActivity.this);

        // 원형 스타일바
        MonthDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        //텍스트메세지 입력
        MonthDialog.setMessage("물때표 로딩중...");

        Intent intent = getIntent();
        get_yyyy = intent.getStringExtra("s_yyyy");
        // Used only for the title and URL, so it stays local.
        final String get_mm = intent.getStringExtra("s_mm");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(MainActivity.name + " " + get_yyyy + "년 " + get_mm + "월 물때");

        // The day is always the first of the month, e.g. s_yyyy "2020" and s_mm "05" give
        // pDate=2020-05-01; s_mm is used exactly as passed, so any zero padding must come from the
        // caller.
        Month_URL = "https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea="
                + MainActivity.contact + "&pDate=" + get_yyyy + "-" + get_mm + "-01&su=31";

        Log.e("error", Month_URL);

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        gson = new GsonBuilder().create();

        monthRecyclerView = (RecyclerView)findViewById(R.id.month_recyclerview);
        monthRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));

        // parseInt throws NumberFormatException on a null or non-numeric value, so the year extra
        // and MainActivity.contact must both hold plain digits before this screen opens.
        final int iyear = Integer.parseInt(get_yyyy);
        final int icontact = Integer.parseInt(MainActivity.contact);

        // Both tests must hold to skip the request, e.g. contact 600 with year 2020 shows the
        // dialog, while contact 600 with year 2021 or contact 500 with year 2020 fetches.
        if(icontact > 592 && iyear < 2021) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(PastMonthActivity.this, R.style.MyDialogTheme);
            builder.setIcon(R.mipmap.ic_launcher).setTitle(get_yyyy + "년 " + MainActivity.name + " 데이터송신 오류").setMessage("죄송합니다. "+get_yyyy+ "년도 " +MainActivity.name+ " 지역의 과거 물때가 존재하지 않습니다.")
                    .setCancelable(false)   //뒤로 버튼으로 닫히지 않게 설정
                    .setPositiveButton("닫기",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With cancel disabled this button is the only way out, and it
                                    // closes the whole screen rather than just the dialog.
                                    finish();
                                }
                            });
            builder.show();
        } else {
            fetchPosts();
        }
    }

    private void fetchPosts() {

        // The spinner is shown before queueing, so both listeners find it showing when they run.
        MonthDialog.show();
        // The two listener fields are set by field initializers, which run before onCreate, so
        // they are never null here.
        StringRequest request = new StringRequest(Request.Method.GET, Month_URL,
                //Response.Listener 구현
                onPostsLoaded, //Response.Listener
                //Response.ErrorListener
                onPostsError); //Response.ErrorListener
        // Volley delivers both callbacks on the main thread, so the listeners may touch views
        // directly.
        requestQueue.add(request);

    }
    //Response.Listener 구현
    private final Response.Listener<String> onPostsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            // An empty body gives null and a page that is not JSON fails to parse; both take the
            // no-data path below.
            PostMul[] rows = null;
            try {
                // Gson matches each object in the JSON array to PostMul by field name; keys with
                // no matching field are ignored.
                rows = gson.fromJson(response, PostMul[].class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // Server-side failures arrive as a normal body containing Java exception text, so such
            // bodies take the no-data path too.
            if (rows != null && !response.contains("java.lang") && !response.contains("NumberFormatException")){

                // Arrays.asList wraps the array without copying it, so the adapter reads the
                // parsed objects themselves.
                posts = Arrays.asList(rows);
                MonthAdapter adapter = new MonthAdapter(PastMonthActivity.this, posts);
                monthRecyclerView.setAdapter(adapter);
                monthRecyclerView.setLayoutManager(new LinearLayoutManager(PastMonthActivity.this));
                if (MonthDialog.isShowing())
                    MonthDialog.dismiss();

            } else {

                // The spinner is dismissed before the alert opens so the two dialogs never
                // overlap.
                if (MonthDialog.isShowing())
                    MonthDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(PastMonthActivity.this, R.style.MyDialogTheme);
                builder.setIcon(R.mipmap.ic_launcher).setTitle(get_yyyy + "년 " + MainActivity.name + " 데이터송신 오류").setMessage("죄송합니다. "+get_yyyy+ "년도 " +MainActivity.name+ " 지역의 과거 물때가 존재하지 않습니다.")
                        .setCancelable(false)   //뒤로 버튼으로 닫히지 않게 설정
                        .setPositiveButton("닫기",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                builder.show();
            }
        }
    };

    //Response.ErrorListener
    private final Response.ErrorListener onPostsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), "죄송합니다. 데이터를 받아오지 못하였습니다.", Toast.LENGTH_SHORT).show();
            if( MonthDialog.isShowing() )
                MonthDialog.dismiss();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // respond to menu item selection
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply finishes this
        // screen.
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here keeps queued or in-flight requests from being dispatched after
        // the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
