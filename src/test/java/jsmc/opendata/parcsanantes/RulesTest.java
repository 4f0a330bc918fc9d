/*
 * Checks, under Robolectric, the rules that the app's local work depends on once a first launch
 * has installed the bundled data. These rules are CSV parsing of the park archive, park filtering
 * driven by preferences, the distance text in the list adapter, stable sorting by distance,
 * transport queries bounded by a box, and the switch between the two park tables. Robolectric
 * gives each test a new application, and firstLaunch runs initialize on it before every test. Each
 * test therefore starts from the installed state.
 */
package jsmc.opendata.parcsanantes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jsmc.opendata.parcsanantes.adapter.DistanceAdapter;
import jsmc.opendata.parcsanantes.database.ParcDao;
import jsmc.opendata.parcsanantes.database.TransportDao;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Landmark;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.model.Place;
import jsmc.opendata.parcsanantes.remote.ParkCsvReader;

/** The rules that the local jobs rest on, over the bundled data that the first launch installs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application, cast to the app's ApplicationGen. The DAOs and the adapter
     * below all take it as their Context.
     */
    private ApplicationGen app;

    @Before
    public void firstLaunch() {
        app = (ApplicationGen) RuntimeEnvironment.getApplication();
        // initialize is given the application itself. The CSV test relies on this call having put
        // jardins_parcs_csv.zip into getFilesDir().
        app.initialize(app);
    }

    /**
     * Turns each named preference on, counts what ParcDao returns, then turns the preferences off
     * again. This lets the next call in the same test start with no filter, since a key left on
     * would skew every later count. With no keys it counts all the parks.
     */
    private int countParcs(String... keys) {
        for (String key : keys) {
            app.setPrefBoolean(key, true);
        }
        int count = new ParcDao(app).getAllParcs(app).size();
        for (String key : keys) {
            app.setPrefBoolean(key, false);
        }
        return count;
    }

    @Test
    public void csvReaderHandlesQuotesMultiLineRowsTheShortRowAndFlags() throws Exception {
        // The archive is read as UTF-8 because the expected strings hold accented letters such as
        // é.
        ParkCsvReader reader = new ParkCsvReader(new File(app.getFilesDir(), "jardins_parcs_csv.zip"), "UTF-8");
        // Each readPark call returns the next row as a Parc, in file order, so the first park is
        // code 1.
        Parc plantes = reader.readPark();
        assertEquals(1, plantes.code);
        assertEquals("Rue Stanislas Baudry, 44000 Nantes", plantes.address);
        assertEquals(47.2196, plantes.latitude, 1E-9);
        assertEquals(-1.5425, plantes.longitude, 1E-9);
        assertEquals(70000, plantes.surface);
        // The comment keeps its inner comma and single quotes, so a quoted field must not be split
        // on commas.
        assertEquals("Jardin botanique ouvert en 1829, surnommé 'le jardin des Nantais' par ses visiteurs.", plantes.comment);
        // Each yes/no column maps to its own boolean: four are true here and three false.
        assertTrue(plantes.games && plantes.water && plantes.closed && plantes.guard);
        assertFalse(plantes.picnic || plantes.patau || plantes.dogs);

        Parc proce = reader.readPark();
        assertEquals("Parc de Procé", proce.name);
        // The comment spans two lines of the file, and the line break inside the quotes stays in
        // the value instead of starting a new row.
        assertEquals("Parc paysager du XIXe siècle\ntraversé par le ruisseau de la Chézine.", proce.comment);
        assertTrue(proce.dogs);

        Parc last = null;
        // readPark returns null once the rows run out, which ends the loop with last holding the
        // final park.
        for (Parc parc = reader.readPark(); parc != null; parc = reader.readPark()) {
            last = parc;
        }
        assertEquals("Jardin de la Psallette", last.name);
        assertEquals(6, last.code);
        // The last row is short: its missing comment gives an empty string, not null.
        assertEquals("", last.comment);
        assertTrue(last.closed);
    }

    @Test
    public void csvReaderKeepsAnUnquotedCodeBeforeATrailingCommaAndSkipsBlankLines() throws Exception {
        File zip = new File(app.getFilesDir(), "rows.zip");
        // Builds a one-entry archive with the header and two hand-made rows, to try layouts that
        // the bundled file does not have.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("jardins_parcs.csv"));
            String header = "code,libelle,adresse_postale,latitude,longitude,acces_tan,jeux,mobilier_pique_nique,pataugeoire,"
                    + "point_d_eau,sanitaires,abris,acces_handicap_y_compris_sanitai,collection_vegetale,gardien,"
                    + "chien_interdit_en_laisse,jardin_clos,surface_hors_batiments,commentaire\n";
            // row holds the sixteen fields from libelle through jardin_clos, ending on a comma.
            // The code goes in front of it, and the surface and comment after it.
            String row = "\"Square\",\"Rue\",\"47,2\",\"-1,5\",\"\",\"oui\",\"non\",\"non\",\"non\",\"non\",\"non\",\"non\",\"\",\"non\",\"non\",\"non\",";
            // The first row has the unquoted code 12 and ends on a trailing comma after 5000, with
            // no comment. The second row quotes its code and its comment, and a blank line follows
            // each row.
            out.write((header + "12," + row + "5000,\n\n\"13\"," + row + "\"800\",\"\"\n\n").getBytes(StandardCharsets.UTF_8));
        }
        ParkCsvReader reader = new ParkCsvReader(zip, "UTF-8");
        Parc square = reader.readPark();
        assertEquals(12, square.code);
        assertEquals(5000, square.surface);
        // The blank line between the rows is skipped, and the final blank line gives null rather
        // than an empty park.
        assertEquals(13, reader.readPark().code);
        assertNull(reader.readPark());
    }

    @Test
    public void filterKeepsYesDropsNoAndBothGiveNone() {
        // Six parks are installed. water keeps four and water_NO the other two, so a key and its
        // _NO twin together match nothing.
        assertEquals(6, countParcs());
        assertEquals(4, countParcs("water"));
        assertEquals(2, countParcs("water_NO"));
        assertEquals(0, countParcs("water", "water_NO"));
        assertEquals(3, countParcs("piqniq"));
        assertEquals(2, countParcs("close_NO"));
        // Several keys narrow the list together: with games, patau and abris all on, one park is
        // left.
        assertEquals(1, countParcs("games", "patau", "abris"));
    }

    @Test
    public void distanceTextSplitsKilometresFromMetres() {
        ArrayList<Parc> parcs = new ArrayList<Parc>();
        for (int i = 0; i < 4; i++) {
            Parc parc = new Parc();
            parc.name = "p" + i;
            parcs.add(parc);
        }
        DistanceAdapter adapter = new DistanceAdapter(app);
        adapter.setItems(parcs);
        // The ids are 0 to 3 in order, so view i shows the park whose distance the loop has just
        // set.
        adapter.setIds(new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3)));
        // Kilometres are the distance divided by 1000 and metres the remainder. Kilometres appear
        // only from 1000 up: 2350 gives 2 km 350 m, 999 stays in metres, and 1000 gives 1 km 0 m
        // with the zero kept.
        int[] distances = {800, 2350, 999, 1000};
        String[] texts = {"à 800 m", "à 2 km 350 m", "à 999 m", "à 1 km 0 m"};
        ListView list = new ListView(app);
        for (int i = 0; i < parcs.size(); i++) {
            // The distance is set just before getView, so each view is built from the value under
            // test.
            parcs.get(i).distance = distances[i];
            assertEquals(texts[i], ((TextView) adapter.getView(i, null, list).findViewById(R.id.desc)).getText().toString());
        }
    }

    @Test
    public void sortByDistanceLeavesEqualDistancesInListOrder() {
        // reloadParcs fills the list that getParcs returns, and the loop then moves every park
        // onto the same point.
        app.reloadParcs();
        ArrayList parcs = app.getParcs();
        for (Object parc : parcs) {
            ((Parc) parc).latitude = 47.2;
            ((Parc) parc).longitude = -1.55;
        }
        // Sorting from that very point makes every distance equal, so getNearbyParcs must keep the
        // indices 0, 1, 2 and so on in list order.
        app.sortByDistance(47.2, -1.55);
        for (int i = 0; i < parcs.size(); i++) {
            assertEquals(Integer.valueOf(i), app.getNearbyParcs().get(i));
        }
    }

    @Test
    public void transportQueriesKeepTheRightKindInsideTheBox() {
        TransportDao dao = new TransportDao(app);
        // The third argument sets the size of the box around the point: 764 takes in two stations,
        // 5000 all five, and 500 around another point none.
        ArrayList stations = dao.findBiclooStations(47.2196, -1.5425, 764);
        assertEquals(2, stations.size());
        for (Object station : stations) {
            assertTrue(Arrays.asList("Gare Nord", "Jardin des Plantes").contains(((Place) station).name));
        }
        assertEquals(5, dao.findBiclooStations(47.2196, -1.5425, 5000).size());
        assertEquals(0, dao.findBiclooStations(47.2400, -1.5660, 500).size());

        // Gare Nord and Jardin des Plantes name both a station and a parking, so each query must
        // keep only its own kind. The category tells the two parkings apart: 0 for Gare Nord, 1
        // for the other.
        ArrayList parkings = dao.findParkings(47.2196, -1.5425, 764);
        assertEquals(2, parkings.size());
        for (Object parking : parkings) {
            Landmark landmark = (Landmark) parking;
            assertEquals(landmark.name.equals("Gare Nord") ? 0 : 1, landmark.category);
        }
        // A parking of category 2. Its latitude is the stored one, not the query point.
        Landmark relay = (Landmark) dao.findParkings(47.2236, -1.5836, 600).get(0);
        assertEquals("Procé", relay.name);
        assertEquals(2, relay.category);
        assertEquals(47.2269, relay.latitude, 1E-9);
    }

    @Test
    public void otherParcTableAlternates() {
        // The park data lives in one of two tables, _1 or _2. getOtherParcTable always names the
        // one not in use, which is where a download goes.
        assertEquals("_1", app.getParcTable());
        assertEquals("_2", app.getOtherParcTable());
        app.setParcTable("_2");
        assertEquals("_1", app.getOtherParcTable());
        // Once the setting is _2, ParcDao finds no park 1 after a first launch, so reads follow
        // the table setting.
        assertNull(new ParcDao(app).getParc(app, 1));
    }
}
