/*
 * Opens the how-to screen from MainActivity's drawer item func_1 through WebPagesTest.open and
 * checks which tide-day scheme it announces for the current place. The default place gives one
 * scheme. A place passed in extras with s_num "3" gives another. In both cases the grid's first
 * cell shows that scheme's first-day label.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HowToTest {

    @Test
    public void howToShowsTheTideSchemeOfThePlace() {
        // With a null intent, MainActivity uses whatever place it falls back to, and the
        // assertions below expect Incheon's seven-day scheme.
        AppCompatActivity howTo = WebPagesTest.open(Screens.start(MainActivity.class, null), R.id.func_1);
        assertEquals("물때보는법 (기능/공지안내)", howTo.getSupportActionBar().getTitle());
        assertScheme(howTo, "인천항 지역은 7물때식을 사용합니다.", "7물");

        Intent tongyeong = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("s_name", "통영항").putExtra("s_num", "3").putExtra("s_addr", "경상남도 통영시 항남동");
        assertScheme(WebPagesTest.open(Screens.start(MainActivity.class, tongyeong), R.id.func_1), "통영항 지역은 8물때식을 사용합니다.", "8물");
    }

    private static void assertScheme(AppCompatActivity howTo, String text, String firstDay) {
        assertEquals(text, ((TextView) howTo.findViewById(R.id.how_multtae)).getText().toString());
        GridView grid = howTo.findViewById(R.id.how_grid);
        // Both schemes must fill the grid adapter with exactly 30 cells.
        assertEquals(30, grid.getAdapter().getCount());
        assertEquals(firstDay, ((TextView) grid.getChildAt(0).findViewById(R.id.how_tide)).getText().toString());
    }
}
