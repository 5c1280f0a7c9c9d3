/*
 * Shows one scraped image with its caption from a page whose address is the host activity's URL1
 * followed by the numeric offset cal_val. Each user action first adjusts cal_val and button
 * visibility, then starts a new jp_imgParse1 task. In that task, onPreExecute shows a spinner
 * dialog, doInBackground fetches the page and cleans the caption and image path into the shared
 * img_date and img_url fields, and onPostExecute writes them to the view. Overlapping tasks all
 * write the same two fields, so each post step shows whatever a background step stored last.
 */
package com.soltalor.fish_ktg.menu_imoc;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.soltalor.fish_ktg.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ImocFrag1 extends Fragment {

    private String mURL;
    /**
     * Offset appended to mURL. The paging buttons change it in steps of the activity's limit, and
     * the floating menu sets it directly.
     */
    private int cal_val;
    private String img_url, img_date;
    private FloatingActionMenu materialDesignFAM;
    // The dialog of the load started last, closed with the view if that load is still running.
    private ProgressDialog loadingDialog;

    private PhotoView frag_img;
    private TextView date_jpTextView, btn1, btn2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.imoc_fragment, container, false);

        mURL = ((ImocPagerActivity) requireActivity()).URL1;
        cal_val = 0;

        materialDesignFAM = layout.findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton JapanSea = layout.findViewById(R.id.material_design_floating_action_menu_item1);
        FloatingActionButton SouthJapanSea = layout.findViewById(R.id.material_design_floating_action_menu_item2);

        // The second menu entry jumps to offset video, so it is hidden when that value is 0, where
        // it would match the first entry.
        if (((ImocPagerActivity) requireActivity()).video == 0) SouthJapanSea.setVisibility(View.GONE);

        JapanSea.setOnClickListener(view -> {
            materialDesignFAM.close(false);
            cal_val = 0;
            // At offset 0 there is nothing earlier, so only the forward button stays usable.
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.VISIBLE);
            new jp_imgParse1().execute();
        });

        SouthJapanSea.setOnClickListener(view -> {
            materialDesignFAM.close(false);
            cal_val = ((ImocPagerActivity) requireActivity()).video;
            // Paging is turned off at this offset; the first menu entry shows the forward button
            // again.
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            new jp_imgParse1().execute();
        });

        frag_img = layout.findViewById(R.id.frag_imgView);
        frag_img.setScaleType(ImageView.ScaleType.FIT_XY);
        date_jpTextView = layout.findViewById(R.id.date_jpText);

        btn1 = layout.findViewById(R.id.jp_btn1);
        btn2 = layout.findViewById(R.id.jp_btn2);

        btn1.setText(((ImocPagerActivity) requireActivity()).prev);
        btn2.setText(((ImocPagerActivity) requireActivity()).next);

        new jp_imgParse1().execute();

        btn1.setOnClickListener(view -> {
            cal_val -= ((ImocPagerActivity) requireActivity()).limit;

            // Each step moves the offset by limit. Reaching 0 or below hides this button;
            // otherwise the forward button is shown again. With limit 3, pressing it at offset 3
            // requests offset 0 and hides it.
            if (cal_val <= 0) {
                btn1.setVisibility(View.INVISIBLE);
            } else {
                btn2.setVisibility(View.VISIBLE);
            }

            new jp_imgParse1().execute();
        });

        btn2.setOnClickListener(view -> {
            cal_val += ((ImocPagerActivity) requireActivity()).limit;

            // The button is hidden only once the offset passes max_count, and the page for that
            // offset is still requested. With limit 3 and max_count 9, offsets 3, 6 and 9 keep the
            // button, and 12 hides it.
            if (cal_val > ((ImocPagerActivity) requireActivity()).max_count) {
                btn2.setVisibility(View.INVISIBLE);
            } else {
                btn1.setVisibility(View.VISIBLE);
            }

            new jp_imgParse1().execute();
        });

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Only the dialog of the most recent load is tracked. onPostExecute returns early once the
        // fragment is detached, so this is where a running load's dialog gets closed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    private class jp_imgParse1 extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("로딩중 입니다..");
            progressDialog.show();
            // Stored so that onDestroyView can close it if the view goes away first.
            loadingDialog = progressDialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The offset is concatenated as decimal text, so offset 6 fetches mURL followed by
                // 6.
                Document doc = Jsoup.connect(mURL + cal_val).get();
                Elements title = doc.select("section[class=content] > p");
                String Title = title.text();
                Log.e("타이틀 :: ", Title);
                Elements image = doc.select("section[class=content] > img");
                String Image = image.attr("src");

                if (Title.contains("&nbsp;")) {
                    Title = Title.replace("&nbsp;", "");
                }
                if (Title.contains("更新")) {
                    Title = Title.replace("更新", "");
                }
                // The else-if order matters: removing the longer form first keeps its leading
                // character from being left behind, which would happen if the shorter form
                // contained in it were matched instead.
                if (Title.contains("南日本")) {
                    Title = Title.replace("南日本", "");
                } else if (Title.contains("日本")) {
                    Title = Title.replace("日本", "");
                } else if (Title.contains("小笠原")) {
                    Title = Title.replace("小笠原", "");
                }
                if (Title.contains("沿岸波浪予想（気象庁発表）")) {
                    Title = Title.replace("沿岸波浪予想（気象庁発表）", "");
                }
                if (Title.contains("レーダーアメダス合成値（気象庁発表）")) {
                    Title = Title.replace("レーダーアメダス合成値（気象庁発表）", "");
                }
                if (Title.contains("卓越天気（気象庁発表）")) {
                    Title = Title.replace("卓越天気（気象庁発表）", "");
                }
                if (Title.contains("［GSMガイダンスの予報］")) {
                    Title = Title.replace("［GSMガイダンスの予報］", "");
                }
                if (Title.contains("降水量（気象庁発表）")) {
                    Title = Title.replace("降水量（気象庁発表）", "");
                }
                if (Title.contains("降水確率（気象庁発表）")) {
                    Title = Title.replace("降水確率（気象庁発表）", "");
                }
                if (Title.contains("発雷確率（気象庁発表）")) {
                    Title = Title.replace("発雷確率（気象庁発表）", "");
                }
                if (Title.contains("発雷確率（気象庁発表）")) {
                    Title = Title.replace("発雷確率（気象庁発表）", "");
                }
                // Unlike the removals above, this marker becomes a line break, splitting the
                // caption into two lines.
                if (Title.contains("（気象庁発表） ")) {
                    Title = Title.replace("（気象庁発表） ", "\n");
                }

                img_date = Title;
                // The src attribute is treated as a path relative to the site root and prefixed
                // with that root.
                img_url = "https://www.imocwx.com/" + Image;
                Log.e("이미지 URL ::", img_url);
            } catch (IOException e) {
                e.printStackTrace();
                // A null caption is the failure signal that onPostExecute checks.
                img_date = null;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // The screen was left while loading: its dialog was closed with the view.
            if (!isAdded()) {
                return;
            }
            // A failed fetch says so, instead of showing an earlier offset's caption and image.
            if (img_date == null) {
                date_jpTextView.setText("죄송합니다. 데이터를 받아오지 못하였습니다.");
                frag_img.setImageDrawable(null);
                progressDialog.dismiss();
                return;
            }
            Log.e("DATA", img_date);
            try {
                // A second marker, different from the one handled in doInBackground, is also
                // turned into a line break before display.
                String last_time = img_date.replaceAll("（気象庁提供） ", "\n");
                date_jpTextView.setText(last_time);

                // Disk and memory caching are both bypassed, so every load fetches the image again
                // rather than reusing a stored copy for the same address.
                Glide.with(requireActivity())
                        .load(img_url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(frag_img);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

}
