package jsmc.opendata.parcsanantes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jsmc.opendata.parcsanantes.activity.Main;
import jsmc.opendata.parcsanantes.general.ApplicationGen;

/** Main, started from the launcher as a phone does. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Activity main;
    private ApplicationGen app;

    @Before
    public void launch() throws Exception {
        main = Host.launch();
        app = (ApplicationGen) main.getApplication();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    private void filter(String key) {
        app.setPrefBoolean(key, true);
        app.setMustReload(true);
        app.reloadParcs();
    }

    @Test
    public void launcherOpensMainThroughTheManifest() {
        assertTrue(main instanceof Main);
        assertEquals("Parcs à Nantes - 6 parcs trouvés", title());
    }

    @Test
    public void titleCountsNoneOneOrSeveralParks() {
        filter("patau");
        assertEquals("Parcs à Nantes - 2 parcs trouvés", title());
        filter("abris");
        assertEquals("Parcs à Nantes - 1 parc trouvé", title());
        filter("games_NO");
        assertEquals("Parcs à Nantes - aucun parc trouvé", title());
    }

    @Test
    public void pageButtonFlipsPagesPausingTheOldOne() {
        View az = main.findViewById(R.id.view_list), distance = main.findViewById(R.id.view_list2);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(View.VISIBLE, az.getVisibility());
        assertTrue(main.findViewById(R.id.btn_sort_alphabetical).isSelected());

        main.findViewById(R.id.btn_sort_by_size).performClick();
        assertEquals(View.INVISIBLE, az.getVisibility());
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertTrue(main.findViewById(R.id.btn_sort_by_size).isSelected());
        assertFalse(main.findViewById(R.id.btn_sort_alphabetical).isSelected());
        // the distance page, resumed, asks for location fixes; paused, it stops asking
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        main.findViewById(R.id.btn_help).performClick();
        assertEquals(View.INVISIBLE, distance.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_help).getVisibility());
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
