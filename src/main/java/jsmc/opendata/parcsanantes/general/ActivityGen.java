package jsmc.opendata.parcsanantes.general;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.android.maps.MapActivity;

import java.util.ArrayList;

import jsmc.opendata.parcsanantes.R;

/**
 * Base MapActivity class containing a title.
 */
public class ActivityGen extends MapActivity {
    /** Title text view. */
    private TextView titleView = null;

    /* Running background threads. */
    private ArrayList runningThreads;

    /* Message handler for background threads. */
    Handler messageHandler = new ActivityMessageHandler(this);

    /**
     * Every started thread is kept here; onStop interrupts those still alive.
     */
    public ActivityGen() {
        super();

        // Init running threads
        this.runningThreads = new ArrayList();
    }

    /**
     * Runs the named method on a new background thread, which receives an empty Bundle.
     */
    protected final void callMethod(String methodName) {
        callMethodInBackground(methodName, null);
    }

    /**
     * Runs a method with the signature method(Bundle bundle) on a new background thread.
     *
     * @param methodName
     * @param bundle
     */
    protected final void callMethodInBackground(String methodName, Bundle bundle) {
        // The thread finds the method with getMethod, so the target must be public and take a
        // single Bundle.
        Thread thread = new MethodThread(this, methodName, bundle);
        this.runningThreads.add(thread);
        thread.start();
    }

    /**
     * Sends a message to execute a method specified with the given delay in ms.
     * 1000 ms = 1s.
     *
     * @param methodName
     * @param args
     * @param delayInMillis
     */
    protected final void sendMethodMessage(String methodName, Bundle args, int delayInMillis) {
        // Checks the calling thread's interrupt flag, so background threads interrupted by onStop
        // post nothing more.
        if (!Thread.currentThread().isInterrupted()) {
            Message message = new Message();
            // what is always 0; the handler tells messages apart only by "method_name".
            message.what = 0;
            Bundle bundle = new Bundle();
            if (args != null) {
                bundle.putBundle("bundle", args);
            }
            bundle.putString("method_name", methodName);
            message.setData(bundle);

            // A zero delay posts at once; any other value delays by that many milliseconds.
            if (delayInMillis == 0) {
                this.messageHandler.sendMessage(message);
            }
            else {
                this.messageHandler.sendMessageDelayed(message, delayInMillis);
            }
        }
    }

    /**
     * Schedules running a method on the GUI thread. The
     * method has to have the signature method(Bundle bundle).
     *
     * @param methodName
     */
    protected final void postMethod(String methodName) {
        sendMethodMessage(methodName, null, 0);
    }

    /**
     * Schedules running a method on the GUI thread. The
     * method has to have the signature method(Bundle bundle)
     * and the given parameters.
     *
     * @param methodName
     * @param args
     */
    protected final void postMethodWithArgs(String methodName, Bundle args) {
        sendMethodMessage(methodName, args, 0);
    }

    /**
     * Sets the title text.
     *
     * @param text - the text to display.
     */
    protected final void setTitleText(String text) {
        // If not set, init the text view
        if (this.titleView == null) {
            // Looked up once on first use; the layout set on the activity must contain R.id.title
            // by then.
            this.titleView = (TextView) findViewById(R.id.title);
        }
        // Set the title text
        this.titleView.setText(text);
    }

    /**
     * Tells if route is currently displayed. Default is <code>false</code>.
     *
     */
    protected boolean isRouteDisplayed() {
        // Required by MapActivity; false means no route is shown.
        return false;
    }

    @Override
    protected void onStop() {
        // interrupt() only sets a flag, so a running method stops only where it checks it, as
        // sendMethodMessage does.
        for (int i = 0; i < this.runningThreads.size(); i++) {
            Thread thread = (Thread)this.runningThreads.get(i);
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }

        super.onStop();
    }
}
