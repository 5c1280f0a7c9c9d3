/*
 * Shows sea-parting information for one place chosen by the caller, fetched as a JSON array and
 * listed in a RecyclerView. onCreate reads the place name and area code from the Intent, styles
 * the legend text, builds the month list for the picker and today's request URL, and then calls
 * fetchPosts. fetchPosts shows a spinner and queues a Volley GET on whatever Month_URL holds at
 * that moment. onPostsLoaded parses the reply into PostSplit rows and replaces the adapter,
 * onPostsError shows a toast, and both dismiss the spinner. The calendar and refresh menu items
 * rewrite Month_URL and call fetchPosts again.
 */
package com.soltalor.fish_ktg.cross_searoad;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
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
import com.soltalor.fish_ktg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SeaRoadActivity extends AppCompatActivity {

    /**
     * Picker labels take the form "YYYY년 MM월"; the calendar handler cuts the year and month back
     * out of them by fixed character positions, so this format must not change.
     */
    private final ArrayList<String> month = new ArrayList<>();
    public List<PostSplit> posts;
    //데이터의 List 를 선언합니다.

    private RequestQueue requestQueue; //json 데이터를 받아오기위한 요청 객체를 선언합니다.

    private String get_name;//get_name은 클릭한 장소의 이름을 저장하는 변수 입니다.
    /**
     * Index into month that the calendar dialog opens on; onCreate and refresh set it from today's
     * month, and a confirmed pick sets it to the chosen index.
     */
    private int mm_count;//숫자를 저장하고 있는 변수
    private ProgressDialog MonthDialog; //Progress Dialog 객채 생성

    private String YYYY, MM, DD;
    /**
     * The URL that fetchPosts sends; onCreate, a calendar pick and refresh each overwrite it
     * before calling fetchPosts.
     */
    private String Month_URL; //URL을 저장하고 있는 변수
    private RecyclerView searoad_RecyclerView;

    private String get_contact;

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_month_split);

        MonthDialog = new ProgressDialog(this); // Progress Dialog 초기화
        MonthDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //Progress Dialog 스타일 설정.
        MonthDialog.setMessage("바다갈라짐 로딩중..."); //msg 매개 변수에 메시지 설정

        Intent intent = getIntent();
        get_name = intent.getStringExtra("title"); //명칭 받아 오기
        // Line breaks are stripped so that the action bar titles built from the name stay on one
        // line.
        get_name = get_name.replace("\n",""); //명칭에 개행삭제

        get_contact = intent.getStringExtra("contact"); //장소명 받아오기


        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //toolbar 를 뒤로가기 지정
        getSupportActionBar().setTitle(get_name + " 바다갈라짐");


        TextView split_info = findViewById(R.id.split_info);
        String text = "전날 : 적색 (밑줄) / 다음날 : 청색 (이탤릭체)" ;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text) ;
        // The offsets index the legend text: 5 to 12 covers "적색 (밑줄)" and 21 to 30 covers "청색
        // (이탤릭체)", each styled as its own words describe; any edit to the text means recounting
        // these offsets.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 21, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        split_info.setText(ssb);

        long now = System.currentTimeMillis();
        Date mDate = new Date(now);
        SimpleDateFormat simpleYYYY = new SimpleDateFormat("yyyy");
        // Year, month and day are formatted once from the same instant, so they stay consistent;
        // refresh reuses them, and MM and DD keep their leading zeros.
        YYYY = simpleYYYY.format(mDate);
        SimpleDateFormat simpleMM = new SimpleDateFormat("MM");
        MM = simpleMM.format(mDate);
        SimpleDateFormat simpleDD = new SimpleDateFormat("dd");
        DD = simpleDD.format(mDate);
        //날짜 인식

        //12월이면 올해 12월과 다음 해 1~12월을 목록에 넣음
        if( Integer.parseInt(MM) > 11){
            for(int i=0;i<13;i=i+1)
            {
                if(i == 0){
                    month.add(Integer.parseInt(YYYY) + "년 12월" );
                }
                //ArrayList에 12월추가
                else{
                    // Integer addition runs before string concatenation here, so the label carries
                    // the next year's number rather than the year followed by the digit 1.
                    month.add(Integer.parseInt(YYYY) + 1 + "년 "+ String.format("%02d",i) + "월");
                }
                //ArrayList에 다음 해 월 추가
            }
            mm_count = 0;
        }else{
            for(int i=1;i<13;i=i+1)
            {

                month.add(Integer.parseInt(YYYY) + "년 "+ String.format("%02d",i) + "월");
            }
            mm_count = Integer.parseInt(MM)-1; //string -> int -> 형변환 방법
        }
        // The first request asks for today's date with su=31, and get_contact is inserted
        // unchanged as the area parameter.
        Month_URL  = "https://www.badatime.com/moblie/iphone/tide_ajax.jsp?pArea=" +  get_contact + "&pDate="+YYYY+"-"+MM+"-"+DD+"&su=" + "31";

        //최초로 받아오는 데이터 화면 출력 되는 부분입니다.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm");
        gson = gsonBuilder.create();

        // The divider is added once here; each load in onPostsLoaded replaces only the adapter and
        // the layout manager.
        searoad_RecyclerView = findViewById(R.id.split_recyclerview);
        searoad_RecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        // fetchPosts runs only after the queue, Gson and the RecyclerView are set up, because it
        // and its callbacks use all three.
        fetchPosts();
        AdView mAdView = findViewById(R.id.split_320x50);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void fetchPosts() {
        // The spinner stays up until one of the two callbacks dismisses it.
        MonthDialog.show(); //굴러가는 progressBar show 함수
        /**
            request 내용
            첫번째 -> method url -> Get :  get request의 경우에는 body 부분이 들어가지 않고 매개변수나 값은
                                             모두 url로 추가해준다.
            두번째 -> url 내용 ->  접속하기
            세번째 ->  정상적으로 response를 받았을 경우에 대한 콜백
            네번째 ->  요청이 실패했을 경우에 대한 콜백
        **/
        StringRequest searoadRequest = new StringRequest(Request.Method.GET, Month_URL, onPostsLoaded, onPostsError);
        // Volley runs the request off the main thread and delivers the callbacks back on it, so
        // fetchPosts returns at once.
        requestQueue.add(searoadRequest);
        Log.e("error1", "error11");
    }

    private final Response.Listener<String> onPostsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The response must be a JSON array of objects; each object becomes a PostSplit, and
            // Arrays.asList wraps the array in a fixed-size list.
            posts = Arrays.asList(gson.fromJson(response, PostSplit[].class)); //PostSplit 클래스에 맞게 데이터를 넣음
            Log.e("error2", "error22");
            // Each successful load builds a new adapter, so the list shows only the rows of the
            // latest response.
            SearoadAdapter adapter = new SearoadAdapter(SeaRoadActivity.this, posts);
            searoad_RecyclerView.setAdapter(adapter);
            searoad_RecyclerView.setLayoutManager(new LinearLayoutManager(SeaRoadActivity.this));

            if(MonthDialog.isShowing()){
                MonthDialog.dismiss(); //ProgessDialog 종료
            }
        }
    };

    private final Response.ErrorListener onPostsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
                // A failure of any kind only shows a toast, and the rows already on screen stay in
                // the list.
                Toast.makeText(getApplicationContext(),"죄송합니다. 데이터를 받아오지 못하였습니다.", Toast.LENGTH_SHORT).show();
            if(MonthDialog.isShowing()){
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

    //toolbar의 각 메뉴 함수 구현부분입니다.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:{ // 뒤로가기
                finish();
                return true;
            }
            case R.id.month_calendar:{ // 캘린더 보여주기
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog opens with mm_count checked, so the positive button reads a checked
                // position even if the user taps no item.
                builder.setTitle("날짜를 선택하여 주세요.")
                        .setSingleChoiceItems(month.toArray(new String[0]), mm_count, new DialogInterface.OnClickListener() { //월 배열 저장 및 월 단위
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 아직 사용하지 않음
                            }
                        })
                        .setPositiveButton("선택", new DialogInterface.OnClickListener() { //선택 버튼 리스너
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition(); //선택된 위치
                                // For a label "<year>년 03월", characters 0 to 3 are the year and 6
                                // to 7 the zero-padded month, which gives "<year>-03" as the
                                // month-only date parameter.
                                String dateSTR = month.get(pos).substring(0, 4) + "-" + month.get(pos).substring(6, 8);
                                Month_URL = "https://www.badatime.com/moblie/iphone/tide_ajax.jsp?pArea=" + get_contact + "&pDate=" + dateSTR;
                                getSupportActionBar().setTitle(month.get(pos) + " " + get_name + " 바다갈라짐");
                                fetchPosts();
                                // Storing the pick makes the next dialog open on the month just
                                // chosen.
                                mm_count = pos;
                            }
                        })
                        .setNeutralButton("취소", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only shows a toast and leaves the URL, the title and
                                // mm_count as they were.
                                Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.create();
                builder.show();
                return true;
            }
            case R.id.month_refresh: { //리프레쉬를 누르면 오늘 날짜로 초기화
                // Refresh rebuilds the same URL for today as onCreate and resets the title and
                // mm_count the same way, using the date captured at creation rather than reading
                // the clock again.
                Month_URL = "https://www.badatime.com/moblie/iphone/tide_ajax.jsp?pArea=" + get_contact + "&pDate=" + YYYY + "-" + MM + "-" + DD + "&su=" + "31";
                Toast.makeText(getApplicationContext(),"오늘 날짜로 새로고침", Toast.LENGTH_SHORT).show();
                getSupportActionBar().setTitle(get_name + " 바다갈라짐");
                fetchPosts();
                mm_count = Integer.parseInt(MM) > 11 ? 0 : Integer.parseInt(MM) - 1; // 달력 버튼선택 시 선택 포지션 알기 위해 사용 (12월은 0)
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no further queued requests are processed
        // once the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
