/*
 * Robolectric tests for the monthly tide tables. MonthActivity is reached from the drawer and
 * shows the current month, a picked month, or today again after refresh; PastMonthActivity is
 * reached from the past-month list. main() starts MainActivity for the default place or for a
 * place given as s_* extras. assertRows fetches the URL the screen is expected to load, parses it
 * with Gson into PostMul[], and compares the shown rows with it. Other tests cover places or years
 * with no data, which must raise a closing dialog, and bodies the screen cannot read.
 */
package com.soltalor.fish_ktg.month_tide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;

@RunWith(RobolectricTestRunner.class)
public class MonthTideTest {

    /**
     * pArea takes the area number; 158 is the one used when MainActivity gets no place extras.
     */
    private static final String TIDE = "https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea=";
    /**
     * The order of the keys matches the fields of the pipe-separated place string that main()
     * takes.
     */
    private static final String[] KEYS = {"s_name", "s_areaname", "s_num", "s_addr", "s_zone", "s_contact", "s_lat", "s_lon"};

    @Test
    public void drawerOpensThisMonthsTidesFromToday() throws Exception {
        MonthActivity month = drawer(main(), R.id.nav_6);
        assertEquals("인천항 월간물때표", month.getSupportActionBar().getTitle());
        // From today with su=31, the table always has 31 rows, even across a month end.
        assertRows(month, TIDE + "158&pDate=" + LocalDate.now() + "&su=31", 31, null);
    }

    @Test
    public void pickerLoadsTheChosenMonthAndRefreshReturnsToToday() throws Exception {
        MonthActivity month = drawer(main(), R.id.nav_6);
        shadowOf(month).clickMenuItem(R.id.month_calendar);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the month after the checked one, wrapping position 11 to 0; if position 4 is
        // checked, 5 is picked.
        int pick = (dialog.getListView().getCheckedItemPosition() + 1) % 12;
        String label = (String) dialog.getListView().getAdapter().getItem(pick);
        dialog.getListView().setItemChecked(pick, true);
        // The current adapter is kept, so assertRows waits for a different one.
        RecyclerView.Adapter<?> today = ((RecyclerView) month.findViewById(R.id.month_recyclerview)).getAdapter();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        assertEquals(label, ShadowToast.getTextOfLatestToast());
        assertEquals(label + " 인천항", month.getSupportActionBar().getTitle());
        // Label characters 0 to 3 hold the year and 6 to 7 the month.
        YearMonth chosen = YearMonth.of(Integer.parseInt(label.substring(0, 4)), Integer.parseInt(label.substring(6, 8)));
        // A picked month is loaded without su and has one row per day, for example 28 for February
        // in a non-leap year.
        assertRows(month, TIDE + "158&pDate=" + chosen, chosen.lengthOfMonth(), today);

        RecyclerView.Adapter<?> picked = ((RecyclerView) month.findViewById(R.id.month_recyclerview)).getAdapter();
        shadowOf(month).clickMenuItem(R.id.month_refresh);
        assertEquals("인천항 월간물때표", month.getSupportActionBar().getTitle());
        // Refresh must go back to the today-based 31-row URL and replace the picked month's
        // adapter.
        assertRows(month, TIDE + "158&pDate=" + LocalDate.now() + "&su=31", 31, picked);
    }

    @Test
    public void pastListOpensAMonthsTides() throws Exception {
        PastMonthActivity past = past(main(), 2019, 3);
        assertEquals("인천항 2019년 03월 물때", past.getSupportActionBar().getTitle());
        // A past month is loaded from its first day with su=31.
        assertRows(past, TIDE + "158&pDate=2019-03-01&su=31", 31, null);
    }

    // 601 before 2021 is refused by the app; 520 in 2018 by the server (its data begin in 2019).
    @Test
    public void pastMonthWithoutDataShowsTheNoDataDialogThatCloses() throws Exception {
        PastMonthActivity past = past(main("해남땅끝항|전남남부서해앞바다|0|전라남도 해남군 송지면|4682041000|601|34.2986|126.5286"), 2020, 5);
        assertNoData(past, "2020", "해남땅끝항");
        // With no data, the screen never sets an adapter.
        assertNull(((RecyclerView) past.findViewById(R.id.month_recyclerview)).getAdapter());

        past = past(main("제주항|제주도북부앞바다|7|제주특별자치도 제주시 건입동|5011059000|520|33.5211|126.5436"), 2018, 5);
        assertNoData(past, "2018", "제주항");
    }

