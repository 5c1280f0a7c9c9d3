/*
 * Robolectric tests for the fishing-point map opened from drawer item nav_10 and for
 * FishInfoActivity, which shows a point's details. tapInfoWindow goes from MainActivity through
 * the map marker and its info window, checking their colour against the marker hue, and follows to
 * the details. open() starts the details directly with a gid, and texts() joins shown fields with
 * "|" so several can be checked in one assertion. Further tests cover a point without an image, a
 * gid the server does not know, and the map-type button tapped before the map exists.
 */
package com.soltalor.fish_ktg.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.navigation.NavigationView;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;
import com.soltalor.fish_ktg.search_map.SearchMapTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.StringJoiner;

@RunWith(RobolectricTestRunner.class)
public class FishPointTest {

    @Test
    public void infoWindowOpensDetailsFromServer() {
        // The snippet's leading spaces are part of the text that is matched.
        FishInfoActivity info = tapInfoWindow("  통영 척포 방파제", BitmapDescriptorFactory.HUE_AZURE);
        assertEquals("통영 척포 방파제 낚시 포인트", info.getSupportActionBar().getTitle());
        ImageView photo = info.findViewById(R.id.point_img);
        assertTrue(Screens.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable));
        Bitmap served = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // This holds only for a 4:3 width to height, for example 640x480: 64*480 = 48*640 = 30720.
        assertEquals(64 * served.getHeight(), 48 * served.getWidth());
        // The target species text keeps one season per line.
        assertEquals("통영 척포 방파제|ㆍ지역 : 경상남도 통영시 산양읍|ㆍ적정물 때 : 4물~9물|봄 → 도다리, 우럭\n여름 → 광어\n가을 → 주꾸미, 갑오징어",
                texts(info, R.id.p_nm, R.id.info_area, R.id.info_tidetime, R.id.info_target));
    }

    @Test
    public void infoIdNoReadsRawPoint() {
        FishInfoActivity info = tapInfoWindow("  인천 북성포구", BitmapDescriptorFactory.HUE_RED);
        assertEquals("인천 북성포구|ㆍ적정물 때 : 간조 전후 2시간|ㆍ수심 : 1 ~ 3m|ㆍ미끼 및 채비 : 갯지렁이, 찌낚시 채비|망둥어, 숭어",
                texts(info, R.id.p_nm, R.id.info_area, R.id.info_tidetime, R.id.info_dpwt, R.id.info_target));
        // For this point, the photo and the third card are hidden instead of left empty.
        assertEquals(View.GONE, info.findViewById(R.id.point_img).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.point_cardview3).getVisibility());
    }

    @Test
    public void noImagePhotoAndGidUnknownToServer() {
        FishInfoActivity noImage = open("3103");
        ImageView photo = noImage.findViewById(R.id.point_img);
        // The result of the wait is not asserted here; the resource check below is.
        Screens.waitUntil(() -> photo.getDrawable() != null);
        // A point without a photo shows the no_picture drawable.
        assertEquals(R.drawable.no_picture, shadowOf(photo.getDrawable()).getCreatedFromResId());

        FishInfoActivity unknown = open("9999");
        Screens.settle(1000);
        // For an unknown gid, the name and area stay empty, so the joined text is just the
        // separator.
        assertEquals("|", texts(unknown, R.id.p_nm, R.id.info_area));
    }

    @Test
    public void mapTypeButtonTappedBeforeTheMapIsReadyIsIgnored() {
        // The screen is created but not started, so the map is not ready yet.
        ActivityController<FishPointActivity> screen = Robolectric.buildActivity(FishPointActivity.class, new Intent()).create();
        View fab = screen.get().findViewById(R.id.search_fab);
        // This early tap must do nothing. If it toggled, the second tap would bring the map back
        // to NORMAL and the HYBRID check would fail.
        fab.performClick();
        screen.start().resume();
        Screens.settle(300);
        fab.performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, SearchMapTest.map(screen.get(), R.id.search_map).getMapType());
    }

    private static String texts(FishInfoActivity info, int... ids) {
        StringJoiner out = new StringJoiner("|");
        for (int id : ids) {
            out.add(((TextView) info.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static FishInfoActivity open(String gid) {
        // The same gid is passed as both p_gid and p_infoid.
        return Screens.start(FishInfoActivity.class, new Intent().putExtra("p_title", "포인트").putExtra("p_gid", gid).putExtra("p_infoid", gid));
    }

    /** From MainActivity's drawer to the point's info window, checked for its name and colour, and on to the details. */
    private static FishInfoActivity tapInfoWindow(String snippet, float hue) {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_10, 0);
        FishPointActivity points = Screens.follow(main);
        assertEquals("인천항 부근 낚시 포인트", points.getSupportActionBar().getTitle());
        View marker = SearchMapTest.markers(points, R.id.search_map, snippet).get(0);
        // The marker's text colour is the full-saturation, full-value colour of its hue.
        assertEquals(Color.HSVToColor(new float[]{hue, 1, 1}), ((TextView) marker).getCurrentTextColor());
        marker.performClick();
        ViewGroup markers = (ViewGroup) marker.getParent();
        // The info window is the view right after its marker in the same parent.
        TextView window = (TextView) markers.getChildAt(markers.indexOfChild(marker) + 1);
        assertEquals(snippet, window.getText().toString());
        assertEquals(Color.HSVToColor(new float[]{hue, 1, 1}), window.getCurrentTextColor());
        window.performClick();
        return Screens.follow(points);
    }
}
