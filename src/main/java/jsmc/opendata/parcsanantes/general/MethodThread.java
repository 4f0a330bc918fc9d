/*
 * Runs a named public method of the activity on its own thread by reflection, passing it a Bundle.
 * ActivityGen creates and starts each instance, and interrupts those still alive in onStop.
 */
package jsmc.opendata.parcsanantes.general;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class MethodThread extends Thread {
    final ActivityGen activity;
    private final String methodName;
    private final Bundle args;

    MethodThread(ActivityGen activity, String methodName, Bundle args) {
        super();
        this.activity = activity;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public final void run() {
        Bundle bundle = this.args;

        // A null argument bundle is replaced by an empty one, so the target always receives a
        // non-null Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Lookup and invocation failures, including exceptions thrown by the target method, are
        // only printed, and then the thread ends.
        try {
            Method method = this.activity.getClass().getMethod(this.methodName, new Class[] {Bundle.class});
            method.invoke(this.activity, new Object[] {bundle});
        } catch (NoSuchMethodException e) {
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
