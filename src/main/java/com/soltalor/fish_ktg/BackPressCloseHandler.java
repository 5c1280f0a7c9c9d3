/*
 * Implements a press-back-twice-to-exit rule and a drawer-menu router for the Activity that owns
 * the instance. onBackPressed keeps the time of the last counted press in a field. A press more
 * than 2000 ms after it opens a new window and shows a short toast. A press inside the window
 * cancels that toast and shuts the app down. intent_AD maps a menu item id to a screen and passes
 * "title" and "param" extras built from fixed text or from MainActivity's static place fields.
 */
package com.soltalor.fish_ktg;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.soltalor.fish_ktg.cctv.CCTV_ListActivity;
import com.soltalor.fish_ktg.cross_searoad.SeaRoadListActivity;
import com.soltalor.fish_ktg.menu_imoc.ImocPagerActivity;
import com.soltalor.fish_ktg.month_tide.MonthActivity;
import com.soltalor.fish_ktg.point.FishPointActivity;

public class BackPressCloseHandler {

    /**
     * Time in ms of the press that opened the current window. The starting value 0 makes the very
     * first press always take the first branch.
     */
    private long backKeyPressedTime = 0;
    /**
     * Set only by showGuide. The exit branch can cancel it because that branch is reached only
     * after an earlier first-branch press, and every such press calls showGuide.
     */
    private Toast toast;

    private final Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    /**
     * Example: a press at t=10000 stores 10000 and shows the toast. A press at 11500 is within
     * 12000, so it exits. A press at 12500 would instead open a new window.
     */
    public void onBackPressed() {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            toast.cancel();

            // Exit order: MainActivity is started, the task moves to the background, this activity
            // finishes, and then the whole process is ended, so no code after killProcess runs.
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);

            activity.moveTaskToBack(true);
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void showGuide() {

        toast = Toast.makeText(activity,"뒤로가기 버튼 한번 더 누르시면 앱이 종료됩니다.",Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Each branch starts one activity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
     * above an existing instance of the target rather than stacking a new copy. The place-based
     * branches read MainActivity's static fields at call time.
     */
    public void intent_AD(int id){
        if (id == R.id.nav_0) {

            Intent intent = new Intent(activity, WindyActivity.class);
            intent.putExtra("title", "전국 기상특보");
            intent.putExtra("param", "https://seaweather.example/api/ws_report_ios1.jsp");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.nav_4) {

            Intent intent = new Intent(activity, SeaRoadListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.nav_10) {

            Intent intent = new Intent(activity, FishPointActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        }else if (id == R.id.nav_13) {

            Intent intent = new Intent(activity, CCTV_ListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.nav_5) {

            Intent intent = new Intent(activity, CalendarActivity.class);
            // CalendarActivity uses these as the place name in its title and as the id in its page
            // query.
            intent.putExtra("title", MainActivity.name);
            intent.putExtra("param", MainActivity.contact);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        }  else if (id == R.id.nav_6) {

            Intent intent = new Intent(activity, MonthActivity.class);
            intent.putExtra("title", MainActivity.name);
            intent.putExtra("param", MainActivity.contact);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.nav_9) {

            Intent intent = new Intent(activity, SuonGraphActivity.class);
            intent.putExtra("title", MainActivity.name);
            // Here param is only a query fragment, not a full address: lat 35.1 and lon 129.0 give
            // "&lat=35.1&lon=129.0".
            intent.putExtra("param", "&lat="+MainActivity.latitude + "&lon="+MainActivity.longitude);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.nav_8) {

            Intent intent = new Intent(activity, WindyActivity.class);
            intent.putExtra("title", MainActivity.name+" 윈디 날씨");
            intent.putExtra("param", "https://www.seaweather.example/selphp/windy_ko.jsp?lat="+MainActivity.latitude +  "&lon="+MainActivity.longitude);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.nav_12) {

            Intent intent = new Intent(activity, WindyActivity.class);
            intent.putExtra("title", MainActivity.name+" 바다 수온");
            intent.putExtra("param", "https://embed.windy.com/embed2.html?" +
                    "lat="+MainActivity.latitude +
                    "&lon="+MainActivity.longitude +
                    "&zoom=9&level=surface&overlay=sst&message=true&marker=true&type=map" +
                    "&location=coordinates&detailLat="+MainActivity.latitude +
                    "&detailLon="+MainActivity.longitude +
                    "&metricWind=m%2Fs&metricTemp=default&radarRange=-1" );
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.imoc_1) {

            Intent intent = new Intent(activity, ImocPagerActivity.class);
            intent.putExtra("title", "파고 예보");
            // In the three imoc branches param is an int, unlike the String in the other branches,
            // so it has to be read as an int extra.
            intent.putExtra("param", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.imoc_2) {

            Intent intent = new Intent(activity, ImocPagerActivity.class);
            intent.putExtra("title", "강수 예보");
            intent.putExtra("param", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (id == R.id.imoc_3) {

            Intent intent = new Intent(activity, ImocPagerActivity.class);
            intent.putExtra("title", "비구름 예보");
            intent.putExtra("param", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else {

            // Unknown ids start nothing and only log.
            Log.e("ERROR", "에러모드");
        }
    }
}
