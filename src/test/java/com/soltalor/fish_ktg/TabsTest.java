/*
 * Checks what MainActivity's pager tabs show for a place against the data served for it. This
 * covers weather rows with one drawn date header per day, sea forecast rows split into morning and
 * afternoon or shown as whole-day, the nearest tide station's readings and its buttons, and the
 * flow chart's 31 bars. Further tests cover a place with no served data, pages whose views are
 * rebuilt, and rows rebound into a reused holder. Each test starts MainActivity with place extras,
 * waits until an adapter or chart exists, then selects a tab through tab(). Expected dates are
 * computed from today in the Korean locale.
 */
package com.soltalor.fish_ktg;

import static com.soltalor.fish_ktg.MainActivityTest.placeIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.google.android.material.tabs.TabLayout;
import com.soltalor.fish_ktg.cross_searoad.SeaRoadListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TabsTest {

    /**
     * Incheon's extras in placeIntent's order. Contact "158" is the area code the flow test sends
     * as pArea, and the coordinates go to the tide graph screen.
     */
    private static Intent incheon() {
        return placeIntent("인천항", "경기북부앞바다", "0", "인천광역시 중구 북성동", "2811060000", "158", "37.453741", "126.5964044");
    }

    /**
     * Formats today plus the given number of days. For example, 2 with "yyyy.MM.dd (E)" gives the
     * date two days on with the Korean weekday abbreviation in parentheses.
     */
    private static String day(int plus, String pattern) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern(pattern, Locale.KOREAN));
    }

    /**
     * Selecting a tab starts a pager scroll. 700 ms of settling runs its animation, and one more
     * computeScroll lands it, so the page sits fully on screen; texts skips anything off screen.
     */
    private static String tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        Screens.settle(700);
        ViewPager pager = main.findViewById(R.id.pager);
        pager.computeScroll(); // the frame that ends the page scroll
        return Screens.texts(pager);
    }

    /**
     * Scrolling the row to the top with offset 0 makes the layout manager lay it out, so
     * findViewByPosition finds it after 50 ms of layout.
     */
    private static String row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        Screens.settle(50);
        return Screens.texts(list.getLayoutManager().findViewByPosition(position));
    }

    /**
     * Day headers are painted by the list onto the canvas rather than being views, so they are
     * collected by drawing the list into a bitmap. Every drawn text containing the character after
     * the year in the header pattern is kept, in drawing order.
     */
    private static List<String> drawnHeaders(RecyclerView list) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).text.contains("년 ")) {
                headers.add(drawn.getDrawnTextEvent(i).text);
            }
        }
        return headers;
    }

    @Test
    public void weatherTabListsForecastUnderOneHeaderPerDay() {
        MainActivity main = Screens.start(MainActivity.class, incheon());
        RecyclerView list = main.findViewById(R.id.zoneweather_recyclerView);
        // The adapter appears only once the weather response has arrived. Selecting the tab
        // earlier would read an empty list.
        assertTrue(Screens.waitUntil(() -> list.getAdapter() != null));
        tab(main, 1);
        // 24 rows at eight per day make three days, and position 8k starts day k.
        assertEquals(24, list.getAdapter().getItemCount());
        // Every fourth row's sky and temperature cycle through these three values. For example, p
        // = 12 gives 12 / 4 % 3 = 0, so the first value, and 12 % 8 = 4 makes its hour "12시".
        String[] served = {"맑음\n3", "흐림\n7", "구름조금\n6"};
        int headerHeight = main.getResources().getDimensionPixelSize(R.dimen.zone_headter_height);
        for (int p = 0; p < 24; p += 4) {
            assertTrue(row(list, p).startsWith((p % 8 == 0 ? "00시\n" : "12시\n") + served[p / 4 % 3] + " \u2103\n"));
            List<String> headers = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                // Only the first row of each day reserves header height above it. Every other row
                // reserves none.
                assertEquals(position % 8 == 0 ? headerHeight : 0, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)));
                // The top visible row always gets the header of its own day, and any day start
                // lower down gets its own. For example, a top row at position 12 shows day 1's
                // header, and position 16 below it adds day 2's.
                if (i == 0 || position % 8 == 0) {
                    headers.add(day(position / 8, "yyyy년 MM월 dd일 (E)"));
                }
            }
            assertEquals(headers, drawnHeaders(list));
        }
    }

    @Test
    public void seaTabShowsAmPmAndWholeDayRows() {
        MainActivity main = Screens.start(MainActivity.class, incheon());
        RecyclerView list = main.findViewById(R.id.bada_recyclerView);
        assertTrue(Screens.waitUntil(() -> list.getAdapter() != null));
        // The sea tab opens with the area line built from the area name, ending in two spaces.
        assertTrue(tab(main, 2).startsWith("해상예보 지역 : 경기북부앞바다  \n"));
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 has both morning and afternoon data, so it shows both halves. Rows 2 and 3 show
        // only the whole-day block.
        assertEquals(day(0, "yyyy.MM.dd (E)") + "\n오전\n맑음\n북서  6~10 m/s\n0.5~1.0 m\n오후\n구름많음\n북서  8~12 m/s\n1.0~1.5 m\n", row(list, 0));
        assertEquals(day(2, "yyyy.MM.dd (E)") + "\n종일\n구름조금\n0.5~1.0 m\n", row(list, 2));
        assertEquals(day(3, "yyyy.MM.dd (E)") + "\n종일\n흐리고 비/눈\n1.0~2.0 m\n", row(list, 3));
        // Row 3's morning image view must hold a drawable created from w615.
        ImageView noIconCode = list.getLayoutManager().findViewByPosition(3).findViewById(R.id.bada_amImg);
        assertEquals(R.drawable.w615, shadowOf(noIconCode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tideLevelTabShowsNearestStationAndButtonsOpenTheirScreens() {
        MainActivity main = Screens.start(MainActivity.class, incheon());
        TextView station = main.findViewById(R.id.jowi_name);
        assertTrue(Screens.waitUntil(() -> station.length() > 0));
        // The update time changes from run to run, so the first "yyyy-MM-dd HH:mm" stamp is
        // replaced with "T" before the whole tab text is compared.
        assertEquals("인천 조위관측소\n인천항에서 약 0.4km 떨어진 인천 조위관측소 정보입니다.\nT 업데이트\n512 cm\n8.4 \u2103\n"
                        + "5.2 / 8.9 (m/s)\n북서\n4.1 \u2103\n1021.3 hPa\n30.9 PSU\n",
                tab(main, 3).replaceFirst("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d", "T"));

        main.findViewById(R.id.suon_img).performClick();
        Intent graph = shadowOf(main).getNextStartedActivity();
        assertEquals(SuonGraphActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals("인천항", graph.getStringExtra("title"));
        // The graph screen receives the place's coordinates as a query fragment built from the lat
        // and lon extras.
        assertEquals("&lat=37.453741&lon=126.5964044", graph.getStringExtra("param"));
        main.findViewById(R.id.split_img).performClick();
        assertEquals(SeaRoadListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tideLevelTabShowsDashForNullAndEmptyReadings() {
        MainActivity main = Screens.start(MainActivity.class,
                placeIntent("속초", "강원중부앞바다", "5", "강원도 속초시 중앙동", "4221058000", "450", "38.2070", "128.5941"));
        TextView station = main.findViewById(R.id.jowi_name);
        assertTrue(Screens.waitUntil(() -> station.length() > 0));
        // For this place, a dash takes the place of the first temperature and of the pressure,
        // while the other readings show as served.
        assertTrue(tab(main, 3).endsWith("\n22 cm\n-\n6.8 / 10.1 (m/s)\n서\n6.5 \u2103\n-\n33.9 PSU\n"));
    }

    @Test
    public void flowTabChartsServedStrengthClampedTo0To100() throws Exception {
        // below and above count served flows outside 0..100 across both places. The last assertion
        // ensures the data exercised the clamp at both ends.
        int below = 0, above = 0;
        for (Intent place : new Intent[]{incheon(), placeIntent("대천항", "충남남부앞바다", "0", "충청남도 보령시 신흑동", "4418058000", "212", "36.3347", "126.5143")}) {
            MainActivity main = Screens.start(MainActivity.class, place);
            AnyChartView chart = main.findViewById(R.id.any_chart_view);
            assertTrue(Screens.waitUntil(() -> chart.getChart() != null));
            assertEquals(MainActivity.name + " 조류세기/물흐름 (+30일)", chart.getChart().getTitle());
            JSONArray served;
            // Reads the same feed the chart is built from, with the place's contact as pArea.
            // su=31 matches the 31 bars expected.
            try (InputStream in = new URL("https://www.flow-feed.example/moblie/iphone/tide_ajax3.jsp?pArea=" + MainActivity.contact + "&su=31&f=1").openStream()) {
                served = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            List<DataEntry> bars = chart.getChart().getSeries().get(0).getData();
            assertEquals(31, bars.size());
            for (int i = 0; i < bars.size(); i++) {
                JSONObject day = served.getJSONObject(i);
                // pDate splits on "-" into parts. Parts 1, 2 and 3 fill "MM월 dd일 (…)" in the bar
                // label, followed by pMul.
                String[] date = day.getString("pDate").split("-");
                int flow = day.getInt("pFlow");
                below += flow < 0 ? 1 : 0;
                above += flow > 100 ? 1 : 0;
                assertEquals(date[1] + "월 " + date[2] + "일 (" + date[3] + ") " + day.getString("pMul"), bars.get(i).getValue("x"));
                // Each bar's value is the served flow clamped to 0..100: -5 becomes 0, 130 becomes
                // 100, and 57 stays 57.
                assertEquals(Math.max(0, Math.min(100, flow)), bars.get(i).getValue("value"));
            }
        }
        assertTrue(below > 0 && above > 0);
    }

    @Test
    public void placeUnknownToServerLeavesEachTabEmpty() {
        // Null coordinates and an unknown area and code, so no tab gets rows. The sea tab keeps
        // only its area line, no chart is built, and the activity must not finish.
        MainActivity main = Screens.start(MainActivity.class,
                placeIntent("무자료항", "없는앞바다", "0", "없는주소", "0000000000", "999", null, null));
        // With nothing expected to arrive, there is no condition to poll, so a fixed two seconds
        // lets any responses come and go.
        Screens.settle(2000);
        assertEquals("", tab(main, 1));
        assertEquals("해상예보 지역 : 없는앞바다  \n", tab(main, 2));
        assertEquals("", tab(main, 3));
        assertNull(((AnyChartView) main.findViewById(R.id.any_chart_view)).getChart());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tabsShowEachServedRowOnceWhenTheirViewsAreMadeAgain() {
        MainActivity main = Screens.start(MainActivity.class, incheon());
        assertTrue(Screens.waitUntil(() -> ((AnyChartView) main.findViewById(R.id.any_chart_view)).getChart() != null));
        // what the pager does when a page leaves its offscreen window and comes back
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching and re-attaching each page with commitNow rebuilds its views at once.
        // Afterwards the lists must still hold exactly the served 24, 4 and 31 entries, not twice
        // as many.
        for (Fragment page : fragments.getFragments()) {
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
        }
        RecyclerView weather = main.findViewById(R.id.zoneweather_recyclerView), sea = main.findViewById(R.id.bada_recyclerView);
        AnyChartView flow = main.findViewById(R.id.any_chart_view);
        assertTrue(Screens.waitUntil(() -> weather.getAdapter() != null && sea.getAdapter() != null && flow.getChart() != null));
        assertEquals(24, weather.getAdapter().getItemCount());
        assertEquals(4, sea.getAdapter().getItemCount());
        assertEquals(31, flow.getChart().getSeries().get(0).getData().size());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowsShowOnlyTheirOwnPanelsColoursAndIcons() {
        MainActivity main = Screens.start(MainActivity.class, incheon());
        ViewGroup parent = main.findViewById(R.id.bada_recyclerView);
        // One holder is bound first to a whole-day row, then to a split row. The second bind must
        // show the afternoon panel and morning weather again and leave the morning image empty.
        RecyclerView.Adapter seaRows = new Weather_SeaAdapter(main, Arrays.asList(sea("", "", "흐리고 비/눈"), sea("맑음", "흐림", "")));
        // The list is only the parent for inflation. The holder is never attached to it.
        RecyclerView.ViewHolder row = seaRows.createViewHolder(parent, 0);
        seaRows.bindViewHolder(row, 0);
        seaRows.bindViewHolder(row, 1);
        View view = row.itemView;
        assertEquals(View.VISIBLE, view.findViewById(R.id.bada_pm).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bada_amWeather).getVisibility());
        assertNull(((ImageView) view.findViewById(R.id.bada_amImg)).getDrawable());

        // Row 1 has wind speed "0" and wave direction "-". After row 0, binding row 1 must clear
        // both images, and after row 0 again, row 2's wind direction must leave the wind image
        // empty.
        RecyclerView.Adapter zoneRows = new Weather_ZoneAdapter(main.getLayoutInflater(), Arrays.asList(
                zone("북", "5.0", "북"), zone("북", "0", "-"), zone("북동북", "3.0", "남")), R.layout.weather_item);
        row = zoneRows.createViewHolder(parent, 0);
        ImageView wind = row.itemView.findViewById(R.id.zone_dirImg), wave = row.itemView.findViewById(R.id.zone_padoImg);
        zoneRows.bindViewHolder(row, 0);
        zoneRows.bindViewHolder(row, 1);
        assertNull(wind.getDrawable());
        assertNull(wave.getDrawable());
        zoneRows.bindViewHolder(row, 0);
        zoneRows.bindViewHolder(row, 2);
        assertNull(wind.getDrawable());
    }

    // A sea forecast row with no icon codes: split when it has morning and afternoon texts, else whole-day.
    private static Weather_Sea sea(String amText, String pmText, String dayText) {
        // Every icon, wind and wave field is set to an empty string rather than left null.
        Weather_Sea row = new Weather_Sea();
        row.setDay(day(0, "yyyyMMdd"));
        row.setAmIcon("");
        row.setAmText(amText);
        row.setPmIcon("");
        row.setPmText(pmText);
        row.setAmNW("");
        row.setPmNW("");
        row.setAmSpeed("");
        row.setPmSpeed("");
        row.setAmPago("");
        row.setPmPago("");
        row.setDayIcon("");
        row.setDayText(dayText);
        row.setDayPago("");
        return row;
    }

    private static Weather_Zone zone(String windDir, String windSpeed, String waveDir) {
        // Only wind direction, wind speed and wave direction vary. Every other argument is the
        // same fixed "12시" row dated today.
        return new Weather_Zone(day(0, "yyyyMMdd"), day(0, "yyyy년 MM월 dd일"), "12시", "맑음", "1", 10, "0",
                windDir, windSpeed, "50", "1.0", waveDir, "4", "0");
    }
}
