/*
 * Binds a list of Weather_Sea records into RecyclerView rows, one row per record, each inflated
 * from the weather_recycle_badaitem layout. onCreateViewHolder inflates a row and MyHolder looks
 * up its child views once; onBindViewHolder then fills them from the record at that position. Each
 * bind writes a dated weekday header, then either a single whole-day block or separate morning and
 * afternoon blocks. Holders are recycled, so every bind has to reset the visibility, colours and
 * images that the other kind of row changes. Weather images come from an icon code when one is
 * present, otherwise from keywords in the weather text.
 */
package com.soltalor.fish_ktg;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Weather_SeaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so getItemCount and every bind read the caller's list as it
     * is now; after changing the list, the caller has to notify the adapter before RecyclerView
     * shows the change.
     */
    private final List<Weather_Sea> data;

    public Weather_SeaAdapter(Context context, List<Weather_Sea> data) {

        // The inflater is taken from the context once, and every onCreateViewHolder call reuses
        // it.
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against the list.
        final View view = inflater.inflate(R.layout.weather_recycle_badaitem, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        MyHolder myHolder = (MyHolder) holder;

        // The yyyyMMdd pattern matches the first eight characters of getDay(); a new formatter is
        // built on each bind and uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        try {
            // getDay() must have at least eight characters, or substring throws before parsing
            // starts; anything after the eighth character is ignored, and text that is not a date
            // raises ParseException, which is handled below.
            Date date = format.parse(data.get(position).getDay().substring(0, 8));

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and the switch below covers all
            // seven, so setDay is never left empty after a successful parse.
            int week = cal.get(Calendar.DAY_OF_WEEK);

            String setDay = "";

            switch (week) {

                case Calendar.SUNDAY:
                    setDay = "일";
                    break;

                case Calendar.MONDAY:
                    setDay = "월";
                    break;

                case Calendar.TUESDAY:
                    setDay = "화";
                    break;

                case Calendar.WEDNESDAY:
                    setDay = "수";
                    break;

                case Calendar.THURSDAY:
                    setDay = "목";
                    break;

                case Calendar.FRIDAY:
                    setDay = "금";
                    break;

                case Calendar.SATURDAY:
                    setDay = "토";
                    break;

            }

            // Builds yyyy.MM.dd followed by the weekday in brackets, e.g. 20240106 gives
            // "2024.01.06 (토)", which is 14 characters long.
            String strDay = data.get(position).getDay().substring(0, 4) + "." + data.get(position).getDay().substring(4, 6) + "." + data.get(position).getDay().substring(6, 8) + " (" + setDay + ")";

            // Only the weekend gets a coloured weekday; the choice is made on the weekday
            // character already put into strDay.
            switch (setDay) {

                case "토":
                    SpannableStringBuilder ssb_sat = new SpannableStringBuilder(strDay);
                    // The span runs from length - 3 to the end and so covers the opening bracket,
                    // the weekday and the closing bracket: in "2024.01.06 (토)" that is indices 11
                    // to 14, so only "(토)" turns blue while the date keeps the default colour.
                    ssb_sat.setSpan(new ForegroundColorSpan(Color.parseColor("#0054FF")), strDay.length() - 3, strDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myHolder.bada_daytxt.setText(ssb_sat);
                    break;

                case "일":
                    SpannableStringBuilder ssb_sun = new SpannableStringBuilder(strDay);
                    // Same three-character span as Saturday, coloured red for Sunday.
                    ssb_sun.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), strDay.length() - 3, strDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myHolder.bada_daytxt.setText(ssb_sun);
                    break;

                default:
                    // Weekdays get plain text, which also replaces any coloured span the recycled
                    // holder showed before.
                    myHolder.bada_daytxt.setText(strDay);
                    break;
            }


        } catch (ParseException e) {
            e.printStackTrace();
            // When the eight characters do not parse, the raw digits are shown with no weekday and
            // no colour.
            myHolder.bada_daytxt.setText(data.get(position).getDay().substring(0, 8));
        }


        // A record whose morning and afternoon texts are both empty is shown as one whole-day
        // block; both texts must be non-null, since equals is called on them.
        if (data.get(position).getAmText().equals("") && data.get(position).getPmText().equals("")) {

            // The whole-day layout hides bada_pm and the morning weather text, so the morning
            // block alone carries the day: label 종일, dayPago, and the day text in the wind slot
            // coloured blue.
            myHolder.bada_pm.setVisibility(View.GONE);
            myHolder.bada_amWeather.setVisibility(View.GONE);
            myHolder.bada_amText.setText("종일");
            myHolder.bada_amPagoText.setText(data.get(position).getDayPago());
            myHolder.bada_amWindText.setText(data.get(position).getDayText());
            myHolder.bada_amWindText.setTextColor(Color.parseColor("#2196F3"));

            // A null or empty icon code falls back to keyword matching on the day text; any other
            // value chooses the image by code.
            if (data.get(position).getDayIcon() == null || data.get(position).getDayIcon().equals("")) {

                // The combined keywords each contain 눈, so they must be tested first or they would
                // take the 눈 icons below. If no rule matches, the image stays empty, so a recycled
                // row does not keep another day's icon.
                myHolder.bada_amImg.setImageDrawable(null);
                if (data.get(position).getDayText().contains("비/눈") || data.get(position).getDayText().contains("눈/비") || data.get(position).getDayText().contains("눈비") || data.get(position).getDayText().contains("비또는눈") || data.get(position).getDayText().contains("눈또는비")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w615);
                } else if (data.get(position).getDayText().contains("구름많고") && data.get(position).getDayText().contains("눈")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600_s);
                } else if (data.get(position).getDayText().contains("흐리고") && data.get(position).getDayText().contains("눈")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600);
                } else if (data.get(position).getDayText().contains("구름많고") && data.get(position).getDayText().contains("소나기")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500_s);
                } else if (data.get(position).getDayText().contains("흐리고") && data.get(position).getDayText().contains("소나기")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500);
                }
            } else {

                // Codes are compared as exact strings, so a value such as "01" or " 1" matches no
                // case and falls to the question image; several codes share one drawable.
                if (data.get(position).getDayIcon().equals("1")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w800_s);
                } else if (data.get(position).getDayIcon().equals("2")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w801_s);
                } else if (data.get(position).getDayIcon().equals("3") || data.get(position).getDayIcon().equals("5")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w802_s);
                } else if (data.get(position).getDayIcon().equals("4") || data.get(position).getDayIcon().equals("6")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w804);
                } else if (data.get(position).getDayIcon().equals("7") || data.get(position).getDayIcon().equals("10")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500);
                } else if (data.get(position).getDayIcon().equals("13") || data.get(position).getDayIcon().equals("15")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500_s);
                } else if (data.get(position).getDayIcon().equals("18") || data.get(position).getDayIcon().equals("21")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600);
                } else if (data.get(position).getDayIcon().equals("23") || data.get(position).getDayIcon().equals("41")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600_s);
                } else if (data.get(position).getDayIcon().equals("26") || data.get(position).getDayIcon().equals("31") || data.get(position).getDayIcon().equals("29") || data.get(position).getDayIcon().equals("34") || data.get(position).getDayIcon().equals("36")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w615);
                } else {
                    // Any code outside the listed ones shows the question drawable, so on this
                    // path the image is always replaced.
                    myHolder.bada_amImg.setImageResource(R.drawable.question);
                }
            }
        } else {
            // A recycled holder may come from a whole-day row, which hid these and coloured the
            // morning wind text.
            myHolder.bada_pm.setVisibility(View.VISIBLE);
            myHolder.bada_amWeather.setVisibility(View.VISIBLE);
            // pmWindText is never recoloured in this adapter, so copying its colours restores the
            // layout's default that a whole-day bind replaced with blue.
            myHolder.bada_amWindText.setTextColor(myHolder.bada_pmWindText.getTextColors());
            // Both labels are written on every bind because a whole-day bind overwrote the morning
            // label with 종일.
            myHolder.bada_amText.setText("오전");
            myHolder.bada_pmText.setText("오후");

            // Unlike the whole-day block, which uses dayPago, each half shows its own pago value.
            myHolder.bada_amPagoText.setText(data.get(position).getAmPago());
            myHolder.bada_pmPagoText.setText(data.get(position).getPmPago());

            // Direction and speed are stacked in one TextView with a blank line between them.
            myHolder.bada_amWindText.setText(data.get(position).getAmNW() + "\n\n" + data.get(position).getAmSpeed());
            myHolder.bada_pmWindText.setText(data.get(position).getPmNW() + "\n\n" + data.get(position).getPmSpeed());

            myHolder.bada_amWeather.setText(data.get(position).getAmText());
            // The weather text colour is set on every bind, although nothing in this adapter
            // changes it to another colour.
            myHolder.bada_amWeather.setTextColor(Color.parseColor("#2196F3"));
            myHolder.bada_pmWeather.setText(data.get(position).getPmText());
            myHolder.bada_pmWeather.setTextColor(Color.parseColor("#2196F3"));

            // Same two-step choice as the whole-day image, here reading amIcon and amText for the
            // morning image.
            if (data.get(position).getAmIcon() == null || data.get(position).getAmIcon().equals("")) {

                // Cleared first, so morning text that matches none of the five keyword rules
                // leaves no image from an earlier row.
                myHolder.bada_amImg.setImageDrawable(null);
                if (data.get(position).getAmText().contains("비/눈") || data.get(position).getAmText().contains("눈/비") || data.get(position).getAmText().contains("눈비") || data.get(position).getAmText().contains("비또는눈") || data.get(position).getAmText().contains("눈또는비")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w615);
                } else if (data.get(position).getAmText().contains("구름많고") && data.get(position).getAmText().contains("눈")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600_s);
                } else if (data.get(position).getAmText().contains("흐리고") && data.get(position).getAmText().contains("눈")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600);
                } else if (data.get(position).getAmText().contains("구름많고") && data.get(position).getAmText().contains("소나기")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500_s);
                } else if (data.get(position).getAmText().contains("흐리고") && data.get(position).getAmText().contains("소나기")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500);
                }
            } else {
                if (data.get(position).getAmIcon().equals("1")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w800_s);
                } else if (data.get(position).getAmIcon().equals("2")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w801_s);
                } else if (data.get(position).getAmIcon().equals("3") || data.get(position).getAmIcon().equals("5")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w802_s);
                } else if (data.get(position).getAmIcon().equals("4") || data.get(position).getAmIcon().equals("6")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w804);
                } else if (data.get(position).getAmIcon().equals("7") || data.get(position).getAmIcon().equals("10")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500);
                } else if (data.get(position).getAmIcon().equals("13") || data.get(position).getAmIcon().equals("15")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w500_s);
                } else if (data.get(position).getAmIcon().equals("18") || data.get(position).getAmIcon().equals("21")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600);
                } else if (data.get(position).getAmIcon().equals("23") || data.get(position).getAmIcon().equals("41")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w600_s);
                } else if (data.get(position).getAmIcon().equals("26") || data.get(position).getAmIcon().equals("31") || data.get(position).getAmIcon().equals("29") || data.get(position).getAmIcon().equals("34") || data.get(position).getAmIcon().equals("36")) {
                    myHolder.bada_amImg.setImageResource(R.drawable.w615);
                } else {
                    myHolder.bada_amImg.setImageResource(R.drawable.question);
                }
            }

            // The afternoon image repeats the morning logic with pmIcon and pmText; the two halves
            // are chosen independently, so one may use a code and the other keywords.
            if (data.get(position).getPmIcon() == null || data.get(position).getPmIcon().equals("")) {

                // Cleared for the same reason as the morning image when no keyword rule matches.
                myHolder.bada_pmImg.setImageDrawable(null);
                if (data.get(position).getPmText().contains("비/눈") || data.get(position).getPmText().contains("눈/비") || data.get(position).getPmText().contains("눈비") || data.get(position).getPmText().contains("비또는눈") || data.get(position).getPmText().contains("눈또는비")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w615);
                } else if (data.get(position).getPmText().contains("구름많고") && data.get(position).getPmText().contains("눈")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w600_s);
                } else if (data.get(position).getPmText().contains("흐리고") && data.get(position).getPmText().contains("눈")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w600);
                } else if (data.get(position).getPmText().contains("구름많고") && data.get(position).getPmText().contains("소나기")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w500_s);
                } else if (data.get(position).getPmText().contains("흐리고") && data.get(position).getPmText().contains("소나기")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w500);
                }
            } else {
                if (data.get(position).getPmIcon().equals("1")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w800_s);
                } else if (data.get(position).getPmIcon().equals("2")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w801_s);
                } else if (data.get(position).getPmIcon().equals("3") || data.get(position).getPmIcon().equals("5")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w802_s);
                } else if (data.get(position).getPmIcon().equals("4") || data.get(position).getPmIcon().equals("6")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w804);
                } else if (data.get(position).getPmIcon().equals("7") || data.get(position).getPmIcon().equals("10")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w500);
                } else if (data.get(position).getPmIcon().equals("13") || data.get(position).getPmIcon().equals("15")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w500_s);
                } else if (data.get(position).getPmIcon().equals("18") || data.get(position).getPmIcon().equals("21")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w600);
                } else if (data.get(position).getPmIcon().equals("23") || data.get(position).getPmIcon().equals("41")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w600_s);
                } else if (data.get(position).getPmIcon().equals("26") || data.get(position).getPmIcon().equals("31") || data.get(position).getPmIcon().equals("29") || data.get(position).getPmIcon().equals("34") || data.get(position).getPmIcon().equals("36")) {
                    myHolder.bada_pmImg.setImageResource(R.drawable.w615);
                } else {
                    myHolder.bada_pmImg.setImageResource(R.drawable.question);
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so an empty list gives no rows.
        return data.size();
    }

    /**
     * Holds a row's child views, looked up once when the holder is created so that binds do not
     * repeat findViewById.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {

        TextView bada_daytxt;
        /**
         * The LinearLayout that whole-day rows hide and half-day rows show again.
         */
        LinearLayout bada_pm;
        TextView bada_amText;
        ImageView bada_amImg;
        TextView bada_amWeather;
        TextView bada_amWindText;
        TextView bada_amPagoText;
        TextView bada_pmText;
        ImageView bada_pmImg;
        TextView bada_pmWeather;
        TextView bada_pmWindText;
        TextView bada_pmPagoText;


        private MyHolder(View itemView) {
            super(itemView);

            // Each cast assumes the layout declares that widget type under the id; a mismatch
            // throws ClassCastException when the holder is created.
            bada_daytxt = (TextView) itemView.findViewById(R.id.bada_daytxt);
            bada_pm = (LinearLayout) itemView.findViewById(R.id.bada_pm);
            bada_amText = (TextView) itemView.findViewById(R.id.bada_amText);
            bada_amImg = (ImageView) itemView.findViewById(R.id.bada_amImg);
            bada_amWeather = (TextView) itemView.findViewById(R.id.bada_amWeather);
            bada_amWindText = (TextView) itemView.findViewById(R.id.bada_amWindText);
            bada_amPagoText = (TextView) itemView.findViewById(R.id.bada_amPagoText);
            bada_pmText = (TextView) itemView.findViewById(R.id.bada_pmText);
            bada_pmImg = (ImageView) itemView.findViewById(R.id.bada_pmImg);
            bada_pmWeather = (TextView) itemView.findViewById(R.id.bada_pmWeather);
            bada_pmWindText = (TextView) itemView.findViewById(R.id.bada_pmWindText);
            bada_pmPagoText = (TextView) itemView.findViewById(R.id.bada_pmPagoText);
        }
    }
}
