/*
 * Shows one forecast image with its caption, taken from a page whose address is the activity's
 * URL2 plus a numeric offset, and lets the user change that offset. onCreateView reads URL2 and
 * the step settings from ImocPagerActivity, wires the menu items and the previous/next labels, and
 * starts the first load. Every load is a new jp_imgParse2 task. Its onPreExecute shows a spinner,
 * its doInBackground fetches the page with jsoup and stores a cleaned caption and the image
 * address in fragment fields, and its onPostExecute puts them on screen with Glide. The offset
 * cal_val and those result fields are shared by all clicks and tasks of one fragment.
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

public class ImocFrag2 extends Fragment {

    private String mURL = ""; //오늘날씨 정보 링크
    /**
     * Offset appended to the page address: 0 gives URL2 followed by "0". The stepping labels
     * change it by the activity's limit.
     */
    private int cal_val = 0;

    private PhotoView frag_img;

    private String img_date,img_url;
    private TextView date_jpTextView, btn1, btn2;

    private FloatingActionMenu materialDesignFAM;
    // The dialog of the load started last, closed with the view if that load is still running.
    private ProgressDialog loadingDialog;


    public ImocFrag2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.imoc_fragment, container, false);

        // The activity fills these public fields in its onCreate, so they must be set before this
        // view is built. Each later click reads them again through requireActivity().
        mURL = ((ImocPagerActivity) requireActivity()).URL2;
        cal_val = 0; // 초기값 0

        materialDesignFAM = (FloatingActionMenu) layout.findViewById(R.id.material_design_android_floating_action_menu);
        FloatingActionButton  floatingActionButton1 = (FloatingActionButton) layout.findViewById(R.id.material_design_floating_action_menu_item1);
        FloatingActionButton  floatingActionButton2 = (FloatingActionButton) layout.findViewById(R.id.material_design_floating_action_menu_item2);

        // The second menu item jumps to offset video, so it is hidden when the activity sets video
        // to 0.
        if (((ImocPagerActivity) requireActivity()).video == 0) {
            floatingActionButton2.setVisibility(View.GONE);
        }

        //일본 오늘날씨 < Start >
        floatingActionButton1.setOnClickListener(clickListener -> {
            materialDesignFAM.close(false );
            cal_val = 0; // 초기값 0
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.VISIBLE);
            new jp_imgParse2().execute();
        });
        // Jumps straight to offset video, 18 or 26 in the activity's settings, and hides both
        // stepping labels so no step is taken from there.
        floatingActionButton2.setOnClickListener(clickListener -> {
            materialDesignFAM.close(false );
            cal_val = ((ImocPagerActivity) requireActivity()).video;
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            new jp_imgParse2().execute();
        });
        //일본 오늘날씨 < End >

        frag_img = (PhotoView) layout.findViewById(R.id.frag_imgView);
        frag_img.setScaleType(ImageView.ScaleType.FIT_XY);
        date_jpTextView = (TextView) layout.findViewById(R.id.date_jpText);
        btn1 = (TextView) layout.findViewById(R.id.jp_btn1); // 이전: 감소
        btn2 = (TextView) layout.findViewById(R.id.jp_btn2); // 다음: 증가

        btn1.setText(((ImocPagerActivity)  requireActivity()).prev);
        btn2.setText(((ImocPagerActivity)  requireActivity()).next);

        new jp_imgParse2().execute();

        // Example with limit 1: from offset 1, previous gives 0, which hides this label. From 3 it
        // gives 2 and shows next again.
        btn1.setOnClickListener(v -> {
            cal_val = cal_val - ((ImocPagerActivity) requireActivity()).limit;
            if(cal_val <= 0){
                btn1.setVisibility(View.INVISIBLE);
            }else{
                btn2.setVisibility(View.VISIBLE);
            }
            new jp_imgParse2().execute();
        }); // btn1.setOnClickListener < End >
        // Example with limit 1 and max_count 14: from 13, next gives 14 and shows previous. From
        // 14 it gives 15, which is past max_count, so next is hidden.
        btn2.setOnClickListener(v -> {
            cal_val = cal_val + ((ImocPagerActivity) requireActivity()).limit;
            if(cal_val <= ((ImocPagerActivity) requireActivity()).max_count){
                btn1.setVisibility(View.VISIBLE);
            }else{
                btn2.setVisibility(View.INVISIBLE);
            }
            new jp_imgParse2().execute();
        }); // btn2.setOnClickListener < End >

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Null until the first load has started.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    //일본 오늘날씨  <  Start  > (빠른날씨/ 비구름/ 강수량)
    private class jp_imgParse2 extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each task makes its own dialog, and loadingDialog is then pointed at it so
            // onDestroyView can close the newest one.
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
                // Network call on the background thread. An IOException skips everything up to the
                // catch.
                doc = Jsoup.connect(mURL+cal_val).get();
                // 타이틀 텍스트
                String parseTitle = doc.select("section[class=content] > p").text();
                Log.e("타이틀 :: ", parseTitle);
                // 이미지 url
                String parseURL = doc.select("section[class=content] > img").attr("src");
                // parseTitle is the joined text of every matching paragraph, and parseURL is the
                // src of the first matching image; each is empty when nothing matches. The caption
                // is then trimmed by a fixed series of literal replacements, and each contains
                // check only guards a replace that would otherwise leave the string unchanged.
                if (parseTitle.contains("&nbsp;")) { // &nbsp; <<< 삭제 replace
                    parseTitle=parseTitle.replace("&nbsp;", "");
                }
                if (parseTitle.contains("更新")) { // 更新 <<< 삭제 replace
                    parseTitle=parseTitle.replace("更新", "");
                }
                // The longer region name is tested first because the shorter one is contained in
                // it; removing the shorter one first would leave a stray leading character.
                // Because of the else-if chain, at most one of the three names is removed.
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
                // Runs after the specific labels above, so only leftover occurrences followed by a
                // space turn into line breaks: "A（気象庁発表） B" becomes "A", a newline, then "B".
                if (parseTitle.contains("（気象庁発表） ")){
                    parseTitle=parseTitle.replace("（気象庁発表） ", "\n");
                }

                // On IOException img_date is set to null instead, and onPostExecute reports the
                // failure.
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
                // replaceAll reads its first argument as a regex, but this text holds no
                // metacharacters (the brackets are full-width), so each occurrence followed by a
                // space becomes a line break.
                String dateText = img_date.replaceAll("（気象庁提供） ", "\n");
                date_jpTextView.setText(dateText);

                // With both caches off, every offset change fetches the image again instead of
                // showing a stored copy for the same address.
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
