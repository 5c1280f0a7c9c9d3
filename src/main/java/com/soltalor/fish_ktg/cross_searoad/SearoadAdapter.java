/*
 * Binds a list of PostSplit day records to RecyclerView rows. Each row shows the solar and lunar
 * date, up to three time windows, sunrise and sunset, moonrise and moonset, a moon image chosen by
 * lunar day, and the pMul text. onBindViewHolder parses every field from a delimited string:
 * pThisDate on "-", pSun and pMoon on "/", and pSplit on ",", where letter markers inside pSplit
 * choose which part of a window is highlighted. Each row view is built once in onCreateViewHolder
 * and its child views are cached in MyHolder. Every bind must therefore reset the visibility,
 * color and text that an earlier row may have changed.
 */
package com.soltalor.fish_ktg.cross_searoad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalor.fish_ktg.R;

import java.util.List;

public class SearoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Context와 inflater, 화면에 보여줄 data가 저장될 List를 선언
    private final Context context;
    /**
     * Created once from the context, so every onCreateViewHolder call reuses it.
     */
    private final LayoutInflater inflater;
    /**
     * Held by reference; getItemCount reads its size on each call, so the list must not change
     * unless the adapter is notified.
     */
    private final List<PostSplit> data;

    // 생성자에서는 해당 adapter로 출력할 data를 설정하고 inflater를 설정
    SearoadAdapter(Context context, List<PostSplit> splitList)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = splitList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        //Inflate layout from data
        View view = inflater.inflate(R.layout.month_splititem,parent,false);
        // The row above is inflated with parent for layout params but attachToRoot false, since
        // RecyclerView attaches rows itself; MyHolder then caches its child views.
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Get current position data and set it to current position of the Layout
        MyHolder myHolder = (MyHolder) holder;

        // pThisDate must have at least six "-"-separated fields: year, month, day, weekday label,
        // lunar month and lunar day. With fewer fields the indexes below throw. The lunar day in
        // field 5 is used again at the end to pick the moon image.
        String[] splitLine = data.get(position).pThisDate.split("-");

        String monthString = "⚓  "+ splitLine[0]+"년 "+ splitLine[1]+"월 "+ splitLine[2]+"일";
        myHolder.monthDay1.setText(monthString);

        // The second line starts with the weekday in parentheses, so span 0 to 3 covers exactly
        // "(X)" for a one-character label.
        monthString = "("+ splitLine[3]+") 음력 "+ splitLine[4]+"."+ splitLine[5];

        // Saturday and Sunday labels get their own colors. Other days are set as plain text, which
        // also replaces any span a recycled row carried.
        if(monthString.contains("(토)")){
            SpannableStringBuilder ssb = new SpannableStringBuilder(monthString);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0054FF")), 0, 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.monthDay2.setText(ssb);
        }else if(monthString.contains("(일)")){
            SpannableStringBuilder ssb = new SpannableStringBuilder(monthString);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.monthDay2.setText(ssb);
        }else {
            myHolder.monthDay2.setText(monthString);
        }

        // 'b' 표시는 앞 5글자, 'r' 표시는 뒤 5글자를 강조
        if (data.get(position).pSplit.contains("NO")) {
            myHolder.searoad_txtView1.setText("No DATA");
            myHolder.searoad_txtView1.setTextColor(Color.GRAY);
            myHolder.searoad_txtView2.setVisibility(View.GONE);
            myHolder.searoad_txtView3.setVisibility(View.GONE);
        } else if( data.get(position).pSplit.equals("없음") || data.get(position).pSplit.equals("")){
            myHolder.searoad_txtView1.setText("갈라짐 없음");
            myHolder.searoad_txtView1.setTextColor(Color.BLACK);
            myHolder.searoad_txtView2.setVisibility(View.GONE);
            myHolder.searoad_txtView3.setVisibility(View.GONE);
        } else if( data.get(position).pSplit.equals("00:00 ~ 24:00")){
            myHolder.searoad_txtView1.setText("하루 종일 계속됩니다.");
            myHolder.searoad_txtView1.setTextColor(Color.parseColor("#F57C00"));
            myHolder.searoad_txtView2.setVisibility(View.GONE);
            myHolder.searoad_txtView3.setVisibility(View.GONE);
        } else if(!data.get(position).pSplit.contains(",")){
            // The 'b' marker is expected as the first character: substring(1) drops exactly one
            // character and the first five of the rest are highlighted, e.g. "b06:10 ~ 08:40"
            // shows "06:10" bold, underlined and colored. When both markers appear, only this
            // branch runs.
            if (data.get(position).pSplit.contains("b")){
                int strLen = data.get(position).pSplit.length();
                String strLine = data.get(position).pSplit.substring(1,strLen);
                SpannableStringBuilder ssb = new SpannableStringBuilder(strLine);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#E65100")), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new UnderlineSpan(), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 밑줄 긋기
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 진하게 하기
                myHolder.searoad_txtView1.setText(ssb);
            } else if (data.get(position).pSplit.contains("r")){
                // Every 'r' is removed, then the last five characters are highlighted, so at least
                // five must remain, e.g. "06:10 ~ 08:40r" highlights "08:40".
                String strLine = data.get(position).pSplit.replace("r","");
                int strLen = strLine.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(strLine);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), strLen-5, strLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), strLen-5, strLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 진하게 하기
                myHolder.searoad_txtView1.setText(ssb);
            } else {
                myHolder.searoad_txtView1.setText(data.get(position).pSplit);
            }
            // Color and visibility are reset for all three single-window cases, because holders
            // are reused across positions.
            myHolder.searoad_txtView1.setTextColor(Color.BLACK);
            myHolder.searoad_txtView2.setVisibility(View.GONE);
            myHolder.searoad_txtView3.setVisibility(View.GONE);

        } else {
            // Exactly two pieces fill two views. Any other count is treated as three, so such a
            // string needs at least three pieces or splitArray[2] throws.
            String[] splitArray = data.get(position).pSplit.split(",");
            myHolder.searoad_txtView1.setTextColor(Color.BLACK);
            if(splitArray.length==2){
                myHolder.searoad_txtView2.setVisibility(View.VISIBLE);
                myHolder.searoad_txtView3.setVisibility(View.GONE);
                // Markers are checked only on the first piece ('b') and the last piece ('r'). The
                // highlight rules match the single-window case, with a different color for the
                // first piece.
                if(splitArray[0].contains("b") || splitArray[1].contains("r")){
                    if(splitArray[0].contains("b")){
                        int strLen = splitArray[0].length();
                        String str = splitArray[0].substring(1,strLen);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new UnderlineSpan(), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 밑줄 긋기
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 진하게 하기
                        myHolder.searoad_txtView1.setText(ssb);
                    } else {
                        myHolder.searoad_txtView1.setText(splitArray[0]);
                    }
                    myHolder.searoad_txtView2.setText(splitArray[1]);
                    if(splitArray[1].contains("r")){
                        String strLine = splitArray[1].replace("r","");
                        int strLen = strLine.length();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(strLine);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), strLen-5, strLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), strLen-5, strLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 진하게 하기
                        myHolder.searoad_txtView2.setText(ssb);
                    } else {
                        myHolder.searoad_txtView2.setText(splitArray[1]);
                    }
                } else {
                    myHolder.searoad_txtView1.setText(splitArray[0]);
                    myHolder.searoad_txtView2.setText(splitArray[1]);
                }
            } else {
                myHolder.searoad_txtView2.setVisibility(View.VISIBLE);
                myHolder.searoad_txtView3.setVisibility(View.VISIBLE);

                // With three or more pieces the middle one is always shown plain, the 'r'
                // highlight goes to the third view, and any pieces after the third are ignored.
                if(splitArray[0].contains("b") || splitArray[2].contains("r")){
                    if(splitArray[0].contains("b")){
                        int strLen = splitArray[0].length();
                        String str = splitArray[0].substring(1,strLen);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 진하게 하기
                        ssb.setSpan(new UnderlineSpan(), 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 밑줄 긋기
                        myHolder.searoad_txtView1.setText(ssb);
                    } else {
                        myHolder.searoad_txtView1.setText(splitArray[0]);
                    }
                    myHolder.searoad_txtView2.setText(splitArray[1]);
                    if(splitArray[2].contains("r")){
                        String strLine = splitArray[2].replace("r","");
                        int strLen = strLine.length();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(strLine);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), strLen-5, strLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), strLen-5, strLen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 글자 진하게 하기
                        myHolder.searoad_txtView3.setText(ssb);
                    } else {
                        myHolder.searoad_txtView3.setText(splitArray[2]);
                    }
                } else {
                    myHolder.searoad_txtView1.setText(splitArray[0]);
                    myHolder.searoad_txtView2.setText(splitArray[1]);
                    myHolder.searoad_txtView3.setText(splitArray[2]);
                }
            }

        }

        // 일출과 일몰
        String[] sun= data.get(position).pSun.split("/");
        // pSun must hold the rise and set times separated by "/"; a string without "/" leaves
        // sun[1] out of range.
        myHolder.sunrise.setText(sun[0]);
        myHolder.sunset.setText(sun[1]);

        // 달의 문자배열 Text, Image 출력
        String[] moon = data.get(position).pMoon.split("/");
        myHolder.moonrise.setText(moon[0]);
        // A "--" part marks a missing moonrise or moonset and is shown as blank text; pMoon needs
        // the same "/" split as pSun.
        if(moon[0].contains("--")==true){
            myHolder.moonrise.setText("");
        } else {
            myHolder.moonrise.setText(moon[0]);
        }
        if(moon[1].contains("--")==true){
            myHolder.moonset.setText("");
        } else {
            myHolder.moonset.setText(moon[1]);
        }

        // 달의 문자열을 Image 파일로 변환하여 출력
        String moonStr = "@drawable/m_"+splitLine[5];
        // Looks up a drawable named "m_" plus the lunar day at run time. getIdentifier returns 0
        // when no drawable has that name, so every lunar day the data can hold needs a matching
        // image.
        int imageResource = context.getResources().getIdentifier(moonStr,"drawable",context.getPackageName());
        myHolder.moonImgView.setImageResource(imageResource);

        // 물때
        myHolder.multxtView.setText(data.get(position).pMul);

    }

    @Override
    public int getItemCount() {
        // RecyclerView 가 보여줄 목록 항목들의 갯수 설정 메서드
        return data.size();
    }

    /**
     * Looks up every child view once when the row is created, so each bind only sets content.
     */
    private static class MyHolder extends RecyclerView.ViewHolder{
        // Layout Resource ID 를 바탕으로 데이터와 연결
        private final TextView monthDay1, monthDay2;
        private final TextView searoad_txtView1, searoad_txtView2, searoad_txtView3;
        private final TextView sunrise, sunset;
        private final TextView moonrise, moonset;
        private final ImageView moonImgView;
        private final TextView multxtView;

        private MyHolder(View itemView)
        {
            super(itemView);
            monthDay1 = itemView.findViewById(R.id.sr_month_day1);
            monthDay2 = itemView.findViewById(R.id.sr_month_day2);
            searoad_txtView1 = itemView.findViewById(R.id.searoadtxtView1);
            searoad_txtView2 = itemView.findViewById(R.id.searoadtxtView2);
            searoad_txtView3 = itemView.findViewById(R.id.searoadtxtView3);
            sunrise = itemView.findViewById(R.id.sr_sun_rise);
            sunset = itemView.findViewById(R.id.sr_sun_set);
            moonrise = itemView.findViewById(R.id.sr_moon_rise);
            moonset = itemView.findViewById(R.id.sr_moon_set);
            moonImgView = itemView.findViewById(R.id.sr_moonimgView);
            multxtView = itemView.findViewById(R.id.sr_multxtView);
        }
    }
}