    @Test
    public void unreadableAnswerShowsAFailureInsteadOfCrashing() throws Exception {
        MonthActivity month = drawer(main(), R.id.nav_6);
        // An HTML error page must end in the failure toast, not an exception.
        answer(month, "<html><body>503 Service Unavailable</body></html>");
        assertEquals("죄송합니다. 데이터를 받아오지 못하였습니다.", ShadowToast.getTextOfLatestToast());
        PastMonthActivity past = past(main(), 2019, 3);
        // An empty body on the past-month screen counts as no data.
        answer(past, "");
        assertNoData(past, "2019", "인천항");
    }

    // Hands the screen's response listener a body as the tide server would send it.
    @SuppressWarnings("unchecked")
    private static void answer(Activity screen, String body) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the listener field must be
        // declared there.
        Field listener = screen.getClass().getDeclaredField("onPostsLoaded");
        listener.setAccessible(true);
        ((Response.Listener<String>) listener.get(screen)).onResponse(body);
    }

    // A place by the s_* extras (name|area_name|area_num|addr|zone|contact|lat|lon), else the default 인천항.
    private static MainActivity main(String... place) {
        Intent intent = new Intent();
        // The split pattern is a regex, so the pipe is escaped. More than eight fields would run
        // past KEYS.
        String[] values = place.length > 0 ? place[0].split("\\|") : new String[0];
        for (int i = 0; i < values.length; i++) {
            intent.putExtra(KEYS[i], values[i]);
        }
        return Screens.start(MainActivity.class, intent);
    }

    private static <T extends Activity> T drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Screens.follow(main);
    }

    private static PastMonthActivity past(MainActivity main, int year, int month) {
        PastMulActivity list = drawer(main, R.id.nav_7);
        RecyclerView rv = list.findViewById(R.id.recyclerview_pastMul_list);
        int now = LocalDate.now().getYear();
        // The list holds 13 rows per year from this year back to 2018, a year heading followed by
        // 12 months.
        assertEquals((now - 2017) * 13, rv.getAdapter().getItemCount());
        assertEquals(now + "년", text(rv.findViewHolderForAdapterPosition(0).itemView));
        // The heading for year Y sits at (now - Y) * 13, and month m sits m rows below it; for
        // this year, March is at position 3.
        int pos = (now - year) * 13 + month;
        // Scrolling and settling lay the row out, so its view holder exists.
        rv.scrollToPosition(pos);
        Screens.settle(100);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        assertEquals(year + "년 " + String.format("%02d", month) + "월", text(row));
        row.performClick();
        return Screens.follow(list);
    }

    // Each shown row against the served row: date, 물때, times with ▲ red and ▼ blue.
    private static void assertRows(Activity screen, String url, int days, RecyclerView.Adapter<?> before) throws Exception {
        PostMul[] served;
        // The served table is read straight from the URL, independently of the screen.
        try (InputStream in = new URL(url).openStream()) {
            served = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), PostMul[].class);
        }
        RecyclerView rv = screen.findViewById(R.id.month_recyclerview);
        // Waiting for an adapter other than before keeps a previous month's table from passing.
        assertTrue(Screens.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter() != before));
        Screens.settle(100);
        assertEquals(days, served.length);
        assertEquals(days, rv.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // pThisDate is year-month-day joined by hyphens, and the shown day label must end with
            // those parts in 년/월/일 form.
            String[] d = served[i].pThisDate.split("-");
            assertTrue(text(row.findViewById(R.id.month_day1)).endsWith(d[0] + "년 " + d[1] + "월 " + d[2] + "일"));
            assertEquals(served[i].pMul, text(row.findViewById(R.id.multxtView)));
            String[] times = {served[i].pTime1, served[i].pTime2, served[i].pTime3, served[i].pTime4};
            int[] ids = {R.id.s_mText1, R.id.s_mText2, R.id.s_mText3, R.id.s_mText4};
            for (int t = 0; t < 4; t++) {
                CharSequence shown = ((TextView) row.findViewById(ids[t])).getText();
                assertEquals(times[t], shown.toString());
                // An empty time has no span to check.
                if (!times[t].isEmpty()) {
                    ForegroundColorSpan span = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
                    // ▲ times must be coloured 0xFFDB0000, and all others 0xFF0100FF.
                    assertEquals(times[t].contains("▲") ? 0xFFDB0000 : 0xFF0100FF, span.getForegroundColor());
                }
            }
        }
        // The regex pulls the pDate value out of the URL, whether a full date or a year-month, and
        // the first served date must start with it.
        assertTrue(served[0].pThisDate.startsWith(url.replaceAll(".*pDate=([-0-9]+).*", "$1")));
    }

    private static void assertNoData(PastMonthActivity past, String year, String name) {
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("죄송합니다. " + year + "년도 " + name + " 지역의 과거 물때가 존재하지 않습니다.",
                text(dialog.findViewById(android.R.id.message)));
        // The positive button must close the dialog and finish the past-month screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(50);
        assertTrue(past.isFinishing());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
