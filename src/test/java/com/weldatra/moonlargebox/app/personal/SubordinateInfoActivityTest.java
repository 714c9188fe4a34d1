/*
 * Robolectric tests of the store screen, with a shadow on AMap that records each marker it adds,
 * because the map draws nothing here. The first test signs in as the account with a store and
 * waits until the screen has placed a marker. It then checks the store texts and the marker's
 * title, object and position. The second test signs in as an account with no store and expects
 * only a toast.
 */
package com.weldatra.moonlargebox.app.personal;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.settings.ScreenTexts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The account's store, as text and as a marker on the map. */
@Config(shadows = SubordinateInfoActivityTest.MarkerRecordingAMap.class)
public class SubordinateInfoActivityTest extends ServerTest {

    /**
     * The map draws nothing here (no GL), so it can't list its markers on screen; this keeps the
     * markers the real addMarker gives back.
     */
    @Implements(AMap.class)
    public static class MarkerRecordingAMap {
        /**
         * The list is static and shared across tests, so the marker test clears it before
         * starting.
         */
        static final List<Marker> added = new ArrayList<>();
        @RealObject
        AMap real;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            // The @Direct reflector calls AMap's own addMarker instead of this shadow method,
            // which would otherwise call itself.
            Marker marker = reflector(AMapReflector.class, real).addMarker(options);
            added.add(marker);
            return marker;
        }

        @ForType(AMap.class)
        interface AMapReflector {
            @Direct
            Marker addMarker(MarkerOptions options);
        }
    }

    @Test
    public void showsTheStoreAndMarksItOnTheMap() {
        MarkerRecordingAMap.added.clear();
        signIn("13800000001");
        SubordinateInfoActivity activity = Robolectric.buildActivity(SubordinateInfoActivity.class).setup().get();
        // The marker is added only after the store data arrives asynchronously, so the test waits
        // for it.
        waitUntil(() -> !MarkerRecordingAMap.added.isEmpty());

        List<String> texts = ScreenTexts.of(activity.findViewById(R.id.subordinate_info_data_ll));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "月光驿站科技园店", "MB0001 (顺丰速运)", "李明", "139 0000 0001", "广东省深圳市南山区科技南路18号")));
        Marker marker = MarkerRecordingAMap.added.get(0);
        assertEquals("广东省深圳市南山区科技南路18号", marker.getTitle());
        assertEquals("广东省深圳市南山区科技南路18号", marker.getObject());
        // Coordinates are doubles, so they are compared within 1e-6.
        assertEquals(22.5405, marker.getPosition().latitude, 1e-6);
        assertEquals(113.9532, marker.getPosition().longitude, 1e-6);
    }

    @Test
    public void anAccountWithoutAStoreIsTold() {
        signIn("13800000002");
        // The toast is the only outcome this test checks.
        Robolectric.buildActivity(SubordinateInfoActivity.class).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还未绑定门店", ShadowToast.getTextOfLatestToast());
    }
}
