package jsmc.opendata.parcsanantes.general;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Message handler used to run a method on the GUI thread.
 * The method name and the parameters are supplied by the
 * send message and its associated bundle.
 *
 */
final class ActivityMessageHandler extends Handler {
    final ActivityGen activity;

    /**
     * Handler() binds to the looper of the thread that creates it; ActivityGen creates it as a
     * field, so on the thread constructing the activity.
     */
    ActivityMessageHandler(ActivityGen activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Get method name and parameters bundle from the message
        String methodName = message.getData().getString("method_name");
        // A missing bundle is replaced by an empty one, so the target never receives null.
        Bundle messageBundle = message.getData().getBundle("bundle");
        if (messageBundle == null) {
            messageBundle = new Bundle();
        }

        // Reflection: invoke the method with the given name
        try {
            // Find the method with the given name expecting a bundle as a parameter
            Method method = this.activity.getClass().getMethod(methodName, new Class[] {Bundle.class});
            // Actually call the method
            method.invoke(this.activity, new Object[] {messageBundle});
        } catch (NoSuchMethodException e) {
            // Lookup and invocation failures are only printed and the message is dropped;
            // exceptions thrown by the target arrive as InvocationTargetException.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
