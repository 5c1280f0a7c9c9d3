/*
 * Binds each PostMul row to a month_item view. Each row shows the date with weekday and lunar
 * date, up to four tide times, sun and moon times, a moon-phase image and the pMul text. Several
 * fields are packed strings split by fixed separators, so each one must carry the expected number
 * of parts. MyHolder looks up the item's views once per inflated layout, and onBindViewHolder
 * clears and refills them for each recycled position.
 */
package com.soltalor.fish_ktg.month_tide;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalor.fish_ktg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    /**
     * The rows shown, held by reference to the list passed to the constructor.
     */
    public List<PostMul> data;

    public MonthAdapter(Context context, List<PostMul> posts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = posts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.month_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyHolder myHolder = (MyHolder) holder;
        // Recycled holders still carry the previous row's times, so the four time views are
        // cleared before only the present times are filled in.
        myHolder.smtxtView1.setText(null);
        myHolder.smtxtView2.setText(null);
        myHolder.smtxtView3.setText(null);
        myHolder.smtxtView4.setText(null);

        // pThisDate must split on "-" into at least six parts: year, month, day, weekday, lunar
        // month and lunar day.
        String[] pday = data.get(position).pThisDate.split("-");
        myHolder.monthDay1.setText("\u2693" + "  " + pday[0] + "년 " + pday[1] + "월 " + pday[2] + "일");

        String scolorDay = "(" + pday[3] + ")" + " 음력 " + pday[4] + "." + pday[5];

        // The span from 0 to 3 covers the three characters of "(토)" or "(일)", so only the weekday
        // is coloured: blue for Saturday, red for Sunday.
        if (scolorDay.contains("(토)")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(scolorDay);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0054FF")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.monthDay2.setText(spannableStringBuilder);
        } else if (scolorDay.contains("(일)")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(scolorDay);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.monthDay2.setText(spannableStringBuilder);
        } else {
            myHolder.monthDay2.setText(scolorDay);
        }

        String pTime1 = data.get(position).pTime1;
        String pTime2 = data.get(position).pTime2;
        String pTime3 = data.get(position).pTime3;
        String pTime4 = data.get(position).pTime4;

        // Empty time strings are skipped, so a row with fewer than four times fills the views from
        // the first one down.
        List<String> arrTime = new ArrayList<>();
        if (!pTime1.equals("")) {
            arrTime.add(pTime1);
        }
        if (!pTime2.equals("")) {
            arrTime.add(pTime2);
        }
        if (!pTime3.equals("")) {
            arrTime.add(pTime3);
        }
        if (!pTime4.equals("")) {
            arrTime.add(pTime4);
        }
        // Sorted as plain strings, so the order follows the text from its first character.
        Collections.sort(arrTime);

        int spanStart;
        int color;
        int spanEnd;

        for (int i = 0; i < arrTime.size(); i++) {
            // The colour runs from the arrow marker to the end of the string: red from ▲, blue
            // from ▼.
            if (arrTime.get(i).contains("▲")) {
                spanStart = arrTime.get(i).indexOf("▲");
                color = Color.parseColor("#DB0000");
            }
            else { // ▲가 없으면 ▼로 간주한다.
                // Each non-empty time must contain ▲ or ▼, since indexOf gives -1 otherwise and
                // setSpan rejects a negative start.
                spanStart = arrTime.get(i).indexOf("▼");
                color = Color.parseColor("#0100FF");
            }
            spanEnd = arrTime.get(i).length();

            SpannableStringBuilder spannableStringBuilderF = new SpannableStringBuilder(arrTime.get(i));
            spannableStringBuilderF.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the first four sorted times have views; the loop index picks the target view.
            if (i == 0) {
                myHolder.smtxtView1.setText(spannableStringBuilderF);
                myHolder.smtxtView1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                myHolder.smtxtView2.setText(spannableStringBuilderF);
                myHolder.smtxtView2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                myHolder.smtxtView3.setText(spannableStringBuilderF);
                myHolder.smtxtView3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                myHolder.smtxtView4.setText(spannableStringBuilderF);
                myHolder.smtxtView4.setVisibility(View.VISIBLE);
            }
        }

        // pSun and pMoon must each split on "/" into at least two parts, with the rise time first
        // and the set time second.
        String[] sun = data.get(position).pSun.split("/");
        myHolder.sunrise.setText(sun[0]);
        myHolder.sunset.setText(sun[1]);

        String[] moon = data.get(position).pMoon.split("/");
        myHolder.moonrise.setText(moon[0]);

        // A part containing "--" is shown as empty text.
        if (moon[0].contains("--")) {
            myHolder.moonrise.setText("");
        } else {
            myHolder.moonrise.setText(moon[0]);
        }

        if (moon[1].contains("--")) {
            myHolder.moonset.setText("");
        } else {
            myHolder.moonset.setText(moon[1]);
        }

        // The image is looked up by name from the lunar day; day "15" gives drawable m_15.
        // getIdentifier returns 0 when no drawable has that name.
        String uri = "@drawable/m_" + pday[5];
        int needResourceId = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
        myHolder.moonImgView.setImageResource(needResourceId);

        myHolder.multxtView.setText(data.get(position).pMul);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each view once when the layout is inflated, so binding needs no findViewById calls.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        public TextView monthDay1;
        public TextView monthDay2;
        public TextView smtxtView1;
        public TextView smtxtView2;
        public TextView smtxtView3;
        public TextView smtxtView4;
        public TextView sunrise;
        public TextView sunset;
        public TextView moonrise;
        public TextView moonset;
        public ImageView moonImgView;
        public TextView multxtView;

        private MyHolder(View itemView) {
            super(itemView);
            monthDay1 = itemView.findViewById(R.id.month_day1);
            monthDay2 = itemView.findViewById(R.id.month_day2);
            smtxtView1 = itemView.findViewById(R.id.s_mText1);
            smtxtView2 = itemView.findViewById(R.id.s_mText2);
            smtxtView3 = itemView.findViewById(R.id.s_mText3);
            smtxtView4 = itemView.findViewById(R.id.s_mText4);
            sunrise = itemView.findViewById(R.id.sun_rise);
            sunset = itemView.findViewById(R.id.sun_set);
            moonrise = itemView.findViewById(R.id.moon_rise);
            moonset = itemView.findViewById(R.id.moon_set);
            moonImgView = itemView.findViewById(R.id.moonimgView);
            multxtView = itemView.findViewById(R.id.multxtView);
        }
    }
}
