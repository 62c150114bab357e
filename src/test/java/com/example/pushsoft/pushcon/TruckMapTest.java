/*
 * Tests the dispatch board, chelingdiaoduActivity, and TruckMapActivity against the test server's
 * tasks and trucks. Helpers find a board row by its bracketed task number and open the map by
 * clicking that row. They read the Baidu map back: its overlays, the cluster behind each marker
 * through the private markerManager, the info window text, the map status and the drawable named
 * in a marker's bitmap description. The tests cover the extras each click sends, which markers and
 * clusters appear at which zoom, the bottom buttons and settings popup, the one-minute reload, and
 * how heading, speed and state pick the icon and status text.
 */
package com.example.pushsoft.pushcon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.example.pushsoft.pushcon.Bean.MyClusterItem;
import com.example.pushsoft.pushcon.baidu.clusterutil.MarkerManager;
import com.example.pushsoft.pushcon.baidu.clusterutil.clustering.Cluster;
import com.example.pushsoft.pushcon.baidu.clusterutil.clustering.ClusterManager;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TruckMapTest extends AppTestBase {
    /**
     * These are the centres of the plant and the RW0101 site in the server data. The map tests
     * expect the radius-500 circles, the labels and the zoom-14 views at exactly these points.
     */
    private static final LatLng PLANT = new LatLng(30.388624, 104.056213), SITE = new LatLng(30.4102, 104.0821);

    private View row(Activity board, String bh) {
        ListView list = board.findViewById(R.id.CheLingDiaoD_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows already laid out are taken from the list; rows past them are built from the
            // adapter, so an off-screen row can still be found.
            View row = i < list.getChildCount() ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
            // The brackets make the match exact: [RW01] is not found inside [RW0101].
            if (screen(row).contains("[" + bh + "]")) return row;
        }
        throw new AssertionError("no row " + bh);
    }

    private TruckMapActivity map(String bh) {
        // setup brings the board to resumed; connect follows, so the board is already resumed when
        // the network report arrives.
        ActivityController<chelingdiaoduActivity> board = Robolectric.buildActivity(chelingdiaoduActivity.class).setup();
        connect();
        row(board.get(), bh).performClick();
        board.pause(); // as Android does when the map comes on top (it stops the board's own refresh)
        return next(board.get(), TruckMapActivity.class);
    }

    private static Intent dispatch(String ftysBh) {
        // A dispatch launch carries an empty zoom, ISCat true and the FTYS_BH that the info window
        // shows as 运单号.
        return new Intent().putExtra("zoom", "").putExtra("ISCat", true).putExtra("FTYS_BH", ftysBh);
    }

    private static BaiduMap baidu(Activity map) {
        return ((TextureMapView) map.findViewById(R.id.truck_BMap_View)).getMap();
    }

    /** The trucks a marker stands for, joined with "+" when it is a cluster. */
    private static String trucks(Activity map, Marker marker) {
        // markerManager returns the cluster a marker draws; a lone truck is a cluster of one, and
        // the cast assumes every marker belongs to a cluster.
        Cluster<?> cluster = (Cluster<?>) ReflectionHelpers.<MarkerManager>getField(map, "markerManager").getOwner(marker);
        // Sorted numbers give a stable key, e.g. a cluster of 05 and 04 reads 04+05.
        return cluster.getItems().stream().map(i -> ((MyClusterItem) i).getFTYS_CLBH()).sorted().collect(Collectors.joining("+"));
    }

    private static List<String> shown(Activity map) {
        List<String> shown = new ArrayList<>();
        // Circles and text labels are skipped; sorting lets tests compare with a fixed list.
        for (Overlay o : baidu(map).getOverlays()) if (o instanceof Marker) shown.add(trucks(map, (Marker) o));
        Collections.sort(shown);
        return shown;
    }

    private static Marker marker(Activity map, String trucks) {
        for (Overlay o : baidu(map).getOverlays()) if (o instanceof Marker && trucks(map, (Marker) o).equals(trucks)) return (Marker) o;
        throw new AssertionError("no marker " + trucks);
    }

    private static String window(Activity map) {
        // Newlines become | so a whole window compares as one string.
        return screen(baidu(map).getInfoWindow().getView()).replace('\n', '|');
    }

    private static void assertStatus(Activity map, LatLng target, float zoom) {
        assertEquals(target, baidu(map).getMapStatus().target);
        assertEquals(zoom, baidu(map).getMapStatus().zoom, 0);
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        // ln((1+sin φ)/(1−sin φ))/2 is the Mercator y in radians, so dividing by 4π gives it as a
        // fraction of the world: about 0.0887 at latitude 30.39.
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Whether the point is on the map view, in Web Mercator pixels (a world of 256 * 2^zoom). */
    private static boolean inView(Activity map, LatLng p) {
        View view = map.findViewById(R.id.truck_BMap_View);
        MapStatus at = baidu(map).getMapStatus();
        double world = 256 * Math.pow(2, at.zoom);
        // Doubling the offset from the centre means a point counts as in view when it lies within
        // half the view's width and half its height of the map centre. At zoom 14 the world is
        // 4,194,304 px, so 0.01° of longitude is about 116.5 px and needs a view at least 233 px
        // wide.
        return 2 * Math.abs(p.longitude - at.target.longitude) / 360 * world <= view.getWidth()
                && 2 * Math.abs(mercatorY(p) - mercatorY(at.target)) * world <= view.getHeight();
    }

    /** The drawable the marker's rendered view showed (Robolectric's bitmap description names it). */
    private static String icon(Marker marker) {
        // The lazy match keeps the name after the first drawable/, e.g. v45; a description without
        // drawable/ comes back whole.
        return shadowOf(marker.getIcon().getBitmap()).getDescription().replaceAll("(?s).*?drawable/(\\w+).*", "$1");
    }

    private Bundle started(Activity from, String zoom, boolean isCat) {
        // Peeking leaves the intent queued for a later getNextStartedActivity or next.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(TruckMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(zoom, intent.getStringExtra("zoom"));
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(isCat, intent.getBooleanExtra("ISCat", !isCat));
        return intent.getExtras();
    }

    private View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Clicks a count badge: the popup's truck list. */
    private ListView badge(View row, int id, String text) {
        TextView badge = row.findViewById(id);
        // The badge text is checked before the click, e.g. 3辆 for three trucks.
        assertEquals(text, badge.getText().toString());
        badge.performClick();
        settle();
        return popup().findViewById(R.id.popuwindow_view);
    }

    private static TextView truckRow(ListView list, int i) {
        return list.getAdapter().getView(i, null, list).findViewById(R.id.truck_CLBH);
    }

    private static String numbers(ListView list) {
        String numbers = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) numbers += " " + truckRow(list, i).getText();
        return numbers.trim();
    }

    private void clickGridButton(String number) {
        ViewGroup grid = (ViewGroup) popup();
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((Button) grid.getChildAt(i)).getText().toString().equals(number)) grid.getChildAt(i).performClick();
        settle();
    }

    private static void assertToggles(Button button, String off, String on, BooleanSupplier state) {
        // Label and map state are checked together before, after one click and after a second, so
        // the label and the map cannot drift apart unnoticed.
        assertEquals(off + " false", button.getText() + " " + state.getAsBoolean());
        button.performClick();
        assertEquals(on + " true", button.getText() + " " + state.getAsBoolean());
        button.performClick();
        assertEquals(off + " false", button.getText() + " " + state.getAsBoolean());
    }

    @Test
    public void rowChangquAndGongdiOpenTheTaskMap() {
        Activity board = start(chelingdiaoduActivity.class, null);
        View row = row(board, "RW0101");
        String[] zooms = {"", "changqu", "gongdi"};
        View[] clicked = {row, row.findViewById(R.id.changqu), row.findViewById(R.id.gongdi)};
        for (int i = 0; i < 3; i++) {
            clicked[i].performClick();
            Bundle extras = started(board, zooms[i], false);
            assertEquals("RW0101 兴隆湖商业综合体 " + SITE, extras.getString("SCRW_BH") + " " + extras.getString("GCMC")
                    + " " + new LatLng(extras.getDouble("GLatitude"), extras.getDouble("Glongitude")));
            // as it opens, before the trucks arrive (their load then fits the whole span)
            TruckMapActivity map = Robolectric.buildActivity(TruckMapActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
            // The plain row click sets no zoom, so only changqu and gongdi are checked: they
            // centre on PLANT and SITE at zoom 14.
            if (i > 0) assertStatus(map, i == 1 ? PLANT : SITE, 14);
        }
    }

    @Test
    public void countBadgesListTheirTrucks_numberBadgeOpensItsTruck() {
        Activity board = start(chelingdiaoduActivity.class, null);
        assertEquals("01 04 05", numbers(badge(row(board, "RW0101"), R.id.text_st, "3辆")));
        ListView list = badge(row(board, "RW0102"), R.id.text_en, "2辆");
        assertEquals("07 08", numbers(list));
        // Row 1 of the RW0102 end-badge list is truck 08. Clicking it opens the map with CLBH 08
        // and FTYS_BH 10218, and the later getNextStartedActivity drops that intent.
        truckRow(list, 1).performClick();
        Bundle extras = started(board, "", true);
        assertEquals("08 10218", extras.getString("CLBH") + " " + extras.getString("FTYS_BH"));
        shadowOf(board).getNextStartedActivity();

        TextView one = row(board, "RW0101").findViewById(R.id.text_en);
        assertEquals("02", one.getText().toString());
        one.performClick();
        // A one-truck badge shows the truck number instead of a count and opens the map directly.
        // The map starts only after settle runs the queued work; nothing is started at click time.
        assertNull(shadowOf(board).peekNextStartedActivity());
        settle();
        assertEquals("10212", started(board, "", true).getString("FTYS_BH"));
        TruckMapActivity map = next(board, TruckMapActivity.class);
        assertEquals(List.of("02"), shown(map));
        assertTrue(window(map).startsWith("02|车号：川A5M617|状态：返回|"));
    }

    @Test
    public void mapDrawsSitesAndClusters_clusterTapZooms_markerTapOpensWindow() {
        TruckMapActivity map = map("RW0101");
        List<String> drawn = new ArrayList<>();
        for (Overlay o : baidu(map).getOverlays()) {
            OverlayOptions d = o.getOptions();
            if (d instanceof CircleOptions) drawn.add(((CircleOptions) d).getRadius() + " " + ((CircleOptions) d).getCenter());
            if (d instanceof TextOptions) drawn.add(((TextOptions) d).getText() + " " + ((TextOptions) d).getPosition());
        }
        // Overlay order is plant circle, plant label, site circle, site label.
        assertEquals(List.of("500 " + PLANT, "示例厂区 " + PLANT, "500 " + SITE, "兴隆湖商业综合体 " + SITE), drawn);
        assertEquals(List.of("01", "02", "04+05"), shown(map));

        // Tapping a cluster zooms to 19 at 30.41012, 104.08196 and opens no window, while tapping
        // a lone truck opens its window.
        assertTrue(baidu(map).performMarkerClick(marker(map, "04+05")));
        assertStatus(map, new LatLng(30.41012, 104.08196), 19);
        assertNull(baidu(map).getInfoWindow());

        assertTrue(baidu(map).performMarkerClick(marker(map, "01")));
        assertEquals("01|车号：川A3K258|状态：受命|时间：09:40|运单号：10229|速度：0.0|运输量：12.0m³ 累计方量：71.5m³ 累计车次：6.0|搅拌罐：正转  油量：86.5L|", window(map));
    }

    @Test
    public void bottomButtonsShowPlantSpanOneTruckAndSite() {
        TruckMapActivity map = map("RW0101");
        map.findViewById(R.id.id_maps_one).performClick();
        assertStatus(map, PLANT, 14);

        // Every listed point, both centres included, must fall inside the view after the span
        // button.
        map.findViewById(R.id.id_maps_two).performClick();
        for (LatLng p : new LatLng[]{PLANT, SITE, new LatLng(30.38871, 104.05634), new LatLng(30.3990, 104.0700),
                new LatLng(30.41012, 104.08196), new LatLng(30.41015, 104.08199)}) assertTrue(p.toString(), inView(map, p));

        map.findViewById(R.id.id_maps_four).performClick();
        assertStatus(map, SITE, 14);

        // The grid popup picks one truck: only 05 stays on the map, its window opens and the map
        // centres on it at zoom 14.
        map.findViewById(R.id.id_maps_three).performClick();
        clickGridButton("05");
        assertEquals(List.of("05"), shown(map));
        assertTrue(window(map).startsWith("05|车号：川A9D455|状态：到达|"));
        assertStatus(map, new LatLng(30.41015, 104.08199), 14);
    }

    @Test
    public void settingsToggleSatelliteAndTraffic_backArrowCloses() {
        TruckMapActivity map = map("RW0101");
        shadowOf(map).clickMenuItem(R.id.map_set);
        View settings = popup();
        assertToggles(settings.findViewById(R.id.statellite), "打开卫星图", "关闭卫星图",
                () -> baidu(map).getMapType() == BaiduMap.MAP_TYPE_SATELLITE);
        assertToggles(settings.findViewById(R.id.traffice), "打开路况", "关闭路况", () -> baidu(map).isTrafficEnabled());

        Toolbar toolbar = map.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void dispatchShowsItsTruckWithItsWindow() {
        TruckMapActivity map = start(TruckMapActivity.class, dispatch("10227"));
        assertEquals(List.of("06"), shown(map));
        assertEquals("06|车号：川A6E320|状态：去程|时间：09:20|运单号：10227|速度：42.0|运输量：9.5m³ 累计方量：39.5m³ 累计车次：4.0|搅拌罐：正转  油量：77.0L|", window(map));
        assertStatus(map, new LatLng(30.3800, 104.0490), 14);
    }

    @Test
    public void everyMinuteTheTrucksReload() {
        TruckMapActivity map = map("RW0101");
        connect(); // a second connected report: still one refresh a minute
        map.findViewById(R.id.id_maps_three).performClick();
        clickGridButton("05");
        assertEquals(List.of("05"), shown(map));
        // A minute later the reload brings back every truck of the task, undoing the single-truck
        // choice, and shows the 数据已刷新 toast.
        wait(60000);
        assertEquals(List.of("01", "02", "04+05"), shown(map));
        assertEquals("数据已刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clustersFollowTheZoom() {
        TruckMapActivity map = map("RW0105");
        assertEquals(List.of("13+14"), shown(map));
        for (float zoom : new float[]{17, 14}) {
            // Only the zoom is set; at 17 trucks 13 and 14 are drawn apart, and at 14 they merge
            // again.
            baidu(map).setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
            assertEquals(zoom == 17 ? List.of("13", "14") : List.of("13+14"), shown(map));
        }
    }

    @Test
    public void markerIconFollowsHeadingAndWindowNamesTheState() {
        TruckMapActivity map = start(TruckMapActivity.class, dispatch("10227"));
        // Items are replaced directly through the private mClusterManager, so each case draws
        // exactly one truck.
        ClusterManager<MyClusterItem> trucks = ReflectionHelpers.getField(map, "mClusterManager");
        // angle, speed, icon; the last truck's ZY has 反
        Object[][] icons = {{90, 0, "v0_r"}, {22.5, 9, "v0"}, {337.6, 9, "v0"}, {22.6, 9, "v45"}, {90, 9, "v90"},
                {135, 9, "v135"}, {180, 9, "v180"}, {225, 9, "v225"}, {270, 9, "v270"}, {337.5, 9, "v315"}, {90, 40, "v0_r"}};
        int[] states = {0, 1, 2, 3, 6, 7, 10};
        String[] words = {"无", "受命", "去程", "到达", "反程", "返回", "完成"};
        // Speed 0 gives v0_r. At speed 9 the heading falls into 45° sectors centred on multiples
        // of 45: 22.5 still counts as v0 and 22.6 as v45, while 337.5 counts as v315 and 337.6 as
        // v0. The last case, at speed 40, gives v0_r again.
        for (int i = 0; i < icons.length; i++) {
            // States repeat every seven cases, so cases 7 to 10 reuse 无, 受命, 去程 and 到达; the
            // window's third line must name the state.
            int s = i % states.length;
            trucks.clearItems();
            trucks.addItems(List.of(new MyClusterItem(app, "1", "T" + i, "川A", "张", i == 10 ? "反转" : "", "08:00",
                    ((Number) icons[i][0]).doubleValue(), (Integer) icons[i][1], 30.4, 104.1, 50, 0, 8, 24, 3, states[s])));
            Marker marker = marker(map, "T" + i);
            assertEquals("case " + i, icons[i][2], icon(marker));
            assertTrue(baidu(map).performMarkerClick(marker));
            assertEquals("状态：" + words[s], window(map).split("\\|")[2]);
        }
    }
}
