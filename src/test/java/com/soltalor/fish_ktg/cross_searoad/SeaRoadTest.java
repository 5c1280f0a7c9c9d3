/*
 * Robolectric tests for the sea-parting screens. A list reached from the drawer shows 14 places,
 * both as grid cells and as map markers. A marker's info view opens a place, and a grid cell opens
 * SeaRoadActivity, whose posts change with the month chosen in a picker or by refresh. Other tests
 * open places directly by title and contact and check how each row shows parting times: colour and
 * span ranges per text view, whole-day and no-parting rows, a place without data, and an unknown
 * place. The rows helper keys every bound row by its visible parting texts joined with '|'.
 */
package com.soltalor.fish_ktg.cross_searoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;
import com.soltalor.fish_ktg.search_map.SearchMapTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

@RunWith(RobolectricTestRunner.class)
public class SeaRoadTest {

    /**
     * The three parting text views of a row. text(row, i) and rows() index into this array, so its
     * order is also the order of the parts in a row key.
     */
    private static final int[] PARTING = {R.id.searoadtxtView1, R.id.searoadtxtView2, R.id.searoadtxtView3};

    @Test
    public void placeListsThisMonthsPartingTimes() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_4, 0);
        SeaRoadListActivity list = Screens.follow(main);
        GridView grid = list.findViewById(R.id.roadsea_gridView);
        // The grid and the map (below) must both hold 14 places.
        assertEquals(14, grid.getAdapter().getCount());
        assertTrue(Screens.texts(grid).contains("웅도\n서산시 대산읍\n"));

        assertEquals(14, SearchMapTest.markers(list, R.id.searoad_map, m -> true).size());
        // Tapping a marker shows its info view, which the test reaches as the marker's next
        // sibling. Clicking that starts the place screen with title and contact extras.
        View marker = SearchMapTest.markers(list, R.id.searoad_map, "고흥우도").get(0);
        marker.performClick();
        ViewGroup markers = (ViewGroup) marker.getParent();
        markers.getChildAt(markers.indexOfChild(marker) + 1).performClick();
        Intent fromMap = shadowOf(list).getNextStartedActivity();
        assertEquals("고흥우도 235", fromMap.getStringExtra("title") + " " + fromMap.getStringExtra("contact"));

        // Grid position 3 must open the place titled 웅도.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        SeaRoadActivity road = Screens.follow(list);
        Map<String, View> rows = rows(road);
        assertEquals("웅도 바다갈라짐", road.getSupportActionBar().getTitle());
        assertEquals(31, road.posts.size());
        // The day header shows today's date in yyyy년 MM월 dd일 form after an anchor sign.
        assertEquals("⚓  " + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy년 MM월 dd일")),
                ((TextView) road.findViewById(R.id.sr_month_day1)).getText().toString());
        assertTrue(rows.keySet().toString(), rows.containsKey("하루 종일 계속됩니다.") && rows.containsKey("갈라짐 없음"));

        // Picking the first month and confirming reloads the data. posts is compared by reference,
        // so a new list object shows that the load has finished.
        shadowOf(road).clickMenuItem(R.id.month_calendar);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        String first = (String) picker.getListView().getAdapter().getItem(0);
        picker.getListView().performItemClick(null, 0, 0);
        List<PostSplit> today = road.posts;
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> road.posts != today);
        assertEquals(first + " 웅도 바다갈라짐", road.getSupportActionBar().getTitle());
        // The picker label is read by position, as in yyyy년 MM월: characters 0 to 3 are the year, 4
        // and 5 are 년 and a space, and 6 to 7 are the month. The post count must equal that
        // month's length, and the first post's date must fall on day 01.
        assertEquals(YearMonth.of(Integer.parseInt(first.substring(0, 4)), Integer.parseInt(first.substring(6, 8))).lengthOfMonth(), road.posts.size());
        assertTrue(road.posts.get(0).pThisDate.startsWith(first.substring(0, 4) + "-" + first.substring(6, 8) + "-01-"));

        List<PostSplit> month = road.posts;
        // Refresh returns to today's month: a toast, the plain title, and afterwards the picker
        // checks the current month.
        shadowOf(road).clickMenuItem(R.id.month_refresh);
        Screens.waitUntil(() -> road.posts != month);
        assertEquals("오늘 날짜로 새로고침", ShadowToast.getTextOfLatestToast());
        assertEquals("웅도 바다갈라짐", road.getSupportActionBar().getTitle());
        assertEquals(31, road.posts.size());
        shadowOf(road).clickMenuItem(R.id.month_calendar);
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy년 MM월")), again.getAdapter().getItem(again.getCheckedItemPosition()));
    }

    @Test
    public void partingFormsAsTheListShowsThem() {
        Map<String, View> uido = rows(open("웅도", "240"));
        // span() reports the first colour span as "#RRGGBB start-end". "0-5" covers the start time
        // of a row such as "22:30 ~ 02:20", and "8-13" covers the end time.
        assertEquals(Color.parseColor("#F57C00"), text(uido.get("하루 종일 계속됩니다."), 0).getCurrentTextColor());
        assertEquals(Color.BLACK, text(uido.get("갈라짐 없음"), 0).getCurrentTextColor());
        assertEquals("#E53935 0-5", span(text(uido.get("22:30 ~ 02:20|11:10 ~ 14:50"), 0)));
        assertEquals("#1E88E5 8-13", span(text(uido.get("09:30 ~ 13:10|21:40 ~ 01:30"), 1)));
        Map<String, View> hwado = rows(open("화도", "526"));
        // For 화도, only the first row's start time is checked, with a different colour; the second
        // row only has to exist.
        assertEquals("#E65100 0-5", span(text(hwado.get("23:55 ~ 01:10"), 0)));
        assertTrue(hwado.containsKey("11:10 ~ 12:40"));
        assertEquals("#1E88E5 8-13", span(text(rows(open("대섬", "527")).get("23:20 ~ 00:55"), 0)));
        Map<String, View> jebudo = rows(open("제부도", "150"));
        // In a three-part row, the first and third views each carry a span, and the key keeps all
        // three texts in PARTING order.
        View three = jebudo.get("23:10 ~ 03:40|09:50 ~ 16:20|22:00 ~ 04:30");
        assertEquals("#E53935 0-5 #1E88E5 8-13", span(text(three, 0)) + " " + span(text(three, 2)));
        assertTrue(jebudo.containsKey("갈라짐 없음"));
    }

    @Test
    public void noDataAndUnknownPlace() {
        Map<String, View> seogeondo = rows(open("서건도", "238"));
        // A place without data yields a single row whose only visible text is "No DATA", in grey.
        assertEquals("[No DATA]", seogeondo.keySet().toString());
        assertEquals(Color.GRAY, text(seogeondo.get("No DATA"), 0).getCurrentTextColor());

        SeaRoadActivity unknown = open("없는곳", "999");
        // For an unknown contact, the test waits for any toast, then expects the failure message
        // and that posts was never set.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("죄송합니다. 데이터를 받아오지 못하였습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(unknown.posts);
    }

    /**
     * Starts the place screen directly with the two extras the list passes.
     */
    private static SeaRoadActivity open(String title, String contact) {
        return Screens.start(SeaRoadActivity.class, new Intent().putExtra("title", title).putExtra("contact", contact));
    }

    private static TextView text(View row, int i) {
        return row.findViewById(PARTING[i]);
    }

    /**
     * Masks off alpha and prints six hex digits with the span's start and end, so 0xFFE53935 over
     * characters 0 to 5 gives "#E53935 0-5". Only the first span is read, so a text without spans
     * fails with an index error.
     */
    private static String span(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        return String.format("#%06X %d-%d", span.getForegroundColor() & 0xFFFFFF, spanned.getSpanStart(span), spanned.getSpanEnd(span));
    }

    /** Every row bound as the list binds it, by its parting texts ("a|b|c"). */
    private static Map<String, View> rows(SeaRoadActivity road) {
        RecyclerView list = road.findViewById(R.id.split_recyclerview);
        // The adapter appears only once data arrives, so the helper waits for it before reading
        // the count.
        Screens.waitUntil(() -> list.getAdapter() != null);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder of view type 0 is bound for each position instead of reading
            // on-screen children, so rows that are off screen are included too.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            StringJoiner key = new StringJoiner("|");
            for (int id : PARTING) {
                TextView text = holder.itemView.findViewById(id);
                // Hidden views are left out of the key, so a single-part row is keyed by its one
                // text.
                if (text.getVisibility() == View.VISIBLE) {
                    key.add(text.getText());
                }
            }
            // A later row with the same key replaces the earlier one, while LinkedHashMap keeps
            // the order in which keys first appeared.
            rows.put(key.toString(), holder.itemView);
        }
        return rows;
    }
}
