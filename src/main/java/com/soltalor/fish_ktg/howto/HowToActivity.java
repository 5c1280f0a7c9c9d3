/*
 * Shows a help screen for reading the lunar tide table. onCreate fills a fixed help text, then
 * picks one of two 30-entry tide label arrays based on MainActivity.area_num and hands it to
 * HowToAdapter, which draws one grid cell per lunar day. A sentence naming MainActivity.name is
 * styled to highlight which counting system applies, and a banner ad is requested. The Up button
 * closes the screen.
 */
package com.soltalor.fish_ktg.howto;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;

import java.util.Objects;

public class HowToActivity extends AppCompatActivity {
    /**
     * Entry i is the label for lunar day i+1, matching the day HowToAdapter prints for position i.
     * Both arrays hold 30 entries, and only this one contains the label the adapter colours blue.
     */
    private final String[] tide7 = {"7물","8물","9물","10물","11물","12물","13물","조금","무시","1물","2물","3물","4물","5물","6물","7물","8물","9물","10물","11물","12물","13물","조금","무시","1물","2물","3물","4물","5물","6물"};
    private final String[] tide8 = {"8물","9물","10물","11물","12물","13물","14물","조금","1물","2물","3물","4물","5물","6물","7물","8물","9물","10물","11물","12물","13물","14물","조금","1물","2물","3물","4물","5물","6물","7물"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);

        // Throws if the theme provides no action bar, so the unchecked call on the next line runs
        // only when one exists.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("물때보는법 (기능/공지안내)");

        TextView how_text = findViewById(R.id.how_text);
        how_text.setText(Html.fromHtml("\u318d물때표 보는법 (음력일 기준)" + "<br> → 서해 (인천, 보령, 영광, 목포, 해남 등) - 7물때식" + "<br> → 남해 (완도 .. 부산), 동해, 제주 - 8물때식" + "<br><br>" + "\u318d물때표 보기 변경방법 (그래프/텍스트)" + "<br> → 상단좌측 메뉴(☰) 클릭 후 스위치 버튼으로 변경"));

        TextView how_multtae = findViewById(R.id.how_multtae);
        GridView how_grid = findViewById(R.id.how_grid);
        ListAdapter adapter;

        String m_text;
        // Only the exact string "0" selects the first array; any other area value selects the
        // second.
        if(MainActivity.area_num.equals("0")) {
            m_text = MainActivity.name + " 지역은 7물때식을 사용합니다.";
            adapter = new HowToAdapter(HowToActivity.this, tide7);
        } else {
            m_text = MainActivity.name + " 지역은 8물때식을 사용합니다.";
            adapter = new HowToAdapter(HowToActivity.this, tide8);
        }

        how_grid.setAdapter(adapter);

        Spannable span = new SpannableString(m_text);
        // Both spans cover the four characters from the digit onward. The name is followed by 5
        // characters before the digit, and the text ends with 8 characters after the styled part.
        // With a 2-character name the text is 19 long, giving the range 7 to 11.
        span.setSpan(new StyleSpan(Typeface.BOLD), 5+MainActivity.name.length(), span.length()-8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.RED), 5+MainActivity.name.length(), span.length()-8, 0);
        how_multtae.setText(span);

        AdView mAdView = findViewById(R.id.how_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
