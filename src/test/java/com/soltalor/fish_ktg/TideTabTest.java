/*
 * Robolectric tests for the main screen's tide tab. They start MainActivity, wait until the day
 * label fills in, and compare its labels, moon image, coloured tide-time list and bar chart with a
 * row fetched live from the tide server for contact 158 and today's date. Other tests cover the
 * "Check" preference that picks the simple or graph layout and the drawer switch that flips it,
 * and a place whose contact yields no data. A last test covers the share text held in the static
 * MainActivity.share_Mool, sent both through the drawer's chooser and through the toolbar's share
 * submenu.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TideTabTest {

    /**
     * Builds the request from the contact code and LocalDate.now() in ISO yyyy-MM-dd form, reads
     * the whole body as UTF-8, and returns the first object of the JSON array. A network or parse
     * failure propagates and fails the calling test.
     */
    private static JSONObject servedRow(String contact) throws Exception {
        URL url = new URL("https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea=" + contact + "&pDate=" + LocalDate.now() + "&su=1");
        try (InputStream in = url.openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
        }
    }

    private static MainActivity startWithTide(Intent intent) {
        // The field is static and outlives each activity, so it is cleared first; otherwise a
        // value left by an earlier test could satisfy later checks.
        MainActivity.share_Mool = null;
        MainActivity main = Screens.start(MainActivity.class, intent);
        TextView day = main.findViewById(R.id.tide_day);
        // The tab fills in asynchronously, so the helper waits for the day label to be non-empty.
        // Asserting on waitUntil's result fails here if that never happens, instead of letting
        // later asserts read empty labels.
        assertTrue(Screens.waitUntil(() -> day.length() > 0));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsTodaysServedRowAsGraphByDefault() throws Exception {
        MainActivity main = startWithTide(new Intent());
        // An intent without extras is expected to show the place with contact 158, so that row
        // supplies every expected value below.
        JSONObject row = servedRow("158");
        // pTimeDate is split on '-' into at least six fields: d[0] to d[2] form the solar date,
        // d[3] goes in parentheses, and d[4].d[5] follows the lunar label.
        String[] d = row.getString("pThisDate").split("-");
        assertEquals(d[0] + "년 " + d[1] + "월 " + d[2] + "일 (" + d[3] + ") 음력 " + d[4] + "." + d[5], text(main, R.id.tide_day));
        assertEquals("물때 : " + row.getString("pMul"), text(main, R.id.tide_mul));
        String[] sun = row.getString("pSun").split("/"), moon = row.getString("pMoon").split("/");
        assertEquals("일출 " + sun[0] + "  일몰 " + sun[1], text(main, R.id.tide_sun));
        assertEquals("월출 " + moon[0] + "  월몰 " + moon[1], text(main, R.id.tide_moon));
        // The moon image is looked up by reflection as R.drawable.m_ plus d[5], so the last date
        // field picks the resource. A missing field throws NoSuchFieldException.
        assertEquals(R.drawable.class.getField("m_" + d[5]).getInt(null),
                shadowOf(((ImageView) main.findViewById(R.id.tide_moon_img)).getDrawable()).getCreatedFromResId());

        // Only non-empty pTime1 to pTime4 values count, so a day with three tides expects three
        // lines, sorted as plain strings.
        List<String> times = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            if (!row.getString("pTime" + i).isEmpty()) {
                times.add(row.getString("pTime" + i));
            }
        }
        Collections.sort(times);
        Spanned shown = (Spanned) ((TextView) main.findViewById(R.id.tide_times)).getText();
        assertEquals(String.join("\n", times), shown.toString());
        // indexOf finds the first ▲ and the first ▼; the single character at each must carry a
        // ForegroundColorSpan with the pinned colour.
        int up = shown.toString().indexOf('▲'), down = shown.toString().indexOf('▼');
        assertEquals(0xFFDB0000, shown.getSpans(up, up + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(0xFF0100FF, shown.getSpans(down, down + 1, ForegroundColorSpan.class)[0].getForegroundColor());

        // Graph is the default: layout multtaepyo1 is gone and multtaepyo2 is shown.
        assertEquals(View.GONE, main.findViewById(R.id.multtaepyo1).getVisibility());
        assertTrue(main.findViewById(R.id.multtaepyo2).isShown());
        // One bar is expected per tide time. For an entry of the form "04:12 (650) ▲", the first
        // bar's x is "04:12" plus the ▲ word, and its value is 650, the integer between the
        // parentheses.
        List<DataEntry> bars = ((AnyChartView) main.findViewById(R.id.tide_chart)).getChart().getSeries().get(0).getData();
        assertEquals(times.size(), bars.size());
        String first = times.get(0);
        assertEquals(first.split(" ")[0] + (first.contains("▲") ? " 만조" : " 간조"), bars.get(0).getValue("x"));
        assertEquals(Integer.parseInt(first.substring(first.indexOf('(') + 1, first.indexOf(')'))), bars.get(0).getValue("value"));
    }

    @Test
    public void prefPicksSimpleViewAndSwitchFlipsIt() {
        // commit() writes the flag synchronously before the activity starts, so the screen finds
        // it already set to false.
        RuntimeEnvironment.getApplication().getSharedPreferences("Check", Context.MODE_PRIVATE).edit().putBoolean("isChecked", false).commit();
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        Switch sw = header.findViewById(R.id.sw_button);
        assertFalse(sw.isChecked());
        assertEquals("물때 간편보기 (현재)", ((TextView) header.findViewById(R.id.sw_text)).getText().toString());
        assertTrue(main.findViewById(R.id.multtaepyo1).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.multtaepyo2).getVisibility());

        // One click turns the switch on: the header text changes, the two layouts swap, and the
        // new state is stored under the same preference key.
        sw.performClick();
        assertEquals("물때 그래프보기 (현재)", ((TextView) header.findViewById(R.id.sw_text)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.multtaepyo1).getVisibility());
        assertTrue(main.findViewById(R.id.multtaepyo2).isShown());
        assertTrue(main.getSharedPreferences("Check", Context.MODE_PRIVATE).getBoolean("isChecked", false));
    }

    @Test
    public void placeWithoutServedDataLeavesTabEmpty() {
        // Cleared so that the null check at the end reflects only this launch.
        MainActivity.share_Mool = null;
        MainActivity main = Screens.start(MainActivity.class, MainActivityTest.placeIntent("무자료항", "전남북부서해앞바다", "2",
                "전라남도 목포시 항동", "4611052000", "999", "34.7797", "126.3843"));
        // With no label to wait for, the test gives background work a fixed 2000 ms before
        // checking that nothing was filled in.
        Screens.settle(2000);
        assertEquals("", text(main, R.id.tide_day));
        assertNull(((AnyChartView) main.findViewById(R.id.tide_chart)).getChart());
        assertNull(MainActivity.share_Mool);
        // Missing data must leave the screen open rather than finish it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareSendsTodaysTideFromDrawerAndToolbar() throws Exception {
        MainActivity main = startWithTide(new Intent());
        String mul = servedRow("158").getString("pMul");
        // The share text must begin with the place name, the part of the day label before " (",
        // and the served pMul, then continue into the first high-tide entry. The message argument
        // prints the actual text on failure.
        assertTrue(MainActivity.share_Mool, MainActivity.share_Mool.startsWith("인천항 " + text(main, R.id.tide_day).split(" \\(")[0] + " 물때: " + mul + ", 만조 "));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_11, 0);
        // The drawer share item starts a chooser. The text sits in the wrapped EXTRA_INTENT,
        // begins with share_Mool and a newline, and includes the app's store link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("친구나 지인에게 물때를 공유하세요^^", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(MainActivity.share_Mool + "\n"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.soltalor.fish_ktg"));

        // A fake text/plain ACTION_SEND handler is registered so that opening the toolbar share
        // action gives its submenu a target. Tapping the first item must launch that package with
        // the same text the chooser carried.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "mail.example";
        app.activityInfo.name = "mail.example.Send";
        app.nonLocalizedLabel = "mail";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        SubMenu targets = toolbar.getMenu().findItem(R.id.action_share).getSubMenu();
        MenuItem target = targets.getItem(0);
        targets.performIdentifierAction(target.getItemId(), 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("mail.example", sent.getComponent().getPackageName());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
