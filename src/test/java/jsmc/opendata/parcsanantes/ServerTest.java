/*
 * Runs the jobs that talk to servers against a StandInServer that serves the files under
 * stubs/standin. These jobs are the dataset check and download at launch, the TAN stop lookup on
 * the map, and the comment form. The server's address reaches the app through the
 * parcsanantes.server system property. Some tests use serve to swap in a second HttpServer that
 * returns fixed bodies or a broken archive, or stop a server partway through to get the
 * unreachable case. Requests finish outside the test's flow, so waitFor polls while settle runs
 * the app's queued work, and Host starts each activity the app asks for.
 */
package jsmc.opendata.parcsanantes;

import static jsmc.opendata.parcsanantes.MainTest.settle;
import static jsmc.opendata.parcsanantes.MainTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jsmc.opendata.parcsanantes.activity.Main;
import jsmc.opendata.parcsanantes.activity.Splash;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.remote.DatasetFetcher;
import jsmc.opendata.parcsanantes.widget.SlidingDrawerCustom;
import standin.StandInServer;

/** The jobs that reach the servers (2, 17, 18), against the stand-in server of stubs/standin. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * Serves the files under stubs/standin and records posted forms. Tests stop it to make the
     * server unreachable.
     */
    private StandInServer server;
    /**
     * Set only by serve. stopServers stops it when a test created one.
     */
    private HttpServer other;
    /**
     * The first activity of the first launch, from which the Detail screens are opened.
     */
    private Activity main;
    private ApplicationGen app;

    @Before
    public void firstLaunch() throws Exception {
        server = new StandInServer(new File("stubs/standin"));
        // Set before the app starts, so every request the app makes goes to this server.
        System.setProperty("parcsanantes.server", server.address());
        main = Host.launch();
        app = (ApplicationGen) main.getApplication();
        // Lets the first launch finish its queued work before the test begins.
        settle();
    }

    @After
    public void stopServers() {
        // System properties outlive the test, so the address is removed before the next one.
        System.clearProperty("parcsanantes.server");
        server.stop();
        if (other != null) {
            // A delay of 0 stops the HttpServer at once, without waiting for open exchanges.
            other.stop(0);
        }
    }

    /**
     * Points the app at a server that answers every request with this body, where "{server}" stands
     * for its address, but /files/, where an archive breaks off after 1000 of the 100000 bytes that
     * it announces.
     */
    private void serve(String body) throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String address = "http://127.0.0.1:" + other.getAddress().getPort();
        other.createContext("/", exchange -> {
            // {server} is replaced on every answer, so a body can point back at this server's
            // /files/.
            byte[] bytes = body.replace("{server}", address).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // HttpServer picks the longest matching context, so requests under /files/ come here and
        // not to the / handler.
        other.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.close();
        });
        other.start();
        // Switched after start, so from here on the app reaches this server instead of the
        // StandInServer.
        System.setProperty("parcsanantes.server", address);
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, running queued work after each
     * sleep. The final assertTrue fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A later launch, once the first one has run. */
    private Splash relaunch() throws Exception {
        // A launcher intent for the app's own package; the activity that opens is the Splash.
        return (Splash) Host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(main.getPackageName()));
    }

    private AlertDialog askedToDownload() throws Exception {
        // Waits for an AlertDialog that is showing: the question whether to download the newer
        // parks.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerParksAreDownloadedIntoTheOtherTableOnYes() throws Exception {
        // The StandInServer's CSV is newer than the stored park timestamp, so the relaunch asks.
        Splash splash = relaunch();
        askedToDownload().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 10000 ms for the activity that the Splash opens when it is done.
        Activity next = Host.start(Host.waitForStartedActivity(10000));
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(View.GONE, splash.findViewById(R.id.progress_layer).getVisibility());
        // The new parks went into _2, the table that was not in use, and the app now reads from
        // it. Both timestamps are divided by 1000, so only whole seconds must agree.
        assertEquals("_2", app.getParcTable());
        assertEquals(new File("stubs/standin/jardins_parcs.csv").lastModified() / 1000, app.getParcTimestamp() / 1000);
        assertTrue(app.getLastCheck() > 0);
        // Seven parks against the six bundled ones shows that Main reads the downloaded table.
        assertEquals("Parcs à Nantes - 7 parcs trouvés", title(next));
    }

    @Test
    public void noKeepsTheParksAndOpensMain() throws Exception {
        relaunch();
        // Saying no leaves _1 in use and stores no check time.
        askedToDownload().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Parcs à Nantes - 6 parcs trouvés", title(Host.start(Host.waitForStartedActivity(10000))));
        assertEquals("_1", app.getParcTable());
        assertEquals(0, app.getLastCheck());
    }

    /**
     * Relaunches, accepts the download, and checks that a failed one changed nothing: six parks,
     * table _1, the earlier timestamp and no check time.
     */
    private void downloadAndFindTheParksKept() throws Exception {
        relaunch();
        askedToDownload().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Parcs à Nantes - 6 parcs trouvés", title(Host.start(Host.waitForStartedActivity(10000))));
        assertEquals("_1", app.getParcTable());
        assertEquals(1338904418000L, app.getParcTimestamp());
        assertEquals(0, app.getLastCheck());
    }

    @Test
    public void aDownloadThatFailsOrBreaksOffKeepsTheParksAndTheirDate() throws Exception {
        // A dataset answer whose CSV url is filled in by String.format below.
        String dataset = "{\"opendata\":{\"answer\":{\"data\":{\"dataset\":{\"updated\":\"2026-12-01T10:00:00+0100\",\"files\":"
                + "{\"file\":[{\"format\":\"CSV\",\"url\":\"%s/files/jardins_parcs_csv.zip\"}]}}}}}}";
        // Round one: the url names the StandInServer, which is then stopped.
        serve(String.format(dataset, server.address()));
        server.stop(); // the archive's server can't be reached
        downloadAndFindTheParksKept();
        // The first HttpServer is stopped before serve replaces it, since other holds only the
        // latest one.
        other.stop(0);
        // Round two: {server} makes the url point back at /files/ here, whose archive breaks off
        // after 1000 bytes.
        serve(String.format(dataset, "{server}"));
        downloadAndFindTheParksKept();
    }

    @Test
    public void dataNotNewerStoresTheCheckAndNoServerJustOpensMain() throws Exception {
        // With the stored timestamp equal to the server file's, the data is not newer. No dialog
        // is shown, Main opens, and the check time is still stored.
        app.setParcTimestamp(new File("stubs/standin/jardins_parcs.csv").lastModified());
        relaunch();
        assertTrue(Host.start(Host.waitForStartedActivity(10000)) instanceof Main);
        assertTrue(app.getLastCheck() > 0);
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing both values would make any data look newer, but with the server stopped the
        // check fails. The next activity still starts, nothing is asked, and no check time is
        // stored.
        app.setLastCheck(0);
        app.setParcTimestamp(0);
        server.stop();
        relaunch();
        assertNotNull(Host.waitForStartedActivity(10000));
        assertEquals(0, app.getLastCheck());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void datasetAnswersLackingAKeyOrWithAnUnreadableDateGiveNothing() throws Exception {
        // The StandInServer's answer has every key, so this gives a result.
        assertNotNull(DatasetFetcher.fetchDownloadInfo());
        // Without files there is no url, so the answer gives null.
        serve("{\"opendata\":{\"answer\":{\"data\":{\"dataset\":{\"updated\":\"2026-12-01T10:00:00+0100\"}}}}}");
        assertNull(DatasetFetcher.fetchDownloadInfo());
        other.stop(0);
        // A date not in the expected form also gives null, even with a usable CSV url.
        serve("{\"opendata\":{\"answer\":{\"data\":{\"dataset\":{\"updated\":\"1 décembre 2026\",\"files\":"
                + "{\"file\":[{\"format\":\"CSV\",\"url\":\"http://127.0.0.1/x.zip\"}]}}}}}}");
        assertNull(DatasetFetcher.fetchDownloadInfo());
    }

    /** Opens the park's Detail from Main's A-Z list and shows its map. */
    private MapView detailMap(String name) throws Exception {
        Activity detail = MainTest.openDetail(main, name);
        // btn_mapmode switches the Detail to its map, and settle lets the view appear before it is
        // looked up.
        detail.findViewById(R.id.btn_mapmode).performClick();
        settle();
        return (MapView) detail.findViewById(R.id.map_view);
    }

    private static void pressTan(MapView map, String message) throws Exception {
        // Toasts are reset first, so a toast from an earlier press cannot end the wait.
        ShadowToast.reset();
        ((View) map.getParent()).findViewById(R.id.btn_tan).performClick();
        // Ends on the given toast, or once a second overlay has been added.
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()) || map.getOverlays().size() > 1);
    }

    @Test
    public void tanStopsShowWithTheirLines() throws Exception {
        MapView map = detailMap("Jardin des Plantes");
        // An empty message leaves the added overlay as the way the wait ends.
        pressTan(map, "");
        // One overlay before the press; the stops add the second.
        assertEquals(2, map.getOverlays().size());

        // A tap at this point lands on the stop's marker and opens its balloon.
        MainTest.tap(map, 47.2188, -1.5416);
        assertEquals("Gare Nord - Jardin des Plantes", ((TextView) map.findViewById(R.id.baloon_tan_title)).getText().toString());
        AdapterView<?> lines = (AdapterView<?>) map.findViewById(R.id.baloon_tan_lines);
        View one = lines.getAdapter().getView(0, null, lines), twelve = lines.getAdapter().getView(1, null, lines);
        assertEquals(View.VISIBLE, one.findViewById(R.id.picto).getVisibility());
        assertEquals("12", ((TextView) twelve.findViewById(R.id.line_title)).getText().toString());
        assertEquals(View.GONE, twelve.findViewById(R.id.picto).getVisibility());
        // Clicking the second line, 12, opens a schedule image whose address is built from the
        // line number.
        lines.performItemClick(null, 1, 1);
        assertEquals("https://www.tan.fr/php/horaires/schemas/L12.jpg", shadowOf(app).getNextStartedActivity().getDataString());
        map.findViewById(R.id.baloon_tan_close).performClick();
        // Closing the balloon leaves the map enabled, and MapView ignores touches while it is
        // disabled.
        assertTrue(map.isEnabled());

        // A second press finds the stops already shown and adds no overlay.
        pressTan(map, "Les arrêts TAN sont déjà affichés.");
        assertEquals(2, map.getOverlays().size());
    }

    @Test
    public void aStopMissingFromTheTanTableIsLeftOffAndTheOthersKeepTheirBalloon() throws Exception {
        // This body answers the TAN query with two stops, CHEZ and PROC.
        serve("[{\"codeLieu\":\"CHEZ\",\"libelle\":\"Chézine - Procé\",\"ligne\":[{\"numLigne\":\"3\"}]},"
                + "{\"codeLieu\":\"PROC\",\"libelle\":\"Procé\",\"ligne\":[{\"numLigne\":\"1\"},"
                + "{\"numLigne\":\"C3\"},{\"numLigne\":\"23\"}]}]");
        MapView map = detailMap("Parc de Procé");
        pressTan(map, "");
        // CHEZ is left off, and PROC, the remaining stop, still opens its balloon when tapped.
        MainTest.tap(map, 47.2239, -1.5808);
        assertEquals("Procé", MainTest.text(map, R.id.baloon_tan_title));
        AdapterView<?> lines = (AdapterView<?>) map.findViewById(R.id.baloon_tan_lines);
        // PROC's three lines are listed in answer order, with C3 second.
        assertEquals(3, lines.getCount());
        assertEquals("C3", lines.getAdapter().getItem(1));
    }

    @Test
    public void tanStopsReportNoResultAndAnAnswerThatIsNotJson() throws Exception {
        MapView map = detailMap("Parc de la Gaudinière");
        // No stop lies near this park, so only the toast comes and no second overlay.
        pressTan(map, "Aucun arrêt TAN à proximité.");
        assertEquals(1, map.getOverlays().size());

        // A body that is not JSON ends in the cannot-reach toast.
        serve("<html>Service indisponible</html>");
        map = detailMap("Jardin des Plantes");
        pressTan(map, "Impossible de joindre le service de la TAN.");
        assertEquals(1, map.getOverlays().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text as a phone does
    public void commentIsSentOnceWithItsFields() throws Exception {
        Activity detail = MainTest.openDetail(main, "Jardin des Plantes");
        detail.findViewById(R.id.btn_comment).performClick();
        settle();
        ((EditText) detail.findViewById(R.id.comment_text)).setText("Très beau jardin");
        ((EditText) detail.findViewById(R.id.comment_email)).setText("lecteur@example.org");
        detail.findViewById(R.id.view_comment).findViewById(R.id.check_id).performClick();
        View send = detail.findViewById(R.id.comment_send);
        // the menu drawer opens on arrival; Envoyer keeps its height whether it is open or closed
        int withDrawerOpen = send.getHeight();
        SlidingDrawerCustom slider = (SlidingDrawerCustom) detail.findViewById(R.id.slider);
        assertTrue(slider.isOpened());
        slider.close();
        settle();
        assertEquals(send.getHeight(), withDrawerOpen);
        // A second click while the first is still sending must not post again: one dialog is shown
        // and one form arrives.
        send.performClick();
        send.performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Votre commentaire a été envoyé avec succès !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.formResponses().size());
        Map<String, String> fields = server.formResponses().get(0);
        // entry.0 carries code 1 and entry.1 the name of the park the Detail shows.
        assertEquals("1", fields.get("entry.0.single"));
        assertEquals("Jardin des Plantes", fields.get("entry.1.single"));
        assertEquals("on", fields.get("entry.2.group"));
        assertEquals("Très beau jardin", fields.get("entry.4.single"));
        assertEquals("lecteur@example.org", fields.get("entry.6.single"));

        ShadowToast.reset();
        // With the server stopped, a new send fails and shows the retry toast.
        server.stop();
        send.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Impossible d'envoyer votre commentaire, veuillez recommencer svp.", ShadowToast.getTextOfLatestToast());
    }
}
