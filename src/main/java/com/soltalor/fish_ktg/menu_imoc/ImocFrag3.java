/*
 * Shows one forecast image with its caption for the activity's third address, URL3, plus a numeric
 * offset, and lets the user move that offset back and forth. onCreateView takes URL3, the labels
 * and the step limits from ImocPagerActivity, hooks up the floating menu and the two stepping
 * labels, and starts a first load. Each click starts a new jp_imgParse3 task. The task shows a
 * spinner, scrapes the caption and the image src with jsoup off the main thread, stores them in
 * fragment fields, and then sets the text and loads the image with Glide. All clicks and tasks of
 * one fragment share cal_val, img_date and img_url.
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

public class ImocFrag3 extends Fragment {

    private String mURL = ""; //오늘날씨 정보 링크
    /**
     * Number appended after the address, so offset 5 requests URL3 followed by "5". It starts at 0
     * and moves by the activity's limit.
     */
    private int cal_val = 0;

    private PhotoView frag_img;

    private String img_date,img_url;
    private TextView date_jpTextView, btn1, btn2;

    private FloatingActionMenu materialDesignFAM;
    // The dialog of the load started last, closed with the view if that load is still running.
    private ProgressDialog loadingDialog;


    public ImocFrag3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.imoc_fragment, container, false);

        // Read from the activity's public fields, which its onCreate sets before the pager builds
        // this page. The click handlers below fetch limit, video and max_count again on each
        // press.
        mURL = ((ImocPagerActivity) requireActivity()).URL3;
        cal_val = 0; // 초기값 0

        materialDesignFAM = (FloatingActionMenu) layout.findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton  floatingActionButton1 = (FloatingActionButton) layout.findViewById(R.id.material_design_floating_action_menu_item1);
        FloatingActionButton  floatingActionButton2 = (FloatingActionButton) layout.findViewById(R.id.material_design_floating_action_menu_item2);

        // With video 0 there is no jump target, so the second menu item is removed from the
        // layout.
        if (((ImocPagerActivity) requireActivity()).video == 0) {
            floatingActionButton2.setVisibility(View.GONE);
        }

        //일본 오늘날씨 < Start >
        floatingActionButton1.setOnClickListener(clickListener -> {
            materialDesignFAM.close(false );
            cal_val = 0; // 초기값 0
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.VISIBLE);
            new jp_imgParse3().execute();
        });
        // Sets the offset to video directly, for example 26 in the activity's last configuration,
        // and removes both stepping labels from the layout.
        floatingActionButton2.setOnClickListener(clickListener -> {
            materialDesignFAM.close(false );
            cal_val = ((ImocPagerActivity) requireActivity()).video;
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            new jp_imgParse3().execute();
        });
        //일본 오늘날씨 < End >

        frag_img = (PhotoView) layout.findViewById(R.id.frag_imgView);
        frag_img.setScaleType(ImageView.ScaleType.FIT_XY);
        date_jpTextView = (TextView) layout.findViewById(R.id.date_jpText);
        btn1 = (TextView) layout.findViewById(R.id.jp_btn1); // 이전: 감소
        btn2 = (TextView) layout.findViewById(R.id.jp_btn2); // 다음: 증가

        btn1.setText(((ImocPagerActivity)  requireActivity()).prev);
        btn2.setText(((ImocPagerActivity)  requireActivity()).next);

        new jp_imgParse3().execute();

        // Example with limit 2: from offset 2, previous yields 0 and hides itself. From 6 it
        // yields 4 and makes next visible.
        btn1.setOnClickListener(v -> {
            cal_val = cal_val - ((ImocPagerActivity) requireActivity()).limit;
            if(cal_val <= 0){
                btn1.setVisibility(View.INVISIBLE);
            }else{
                btn2.setVisibility(View.VISIBLE);
            }
            new jp_imgParse3().execute();
        }); // btn1.setOnClickListener < End >
        // Example with limit 2 and max_count 22: from 20, next yields 22 and shows previous. From
        // 22 it yields 24, over max_count, and hides next.
        btn2.setOnClickListener(v -> {
            cal_val = cal_val + ((ImocPagerActivity) requireActivity()).limit;
            if(cal_val <= ((ImocPagerActivity) requireActivity()).max_count){
                btn1.setVisibility(View.VISIBLE);
            }else{
                btn2.setVisibility(View.INVISIBLE);
            }
            new jp_imgParse3().execute();
        }); // btn2.setOnClickListener < End >

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Stays null until some load has begun.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    //일본 오늘날씨  <  Start  > (빠른날씨/ 비구름/ 강수량)
    private class jp_imgParse3 extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh dialog per task. Storing it in loadingDialog lets onDestroyView reach the
            // newest one.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("로딩중 입니다..");
            progressDialog.show();
            loadingDialog = progressDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {

            Document doc = null;
            try {
                Log.e("URL22 :",mURL+cal_val);
                // Blocking fetch on the worker thread. Any IOException jumps to the catch, which
                // marks the load as failed.
                doc = Jsoup.connect(mURL+cal_val).get();
                // 타이틀 텍스트
                String parseTitle = doc.select("section[class=content] > p").text();
                Log.e("타이틀 :: ", parseTitle);
                // 이미지 url
                String parseURL = doc.select("section[class=content] > img").attr("src");
                // parseTitle joins the text of every matching paragraph and parseURL holds the
                // first matching image's src, both empty strings if nothing matches. The
                // replacements below are plain literal substitutions done in a fixed order.
                if (parseTitle.contains("&nbsp;")) { // &nbsp; <<< 삭제 replace
                    parseTitle=parseTitle.replace("&nbsp;", "");
                }
                if (parseTitle.contains("更新")) { // 更新 <<< 삭제 replace
                    parseTitle=parseTitle.replace("更新", "");
                }
                // The name containing the other is tried first so it is removed whole rather than
                // leaving its first character behind. The else-if removes no more than one region
                // name.
                if (parseTitle.contains("南日本")){
                    parseTitle=parseTitle.replace("南日本", "");
                }else if (parseTitle.contains("日本")){
                    parseTitle=parseTitle.replace("日本", "");
                } else if (parseTitle.contains("小笠原")){
                    parseTitle=parseTitle.replace("小笠原", "");
                }
                if (parseTitle.contains("沿岸波浪予想（気象庁発表）")) {
                    parseTitle=parseTitle.replace("沿岸波浪予想（気象庁発表）", "");
                }
                if (parseTitle.contains("レーダーアメダス合成値（気象庁発表）")) {
                    parseTitle=parseTitle.replace("レーダーアメダス合成値（気象庁発表）", "");
                }
                if (parseTitle.contains("卓越天気（気象庁発表）")) {
                    parseTitle=parseTitle.replace("卓越天気（気象庁発表）", "");
                }
                if (parseTitle.contains("［GSMガイダンスの予報］")) {
                    parseTitle=parseTitle.replace("［GSMガイダンスの予報］", "");
                }
                if (parseTitle.contains("降水量（気象庁発表）")) {
                    parseTitle=parseTitle.replace("降水量（気象庁発表）", "");
                }
                if (parseTitle.contains("降水確率（気象庁発表）")) {
                    parseTitle=parseTitle.replace("降水確率（気象庁発表）", "");
                }
                if (parseTitle.contains("発雷確率（気象庁発表）")) {
                    parseTitle=parseTitle.replace("発雷確率（気象庁発表）", "");
                }
                // Kept last so the specific labels are already gone. Any remaining occurrence with
                // a trailing space becomes a newline: "A（気象庁発表） B" turns into two lines, "A" and
                // "B".
                if (parseTitle.contains("（気象庁発表） ")){
                    parseTitle=parseTitle.replace("（気象庁発表） ", "\n");
                }

                // A failed fetch sets img_date to null instead, and onPostExecute reports it.
                img_date = parseTitle;
                img_url = "https://www.imocwx.com/"+parseURL;
                Log.e("이미지 URL ::", img_url);

            }
            catch (IOException e) {
                e.printStackTrace();
                img_date = null;
            }
            return null;
        } // doInBackground <  End  >


        @Override
        protected void onPostExecute(Void result) {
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
            try {
                // Although replaceAll takes a regex, these full-width brackets and text have no
                // special meaning there, so each match with its trailing space is turned into a
                // newline.
                String dateText = img_date.replaceAll("（気象庁提供） ", "\n");
                date_jpTextView.setText(dateText);

                // Skipping both caches makes each load go to the network, so a reused address does
                // not show an older stored image.
                Glide.with(requireActivity()).load(img_url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 디스크 캐시를 사용하지 않도록 설정
                        .skipMemoryCache(true) // 메모리 캐시를 사용하지 않도록 설정
                        .into(frag_img);

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // progressDialog 종료
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    } //  일본 오늘날씨 < End >
}
