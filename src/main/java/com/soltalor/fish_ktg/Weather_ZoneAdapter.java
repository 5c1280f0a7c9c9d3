/*
 * Fills RecyclerView rows from a list of Weather_Zone forecast entries. The constructor stores an
 * inflater, the list and a row layout id. onCreateViewHolder inflates that layout, and ViewHolder
 * looks up the row's child views once. onBindViewHolder then reads the entry at the given position
 * and writes the hour, a colour-banded temperature, the sky text and icon, labelled wind, wave,
 * rain and humidity lines, and two direction images. getItemCount returns the list size, so
 * RecyclerView asks only for positions 0 to size-1; rows are recycled, so each bind must overwrite
 * everything a previous entry set.
 */
package com.soltalor.fish_ktg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Weather_ZoneAdapter extends RecyclerView.Adapter<Weather_ZoneAdapter.ViewHolder> {
    /**
     * Layout resource id used for every row; the view type passed to onCreateViewHolder is
     * ignored, so all rows share this one layout.
     */
    private final int rowLayout;
    private final LayoutInflater layoutInflater;
    /**
     * The caller's list itself, held by reference. Adding, removing or changing entries shows on
     * screen only after the adapter is told through RecyclerView's notify methods, and a change
     * that skips them can leave getItemCount and the visible rows out of step.
     */
    private final List<Weather_Zone> zones;

    /**
     * No argument is checked here, so a null inflater or list only fails later, with a
     * NullPointerException in onCreateViewHolder or getItemCount.
     */
    public Weather_ZoneAdapter(LayoutInflater layoutInflater, List<Weather_Zone> weather_zones, int rowLayout) {
        this.zones = weather_zones;
        this.layoutInflater = layoutInflater;
        this.rowLayout = rowLayout;
    }

    @Override
    public Weather_ZoneAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent lets the inflater apply the layout's own width and height params,
        // while attachToRoot is false because RecyclerView adds the row itself; attaching here
        // would give the view a parent twice and RecyclerView would throw.
        View view = layoutInflater.inflate(rowLayout, viewGroup, false);

        return new Weather_ZoneAdapter.ViewHolder(view);
    }

    /**
     * Caches the row's child views so that each bind sets them directly instead of searching the
     * view tree again; the outer adapter reads these private fields, which Java allows for a
     * nested class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView time;
        private final TextView temp;
        private final ImageView img;
        private final TextView weather;
        private final TextView dir;
        private final TextView speed;
        private final ImageView wind_dirImg;
        private final TextView waveht;
        private final TextView amt;
        private final TextView wavedir;
        private final ImageView pado_dirImg;
        private final TextView waveprd;
        private final TextView humidity;
        private final TextView rain;

        public ViewHolder(View itemView) {
            super(itemView);

            // findViewById returns null when the inflated layout lacks an id, and the matching
            // setText or setImage call in onBindViewHolder would then throw, so rowLayout must
            // contain all fourteen ids looked up here.
            time = itemView.findViewById(R.id.zone_Time);
            temp = itemView.findViewById(R.id.zone_Temp);
            img = itemView.findViewById(R.id.zone_Img);
            weather = itemView.findViewById(R.id.zone_Wea);

            dir = itemView.findViewById(R.id.zone_Dir);
            speed = itemView.findViewById(R.id.zone_Speed);
            wind_dirImg = itemView.findViewById(R.id.zone_dirImg);

            waveht = itemView.findViewById(R.id.zone_Waveht);
            amt = itemView.findViewById(R.id.zone_Amt);
            wavedir = itemView.findViewById(R.id.zone_Wavedir);
            pado_dirImg = itemView.findViewById(R.id.zone_padoImg);
            waveprd = itemView.findViewById(R.id.zone_Waveprd);

            humidity = itemView.findViewById(R.id.zone_Humidy);
            rain = itemView.findViewById(R.id.zone_Rain);
        }
    }

    /**
     * Every value comes from zones.get(position). Texts are set in a fixed order so that the sky
     * text written first can later be replaced for sky code "4" without a recycled row keeping an
     * old replacement.
     */
    @Override
    public void onBindViewHolder(Weather_ZoneAdapter.ViewHolder holder, int position) {
        holder.time.setText(zones.get(position).getObj_hh());

        // Five temperature bands with exclusive upper bounds: below 8, 8 up to 15, 15 up to 22, 22
        // up to 29, and 29 or more. For example 15 fails the first two tests and takes the third
        // colour, while 7.9 takes the first.
        if (zones.get(position).getObj_temp() < 8) {
            holder.temp.setTextColor(Color.parseColor("#2962FF"));
        } else if (zones.get(position).getObj_temp() < 15) {
            holder.temp.setTextColor(Color.parseColor("#009688"));
        } else if (zones.get(position).getObj_temp() < 22) {
            holder.temp.setTextColor(Color.parseColor("#FFAB00"));
        } else if (zones.get(position).getObj_temp() < 29) {
            holder.temp.setTextColor(Color.parseColor("#F57C00"));
        } else {
            holder.temp.setTextColor(Color.parseColor("#D50000"));
        }

        // The colour set above applies to this whole text, which is the number followed by a space
        // and a unit sign.
        holder.temp.setText(zones.get(position).getObj_temp() + " " + "\u2103");
        // Default sky text; only the sky code "4" branch below may replace it, and only when the
        // rain amount is under 5 or over 25.
        holder.weather.setText(zones.get(position).getObj_sky());

        SpannableStringBuilder spn_winddir = new SpannableStringBuilder("\ud48d\ud5a5 : " + zones.get(position).getObj_winddir());
        // Each label is written as escapes followed by " : ", and the grey span covers the label
        // and colon but not the space or value: two label characters plus " :" gives end index 4,
        // so the value text keeps the view's own colour.
        spn_winddir.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.dir.setText(spn_winddir);

        SpannableStringBuilder spn_windspd = new SpannableStringBuilder("\ud48d\uc18d : " + zones.get(position).getObj_windspd() + " m/s");
        spn_windspd.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.speed.setText(spn_windspd);

        SpannableStringBuilder spn_waveht = new SpannableStringBuilder("\ud30c\uace0 : " + zones.get(position).getObj_waveht() + " m");
        spn_waveht.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.waveht.setText(spn_waveht);

        SpannableStringBuilder spn_rainamt = new SpannableStringBuilder("\uac15\uc218\ub7c9 : " + zones.get(position).getObj_rainamt() + " mm");
        // This label has three characters, so the grey span ends at index 5 to still stop right
        // after the colon.
        spn_rainamt.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.amt.setText(spn_rainamt);

        SpannableStringBuilder spn_wavedir;
        // A wave direction of "-" is shown as a fixed word instead of the dash. The same "-"
        // matches no case in the wave switch below, so that row has no wave image. A null
        // direction throws here, before the switch is reached.
        if (zones.get(position).getObj_wavedir().equals("-")) {
            spn_wavedir = new SpannableStringBuilder("\ud30c\ud5a5 : 없음");
        } else {
            spn_wavedir = new SpannableStringBuilder("\ud30c\ud5a5 : " + zones.get(position).getObj_wavedir());
        }
        spn_wavedir.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.wavedir.setText(spn_wavedir);

        SpannableStringBuilder spn_waveprd = new SpannableStringBuilder("\ud30c\uc8fc\uae30 : " + zones.get(position).getObj_waveprd() + " 초");
        // Three-character label again, so the span end is 5.
        spn_waveprd.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.waveprd.setText(spn_waveprd);

        SpannableStringBuilder spn_humidity = new SpannableStringBuilder("\uc2b5\ub3c4 : " + zones.get(position).getObj_humidity() + " %");
        spn_humidity.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.humidity.setText(spn_humidity);

        SpannableStringBuilder spn_rain = new SpannableStringBuilder("\uac15\uc218\ud655\ub960 : " + zones.get(position).getObj_rain() + " %");
        // The longest label, four characters, so the span reaches index 6 to cover it and the
        // colon.
        spn_rain.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.rain.setText(spn_rain);

        // Day icons for the 06-15시 slots, night icons otherwise
        if (zones.get(position).getObj_skycode().equals("1")) {
            // The hour test is an exact string match on four values, so any other form, such as
            // one without a leading zero, falls to the else drawable.
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w800_s);
            } else {
                holder.img.setImageResource(R.drawable.w800_n);
            }
        } else if (zones.get(position).getObj_skycode().equals("2") || zones.get(position).getObj_skycode().equals("16")) {
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w801_s);
            } else {
                holder.img.setImageResource(R.drawable.w801_n);
            }
        } else if (zones.get(position).getObj_skycode().equals("21") || zones.get(position).getObj_skycode().equals("22")) {
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w802_s);
            } else {
                holder.img.setImageResource(R.drawable.w802_n);
            }
        } else if (zones.get(position).getObj_skycode().equals("3") || zones.get(position).getObj_skycode().equals("11")) {
            // Sky codes "3" and "11" share one drawable and ignore the hour.
            holder.img.setImageResource(R.drawable.w804);
        } else if (zones.get(position).getObj_skycode().equals("4")) {
            // For code "4" the rain amount is parsed as a float, so a non-numeric amount throws
            // NumberFormatException. Under 5 gives the light icon, over 25 the heavy one, and 5
            // through 25 inclusive the plain one: 5.0 and 25.0 both reach the else branch.
            if (Float.parseFloat(zones.get(position).getObj_rainamt()) < 5) {
                if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                        zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                    holder.img.setImageResource(R.drawable.w500_s);
                } else {
                    holder.img.setImageResource(R.drawable.w500_d);
                }
                // Replaces the sky text set earlier for this row; the heavy branch does the same
                // with its own word.
                holder.weather.setText("약한비");
            } else if (Float.parseFloat(zones.get(position).getObj_rainamt()) > 25) {
                holder.img.setImageResource(R.drawable.w521);
                holder.weather.setText("강한비");
            } else {
                // In the middle band the sky text from getObj_sky stays as set earlier.
                holder.img.setImageResource(R.drawable.w500);
            }
        } else if (zones.get(position).getObj_skycode().equals("7")) {
            // Code "7" uses the same under-5 split as code "4" but has no heavy band and never
            // changes the sky text, so 30 mm also gets the plain icon.
            if (Float.parseFloat(zones.get(position).getObj_rainamt()) < 5) {
                if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                        zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                    holder.img.setImageResource(R.drawable.w500_s);
                } else {
                    holder.img.setImageResource(R.drawable.w500_d);
                }
            } else {
                holder.img.setImageResource(R.drawable.w500);
            }
        } else if (zones.get(position).getObj_skycode().equals("5") || zones.get(position).getObj_skycode().equals("8")) {
            // These codes and the two groups that follow each map to one drawable with no hour
            // split.
            holder.img.setImageResource(R.drawable.w600);
        } else if (zones.get(position).getObj_skycode().equals("6") || zones.get(position).getObj_skycode().equals("15") || zones.get(position).getObj_skycode().equals("20")) {
            holder.img.setImageResource(R.drawable.w615);
        } else if (zones.get(position).getObj_skycode().equals("9")) {
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w700_s);
            } else {
                holder.img.setImageResource(R.drawable.w700_n);
            }
        } else if (zones.get(position).getObj_skycode().equals("10")) {
            holder.img.setImageResource(R.drawable.w210);
        } else if (zones.get(position).getObj_skycode().equals("12")) {
            holder.img.setImageResource(R.drawable.w200);
        } else if (zones.get(position).getObj_skycode().equals("13") || zones.get(position).getObj_skycode().equals("18")) {
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w500_s);
            } else {
                holder.img.setImageResource(R.drawable.w500_d);
            }
        } else if (zones.get(position).getObj_skycode().equals("14") || zones.get(position).getObj_skycode().equals("19")) {
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w600_s);
            } else {
                holder.img.setImageResource(R.drawable.w600_n);
            }
        } else if (zones.get(position).getObj_skycode().equals("17")) {
            if (zones.get(position).getObj_hh().equals("06시") || zones.get(position).getObj_hh().equals("09시") ||
                    zones.get(position).getObj_hh().equals("12시") || zones.get(position).getObj_hh().equals("15시")) {
                holder.img.setImageResource(R.drawable.w201_s);
            } else {
                holder.img.setImageResource(R.drawable.w201_n);
            }
        } else {
            // Any sky code not listed above gets this fallback image, so the icon is always
            // replaced on a recycled row.
            holder.img.setImageResource(R.drawable.question);
        }

        // The arrow shows where the wind travels, so a wind from "북" uses the down drawables, and
        // each direction maps to the opposite arrow. Only these eight direction names set an arrow
        // here; any other leaves the arrow empty, as it is cleared first for a recycled row.
        holder.wind_dirImg.setImageDrawable(null);
        if (zones.get(position).getObj_winddir().equals("북")) {
            // Once the direction matches, the wind speed must parse as a double. Strength steps at
            // >9, >6, >3 and >0 m/s, each bound exclusive: 6.0 draws level 2 and 6.1 draws level
            // 3. Zero or below shows no arrow.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.down4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.down3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.down2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.down1);
            }
        } else if (zones.get(position).getObj_winddir().equals("북동")) {
            // Same speed steps as the first branch; only the drawable set changes, here the
            // down-left arrows, because each direction uses the arrow facing its opposite.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downleft4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downleft3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downleft2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downleft1);
            }
        } else if (zones.get(position).getObj_winddir().equals("동")) {
            // The "동" branch draws left arrows, following the same opposite-direction rule.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.left4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.left3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.left2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.left1);
            }
        } else if (zones.get(position).getObj_winddir().equals("남동")) {
            // The "남동" branch uses up-left arrows with the same four speed levels.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upleft4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upleft3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upleft2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upleft1);
            }
        } else if (zones.get(position).getObj_winddir().equals("남")) {
            // The "남" branch uses the up arrows, the reverse of the "북" branch.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.up4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.up3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.up2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.up1);
            }
        } else if (zones.get(position).getObj_winddir().equals("남서")) {
            // The "남서" branch uses up-right arrows.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upright4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upright3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upright2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.upright1);
            }
        } else if (zones.get(position).getObj_winddir().equals("서")) {
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.right4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.right3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.right2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.right1);
            }
        } else if (zones.get(position).getObj_winddir().equals("북서")) {
            // The "북서" branch uses down-right arrows. No default branch follows, so a wind
            // direction outside these eight leaves the image cleared.
            double wind_speed = Double.parseDouble(zones.get(position).getObj_windspd());
            if (wind_speed > 9.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downright4);
            } else if (wind_speed > 6.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downright3);
            } else if (wind_speed > 3.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downright2);
            } else if (wind_speed > 0.0) {
                holder.wind_dirImg.setImageResource(R.drawable.downright1);
            }
        }

        // A String switch calls hashCode, so a null wave direction throws NullPointerException.
        // Sixteen compass names have drawables; "-" and any other value match no case and leave
        // the image cleared here.
        holder.pado_dirImg.setImageDrawable(null);
        // Each case picks one drawable with no strength levels, unlike the wind arrow.
        switch (zones.get(position).getObj_wavedir()) {
            case "북":
                holder.pado_dirImg.setImageResource(R.drawable.pado_n);
                break;
            case "남":
                holder.pado_dirImg.setImageResource(R.drawable.pado_s);
                break;
            case "서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_w);
                break;
            case "동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_e);
                break;
            case "북서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_nw);
                break;
            case "북동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_ne);
                break;
            case "남서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_sw);
                break;
            case "남동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_se);
                break;
            // From here the cases cover the eight three-part names, which the wind arrow above
            // does not handle at all.
            case "서북서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_wnw);
                break;
            case "북북서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_nnw);
                break;
            case "북북동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_nne);
                break;
            case "동북동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_ene);
                break;
            case "동남동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_ese);
                break;
            case "남남동":
                holder.pado_dirImg.setImageResource(R.drawable.pado_sse);
                break;
            case "남남서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_ssw);
                break;
            case "서남서":
                holder.pado_dirImg.setImageResource(R.drawable.pado_wsw);
                break;
        }
    }

    /**
     * RecyclerView binds positions 0 to this count minus one, so each position passed to
     * onBindViewHolder is a valid index into zones as long as the list and the adapter's
     * notifications stay in step.
     */
    @Override
    public int getItemCount() {
        return zones.size();
    }

}
