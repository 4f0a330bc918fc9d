/*
 * Launches the app once against a local server, prints the title of the first screen after the
 * splash, and saves a PNG of that screen. The server's address reaches the app through a system
 * property that is set before launch. NATIVE graphics mode makes draw produce real pixels for the
 * file.
 */
package jsmc.opendata.parcsanantes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the app as a phone does (not a test: run it by name, see README): the launcher activity,
 * then the screen it opens, with the stand-in servers of stubs/standin started and the app pointed
 * at them. Prints that screen's title and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/standin"));
        System.setProperty("parcsanantes.server", server.address());
        Activity screen = Host.launch();
        System.out.println("Started " + screen.getClass().getSimpleName() + ": "
                + ((TextView) screen.findViewById(R.id.title)).getText());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A view that has not been laid out has
        // width 0, and createBitmap rejects a width of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.stop();
    }
}
