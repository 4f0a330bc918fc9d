/*
 * Robolectric tests for the Detail screen, reached the way a user does: launch through Host, then
 * tap the park's row in Main's A-Z list through MainTest.openDetail. main is launched once per
 * test instance and is reused when a test opens a second park. detail always holds the newest
 * screen, and page and started both act on it. The tests cover shown and hidden park fields, the
 * intents of each button, the detail map's layers, balloons and following, and the bundled help
 * pages.
 */
package jsmc.opendata.parcsanantes;

import static jsmc.opendata.parcsanantes.MainTest.settle;
import static jsmc.opendata.parcsanantes.MainTest.tap;
import static jsmc.opendata.parcsanantes.MainTest.text;
import static jsmc.opendata.parcsanantes.MainTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jsmc.opendata.parcsanantes.activity.Main;

/** Detail, opened from Main's A-Z list (jobs 12 to 16 and 19 to 21). */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Set by the first open call and kept, so a later open in the same test taps another row of
     * the same Main.
     */
    private Activity main;
    /**
     * The Detail screen opened or started last; every helper reads from it.
     */
    private Activity detail;

    /** Launches the app once, then taps the park's row in Main's A-Z list. */
    private Activity open(String name) throws Exception {
        // Only the first open launches the app and settles. Later calls skip the launch and its
        // two-second splash wait.
        if (main == null) {
            main = Host.launch();
            settle();
        }
        detail = MainTest.openDetail(main, name);
        settle();
        return detail;
    }

    /**
     * Clicks a page button on Detail, lets the flip finish, and returns the page by id.
     */
    private View page(int buttonId, int pageId) {
        detail.findViewById(buttonId).performClick();
        settle();
        return detail.findViewById(pageId);
    }

    /**
     * Pops the next intent started through the application, or null when there is none; the close
     * test relies on that null.
     */
    private Intent started() {
        return shadowOf(detail.getApplication()).getNextStartedActivity();
    }

    /**
     * The geographic point under the map's middle pixel, used to check where the map is centred.
     */
    private static GeoPoint center(MapView map) {
        return map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
    }

    @Test
    public void detailPageShowsTheParkAndHidesWhatIsEmpty() throws Exception {
        open("Jardin des Plantes");
        // The title carries the park's name after the app name.
        assertEquals("Parcs à Nantes - Jardin des Plantes", title(detail));
        TextView desc = (TextView) detail.findViewById(R.id.parc_desc);
        assertTrue(desc.getText().toString().startsWith("Jardin botanique ouvert en 1829, surnommé 'le jardin"));
        // A park with a description shows it in a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, desc.getTypeface());
        assertEquals("Rue Stanislas Baudry, 44000 Nantes", text(detail.getWindow().getDecorView(), R.id.parc_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.parc_veget_view).getVisibility());
        assertNotNull(((ImageView) detail.findViewById(R.id.parc_image)).getDrawable());
        // The schedule WebView loads a bundled asset page for this park.
        assertEquals("file:///android_asset/schedule_1.html",
                shadowOf((WebView) detail.findViewById(R.id.parc_schedule)).getLastLoadedUrl());
        AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.list_checks);
        // The feature grid has 10 rows. Row 0 is the games check, ticked for this park, and row 2
        // is not ticked. Rows are built from the adapter, so rows off screen can be read too.
        assertEquals(10, grid.getCount());
        View games = grid.getAdapter().getView(0, null, grid), picnic = grid.getAdapter().getView(2, null, grid);
        assertEquals("Jeux", text(games, R.id.check_text));
        assertTrue(((CheckBox) games.findViewById(R.id.check_id)).isChecked());
        assertFalse(((CheckBox) picnic.findViewById(R.id.check_id)).isChecked());

        // For a park whose description, vegets, image and schedule are empty, all four views are
        // GONE, not INVISIBLE, so they take no space.
        open("Jardin de la Psallette");
        assertEquals(View.GONE, detail.findViewById(R.id.parc_desc).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.parc_veget_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.parc_image).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.parc_schedule).getVisibility());
    }

    @Test
    public void buttonsShowThePlaceShareItAndAskForDirections() throws Exception {
        open("Jardin des Plantes");
        // The map and directions intents carry the same query: the park's coordinates and name,
        // URL-encoded, with %2C for the comma and %28 and %29 for the brackets.
        String query = "47.2196%2C-1.5425+%28Jardin+des+Plantes%29";
        detail.findViewById(R.id.btn_detail_gmap).performClick();
        // started pops intents in order, so each button is checked right after its own click.
        assertEquals("geo:0,0?q=" + query, started().getDataString());
        detail.findViewById(R.id.btn_detail_share).performClick();
        // Sharing goes through a chooser. Its EXTRA_INTENT is an ACTION_SEND with the park's name
        // as subject and its address in the text.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Jardin des Plantes", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Adresse: Rue Stanislas Baudry"));
        detail.findViewById(R.id.btn_detail_goto).performClick();
        assertEquals("http://maps.google.com/maps?daddr=" + query, started().getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text as a phone does
    public void detailMapCentresOnTheParkAndFollowsThePositionUntilItMoves() throws Exception {
        open("Jardin des Plantes");
        // Flipping to the map page centres it on the park, with a single overlay.
        View page = page(R.id.btn_mapmode, R.id.view_map);
        MapView map = (MapView) page.findViewById(R.id.map_view);
        assertEquals(1, map.getOverlays().size());
        // The centre is compared in degrees within 0.001, which leaves room for pixel rounding in
        // the projection.
        assertEquals(47.2196, center(map).getLatitudeE6() / 1E6, 0.001);
        assertEquals(-1.5425, center(map).getLongitudeE6() / 1E6, 0.001);
        int zoom = map.getZoomLevel();
        // "+" is pressed where it is drawn, as a finger does: nothing else lies over it
        View zoomIn = page.findViewById(R.id.btn_zoom_up);
        int[] at = new int[2];
        zoomIn.getLocationInWindow(at);
        // getLocationInWindow gives window coordinates, so the touch goes to the decor view, which
        // spans the window, at the button's centre. Nothing may lie over the button, or the touch
        // would land on that view instead.
        MainTest.touch(detail.getWindow().getDecorView(), at[0] + zoomIn.getWidth() / 2f, at[1] + zoomIn.getHeight() / 2f);
        settle();
        assertEquals(zoom + 1, map.getZoomLevel());
        // Zoom is brought back by a plain click before satellite mode is switched on.
        page.findViewById(R.id.btn_zoom_down).performClick();
        page.findViewById(R.id.btn_layer_sat).performClick();
        assertTrue(map.isSatellite());

        // My-location starts following. A position 0.01° north of the park, 47.2296 against
        // 47.2196, then moves the centre to 47.2246, halfway between the two.
        page.findViewById(R.id.btn_mylocation).performClick();
        LocationManager locations = (LocationManager) detail.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.2296);
        here.setLongitude(-1.5425);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        settle();
        assertEquals(47.2246, center(map).getLatitudeE6() / 1E6, 0.001);

        // A second position another 0.01° north leaves the centre at 47.2246, so following has
        // stopped after the first move.
        Location moved = new Location(here);
        moved.setLatitude(47.2396);
        shadowOf(locations).simulateLocation(moved);
        settle();
        assertEquals(47.2246, center(map).getLatitudeE6() / 1E6, 0.001);
    }

    @Test
    public void biclooLayerShowsNearbyStationsWithTheirBalloon() throws Exception {
        open("Jardin des Plantes");
        View page = page(R.id.btn_mapmode, R.id.view_map);
        MapView map = (MapView) page.findViewById(R.id.map_view);
        page.findViewById(R.id.btn_bicloo).performClick();
        // The station layer adds one overlay to the park's, making 2.
        assertEquals(2, map.getOverlays().size());

        // Tapping a station opens its balloon with name and address and disables the map behind
        // it.
        tap(map, 47.2186, -1.5419);
        View balloon = map.findViewById(R.id.baloon_bicloo_title);
        assertEquals("Gare Nord", ((TextView) balloon).getText().toString());
        assertEquals("Station Bicloo Gare Nord, Boulevard de Stalingrad", text(map, R.id.baloon_bicloo_address));
        assertFalse(map.isEnabled());
        map.findViewById(R.id.baloon_bicloo_close).performClick();
        // The balloon's container is two parents above its title view. Closing hides it and
        // enables the map again.
        assertEquals(View.GONE, ((View) balloon.getParent().getParent()).getVisibility());
        assertTrue(map.isEnabled());

        // A second click on the station button only shows a toast; the overlay count stays at 2.
        page.findViewById(R.id.btn_bicloo).performClick();
        assertEquals("Les stations Bicloo sont déjà affichées.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, map.getOverlays().size());
    }

    @Test
    public void parkingLayerShowsNearbyParkingsWithTheirType() throws Exception {
        open("Jardin des Plantes");
        View page = page(R.id.btn_mapmode, R.id.view_map);
        MapView map = (MapView) page.findViewById(R.id.map_view);
        page.findViewById(R.id.btn_parking).performClick();
        // The parking layer also adds exactly one overlay.
        assertEquals(2, map.getOverlays().size());

        // Tapping a parking opens a balloon with its name and parking type. Closing it enables the
        // map again.
        tap(map, 47.2164, -1.5489);
        assertEquals("Cathédrale", text(map, R.id.baloon_parking_title));
        assertEquals("Parking en ouvrage", text(map, R.id.baloon_parking_type));
        map.findViewById(R.id.baloon_parking_close).performClick();
        assertTrue(map.isEnabled());
    }

    @Test
    public void freeContentOpensTheStoreListing() throws Exception {
        open("Jardin des Plantes");
        ViewGroup strip = (ViewGroup) detail.findViewById(R.id.add_mobs);
        // The strip must already hold children; the click on it starts the store listing.
        assertTrue(strip.getChildCount() > 0);
        strip.performClick();
        assertEquals("market://details?id=mcs.opendata.pratikanant", started().getDataString());
    }

    @Test
    public void closeGoesBackToMainOrStartsIt() throws Exception {
        open("Jardin des Plantes");
        // Opened from Main, Detail is finished by close and nothing is started, which leaves the
        // user on the Main already running.
        detail.findViewById(R.id.btn_close).performClick();
        assertTrue(detail.isFinishing());
        assertNull(started());

        // Started directly by its DETAIL action with parc_code 1 and no from_main extra, close
        // finishes Detail and starts an intent that Host resolves to Main.
        detail = Host.start(new Intent("jsmc.opendata.parcsanantes.DETAIL").putExtra("parc_code", 1));
        detail.findViewById(R.id.btn_close).performClick();
        assertTrue(detail.isFinishing());
        assertTrue(Host.start(started()) instanceof Main);
    }

    @Test
    public void helpAndRulesPagesShowTheBundledPages() throws Exception {
        open("Jardin des Plantes");
        // The same bundled pages as on Main, reached through Detail's own page buttons.
        WebView help = (WebView) page(R.id.btn_help, R.id.view_help).findViewById(R.id.helpwebview);
        assertEquals("file:///android_asset/help.html", shadowOf(help).getLastLoadedUrl());
        WebView rules = (WebView) page(R.id.btn_rules, R.id.view_rules).findViewById(R.id.ruleswebview);
        assertEquals("file:///android_asset/reglement.html", shadowOf(rules).getLastLoadedUrl());
    }
}
