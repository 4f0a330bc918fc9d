/*
 * Robolectric tests that launch the app through Host before each test, then drive Main with
 * clicks, touches and simulated locations. They check titles, lists, pages, the map and the
 * intents started. The static helpers settle, text, title, openDetail, touch and tap are shared
 * with DetailTest, so changes to them affect both classes. Most actions must be followed by
 * settle, because page flips, list layouts and location handling finish only when the main
 * looper's clock advances. Filters are set through ApplicationGen's preferences and a forced
 * reload, not through the screen.
 */
package jsmc.opendata.parcsanantes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsmc.opendata.parcsanantes.activity.Detail;
import jsmc.opendata.parcsanantes.activity.Main;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.widget.SlidingDrawerCustom;

/** Main, started from the launcher as a phone does (jobs 1 and 3 to 11). */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Uptime read just before launch; the first test measures the splash's wait from it.
     */
    private long launchedAt;
    private Activity main;
    /**
     * The app object, used to set and read filter preferences and to read the loaded parks
     * directly.
     */
    private ApplicationGen app;

    @Before
    public void launch() throws Exception {
        // Read before Host.launch, so the splash's whole delay falls inside the measured span.
        launchedAt = SystemClock.uptimeMillis();
        main = Host.launch();
        app = (ApplicationGen) main.getApplication();
        // One settle, so Main's first layout and posted work finish before any test looks at the
        // screen.
        settle();
    }

    /** Lets the main looper run for a second of its clock: animations, layouts, posted work. */
    static void settle() {
        // idleFor advances the looper's clock by a second and runs every task due in that time. A
        // real sleep would leave posted work queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sets one filter preference to true, raises the must-reload flag and reloads the parks.
     * Earlier filters stay set, so successive calls add up, as titleCountsNoneOneOrSeveralParks
     * relies on.
     */
    private void filter(String key) {
        app.setPrefBoolean(key, true);
        app.setMustReload(true);
        app.reloadParcs();
    }

    /**
     * Clicks a page button, lets the flip finish, and returns the page by id. The lookup goes
     * through main, so it finds the page whether or not it is visible.
     */
    private View page(int buttonId, int pageId) {
        main.findViewById(buttonId).performClick();
        settle();
        return main.findViewById(pageId);
    }

    /**
     * Reads the text of a TextView under parent. It throws ClassCastException if the id names
     * another kind of view, and NullPointerException if no view has that id.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The title that a screen draws in its title bar. */
    static String title(Activity screen) {
        // The title is looked up from the decor view because it lies in the window's title bar,
        // outside the content view.
        return text(screen.getWindow().getDecorView(), R.id.title);
    }

    /** The text that a list shows in one of its rows, drawn by the list's own adapter. */
    static String text(AdapterView<?> list, int position, int id) {
        // Asks the adapter for a new row with no recycled view, so rows off screen can be read
        // too. The row built this way is never attached to the list.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Taps a list row and returns the Detail screen that the app asks for. */
    private static Detail tapRow(AdapterView<?> list, int position) throws Exception {
        // A null view is enough: the list's item click listener still receives the position and
        // its item id.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Pops the intent that the click started, so a later call sees only the next one.
        Intent intent = shadowOf((android.app.Application) list.getContext().getApplicationContext()).getNextStartedActivity();
        assertEquals("jsmc.opendata.parcsanantes.DETAIL", intent.getAction());
        // Only an intent with the DETAIL action and from_main set to true passes. DetailTest also
        // starts Detail without this extra, and there close starts Main.
        assertTrue(intent.getBooleanExtra("from_main", false));
        // Host.start resolves the action through the manifest, so a missing intent filter fails
        // here.
        return (Detail) Host.start(intent);
    }

    /** Taps the park's row in Main's A-Z list and returns the Detail screen that the app asks for. */
    static Detail openDetail(Activity main, String name) throws Exception {
        // Every adapter position is searched, not only the rows on screen. The first row whose
        // name matches wins, and a name with no row fails the test.
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.view_list).findViewById(R.id.list_parcs);
        for (int i = 0; i < list.getCount(); i++) {
            if (text(list, i, R.id.name).equals(name)) {
                return tapRow(list, i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** Touches a view at a point of its own, as a finger does: down, then up. */
    static void touch(View target, float x, float y) {
        // Both events carry one timestamp and one point, so the gesture is a tap with no movement
        // or hold. x and y are in the target's own coordinates.
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the map a few pixels above a point, where a marker standing on it is drawn. */
    static void tap(MapView map, double lat, double lon) {
        // Degrees are scaled by 1E6 to the integer micro-degrees GeoPoint takes. The cast
        // truncates, so the point can be one micro-degree off.
        Point p = map.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), null);
        // Screen y grows downward, so subtracting 5 touches just above the projected point.
        touch(map, p.x, p.y - 5);
    }

    @Test
    public void firstLaunchCopiesTheDataLoadsTheParksAndOpensMainAfterTwoSeconds() {
        assertTrue(main instanceof Main);
        // At least 2000 ms of looper clock passed between launch and Main: the splash's delay.
        assertTrue(SystemClock.uptimeMillis() - launchedAt >= 2000);
        // The first launch leaves the zipped park data among the app's files and both databases
        // under its database path.
        assertTrue(new File(main.getFilesDir(), "jardins_parcs_csv.zip").length() > 0);
        assertTrue(main.getDatabasePath("transports.db").length() > 0);
        assertTrue(main.getDatabasePath("schedule.db").length() > 0);
        assertTrue(app.isFirstInit());
        // With no filters, the parks come from table _1 and six of them load. The counts in the
        // other tests start from these six.
        assertEquals("_1", app.getParcTable());
        assertEquals(6, app.getParcs().size());
    }

    @Test
    public void titleCountsNoneOneOrSeveralParks() {
        // Filters accumulate: patau leaves 2 parks, adding abris leaves 1, and adding games_NO
        // leaves none. The title's wording follows the count: plural, singular, or none.
        assertEquals("Parcs à Nantes - 6 parcs trouvés", title(main));
        filter("patau");
        assertEquals("Parcs à Nantes - 2 parcs trouvés", title(main));
        filter("abris");
        assertEquals("Parcs à Nantes - 1 parc trouvé", title(main));
        filter("games_NO");
        assertEquals("Parcs à Nantes - aucun parc trouvé", title(main));
    }

    @Test
    public void pageButtonFlipsPagesPausingTheOldOne() {
        View az = main.findViewById(R.id.view_list), distance = main.findViewById(R.id.view_list2);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(View.VISIBLE, az.getVisibility());
        // The A-Z page is shown first, and its button starts selected.
        assertTrue(main.findViewById(R.id.btn_sort_alphabetical).isSelected());

        // Choosing the distance page moves the selection from the A-Z button to the distance
        // button.
        page(R.id.btn_sort_by_size, R.id.view_list2);
        assertEquals(View.INVISIBLE, az.getVisibility());
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertTrue(main.findViewById(R.id.btn_sort_by_size).isSelected());
        assertFalse(main.findViewById(R.id.btn_sort_alphabetical).isSelected());
        // the distance page, resumed, asks for location fixes; paused, it stops asking
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        page(R.id.btn_help, R.id.view_help);
        assertEquals(View.INVISIBLE, distance.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_help).getVisibility());
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void findBoxesFilterTheParksAndExcludeEachOther() {
        ImageButton findButton = (ImageButton) main.findViewById(R.id.btn_find);
        // The first child of the find page's list is the games row, which holds a yes box and a no
        // box.
        ViewGroup games = (ViewGroup) ((ViewGroup) page(R.id.btn_find, R.id.view_find)
                .findViewById(R.id.list_checks)).getChildAt(0);
        CheckBox yes = (CheckBox) games.findViewById(R.id.check_id), no = (CheckBox) games.findViewById(R.id.checkno_id);
        assertEquals("Jeux", text(games, R.id.check_text));
        // state_inaction in the find button's drawable state marks an active filter; at start
        // there is none.
        assertFalse(Arrays.stream(findButton.getDrawableState()).anyMatch(s -> s == R.attr.state_inaction));

        // Yes sets the games preference and cuts the 6 parks to 4.
        yes.performClick();
        assertTrue(app.getPrefBoolean("games"));
        assertEquals("Parcs à Nantes - 4 parcs trouvés", title(main));
        assertTrue(Arrays.stream(findButton.getDrawableState()).anyMatch(s -> s == R.attr.state_inaction));

        // No clears yes and its preference and sets games_NO, which leaves the other 2 parks: 4
        // plus 2 makes 6.
        no.performClick();
        assertFalse(yes.isChecked());
        assertFalse(app.getPrefBoolean("games"));
        assertTrue(app.getPrefBoolean("games_NO"));
        assertEquals("Parcs à Nantes - 2 parcs trouvés", title(main));

        // A second click on no unchecks it, so no filter is left: all 6 parks return and the find
        // button loses its active state.
        no.performClick();
        assertEquals("Parcs à Nantes - 6 parcs trouvés", title(main));
        assertFalse(Arrays.stream(findButton.getDrawableState()).anyMatch(s -> s == R.attr.state_inaction));
    }

    @Test
    public void azListShowsNameAndSurfaceAndOpensDetail() throws Exception {
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.view_list).findViewById(R.id.list_parcs);
        settle();
        // Rows are sorted by name, and each row's desc shows the surface in square metres.
        assertEquals("Jardin de la Psallette", text(list, 0, R.id.name));
        assertEquals("2000 m²", text(list, 0, R.id.desc));
        assertEquals("Jardin des Plantes", text(list, 1, R.id.name));
        // Tapping row 1 opens Detail for the name shown in that row.
        assertEquals("Parcs à Nantes - Jardin des Plantes", title(tapRow(list, 1)));
    }

    /** Sends a location fix and returns the distance list, once it has laid out its rows. */
    private AdapterView<?> distancesFrom(View distance, double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        // The location is delivered through the LocationManager shadow to every registered
        // listener, so the distance page must be resumed before this call.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        settle();
        // The wait panel is GONE only once the location has reached the page and the list has been
        // filled.
        assertEquals(View.GONE, distance.findViewById(R.id.list_parcs_wait_panel).getVisibility());
        return (AdapterView<?>) distance.findViewById(R.id.list_parcs);
    }

    @Test
    public void distanceListWaitsForAFixThenSortsNearestFirst() throws Exception {
        View distance = page(R.id.btn_sort_by_size, R.id.view_list2);
        // Before any location arrives, the distance page shows its wait panel.
        assertEquals(View.VISIBLE, distance.findViewById(R.id.list_parcs_wait_panel).getVisibility());
        AdapterView<?> list = distancesFrom(distance, 47.2269, -1.5827); // Procé park and ride
        assertEquals("Parc de Procé", text(list.getChildAt(0), R.id.name));
        // Under a kilometre, the distance reads as two or three digits of metres. From one
        // kilometre up, it reads as kilometres followed by metres.
        assertTrue(text(list.getChildAt(0), R.id.desc).matches("à \\d{2,3} m"));
        assertEquals("Parc de la Gaudinière", text(list.getChildAt(1), R.id.name));
        assertTrue(text(list.getChildAt(1), R.id.desc).matches("à 1 km \\d+ m"));

        // a second visit, from elsewhere, redraws the rows
        page(R.id.btn_sort_alphabetical, R.id.view_list);
        // Flipping away and back pauses the page and resumes it, so it asks for locations again.
        page(R.id.btn_sort_by_size, R.id.view_list2);
        list = distancesFrom(distance, 47.2560, -1.5250); // near the Beaujoire
        View first = list.getChildAt(0);
        assertEquals("Parc du Grand Blottereau", text(first, R.id.name));
        assertTrue(text(first, R.id.desc).matches("à 3 km \\d+ m"));
        // Tapping the first row of the distance list opens that park, so the row order and the
        // tap's position agree.
        assertEquals("Parcs à Nantes - Parc du Grand Blottereau", title(tapRow(list, 0)));
    }

    @Test
    public void mapShowsTheParksZoomsTogglesAndOpensDetailOnTap() throws Exception {
        View page = page(R.id.btn_mapmode, R.id.view_map);
        MapView map = (MapView) page.findViewById(R.id.map_view);
        // One overlay per park: 6, at a starting zoom of 12.
        assertEquals(6, map.getOverlays().size());
        assertEquals(12, map.getZoomLevel());

        View zoomIn = page.findViewById(R.id.btn_zoom_up), zoomOut = page.findViewById(R.id.btn_zoom_down);
        // Ten clicks from zoom 12 reach the top and disable zoom-in. A single zoom-out enables it
        // again.
        for (int i = 12; i <= 21; i++) {
            zoomIn.performClick();
        }
        assertFalse(zoomIn.isEnabled());
        zoomOut.performClick();
        assertTrue(zoomIn.isEnabled());
        // 25 clicks are more than enough to reach zoom 1, where zoom-out is disabled and further
        // clicks change nothing.
        for (int i = 0; i < 25; i++) {
            zoomOut.performClick();
        }
        assertFalse(zoomOut.isEnabled());
        assertEquals(1, map.getZoomLevel());
        // The zoom is set to 14 directly, so the later taps project points at a known zoom.
        map.getController().setZoom(14);

        page.findViewById(R.id.btn_layer_sat).performClick();
        assertTrue(map.isSatellite());
        page.findViewById(R.id.btn_layer_sat).performClick();
        assertFalse(map.isSatellite());

        // My-location adds one overlay, making 7, and selects its button. A second click removes
        // it, back to 6.
        page.findViewById(R.id.btn_mylocation).performClick();
        assertTrue(page.findViewById(R.id.btn_mylocation).isSelected());
        assertEquals(7, map.getOverlays().size());
        page.findViewById(R.id.btn_mylocation).performClick();
        assertEquals(6, map.getOverlays().size());

        // The park is taken from the loaded list, so the tap uses its own coordinates and its code
        // can be compared with the parc_code extra.
        Parc plantes = null;
        for (Object parc : app.getParcs()) {
            if (((Parc) parc).name.equals("Jardin des Plantes")) {
                plantes = (Parc) parc;
            }
        }
        tap(map, plantes.latitude, plantes.longitude);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(plantes.code, intent.getIntExtra("parc_code", -1));
        assertEquals("Parcs à Nantes - Jardin des Plantes", title(Host.start(intent)));
    }

    @Test
    public void helpAndRulesPagesShowTheBundledPages() throws Exception {
        WebView help = (WebView) page(R.id.btn_help, R.id.view_help).findViewById(R.id.helpwebview);
        assertEquals("file:///android_asset/help.html", shadowOf(help).getLastLoadedUrl());
        WebView rules = (WebView) page(R.id.btn_rules, R.id.view_rules).findViewById(R.id.ruleswebview);
        assertEquals("file:///android_asset/reglement.html", shadowOf(rules).getLastLoadedUrl());
        // Opening and closing each asset checks that both pages exist, since the WebView shadow
        // only records the URL it was given.
        main.getAssets().open("help.html").close();
        main.getAssets().open("reglement.html").close();
    }

    @Test
    public void drawerOpeningAndClosingResizesThePages() {
        SlidingDrawerCustom slider = (SlidingDrawerCustom) main.findViewById(R.id.slider);
        View az = main.findViewById(R.id.view_list);
        slider.close();
        settle();
        // Heights are read from the layout params after each settle, once the drawer's animation
        // has finished.
        int closed = az.getLayoutParams().height;
        slider.open();
        settle();
        int opened = az.getLayoutParams().height;
        assertTrue(closed > 0);
        // Opening the drawer shrinks the A-Z page by the drawer's total height minus its handle: a
        // 300-pixel drawer with a 40-pixel handle takes 260 pixels. The map page keeps
        // MATCH_PARENT.
        assertEquals(slider.getTotalHeight() - slider.getHandleHeight(), closed - opened);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, main.findViewById(R.id.view_map).getLayoutParams().height);
    }

    @Test
    public void freeContentOpensTheStoreListingAndCloseEndsMain() {
        // An extra settle, so the free-content strip has been filled before it is read.
        settle();
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.add_mobs);
        assertTrue(strip.getChildCount() > 0);
        strip.performClick();
        assertEquals("market://details?id=mcs.opendata.pratikanant",
                shadowOf(main).getNextStartedActivity().getData().toString());
        main.findViewById(R.id.btn_close).performClick();
        // Close ends Main without starting another screen.
        assertTrue(main.isFinishing());
    }
}
