package jsmc.opendata.parcsanantes.general;

import android.app.Activity;
import android.view.View;

import java.util.Enumeration;
import java.util.Hashtable;

import jsmc.opendata.parcsanantes.flip.FlipTransition;
import jsmc.opendata.parcsanantes.view.FlagCallback;
import jsmc.opendata.parcsanantes.view.FlippedView;
import jsmc.opendata.parcsanantes.widget.ImageButtonCustom;

/**
 * Manages a set of flipped views and the buttons selecting them.
 *
 */
public final class FlipController implements FlagCallback {
    /**
     * flipViews and buttons share the keys passed to register.
     */
    private Hashtable flipViews;
    private Hashtable buttons;
    private String selectedKey = null;
    private Activity activity;

    public FlipController(Activity activity) {
        this.activity = activity;

        this.flipViews = new Hashtable();
        this.buttons = new Hashtable();
    }

    /**
     * Resets all the registered flipped views.
     */
    public final void resetAll() {
        // Hashtable enumeration order is unspecified, so views are reset in no fixed order.
        Enumeration views = this.flipViews.elements();
        while (views.hasMoreElements()) {
            ((FlippedView)views.nextElement()).setupViews();
        }
    }

    /**
     * Passes the given height to all registered views.
     *
     * @param newHeight - the height to apply
     */
    public final void setFlipPosition(int newHeight) {
        Enumeration views = this.flipViews.elements();
        while (views.hasMoreElements()) {
            FlippedView view = ((FlippedView)views.nextElement());
            view.applyHeight(newHeight);
        }
    }

    /**
     * Selects a key (and associated view) to make it the current "front" view.
     *
     * @param key - the name of the view to use.
     */
    public final void select(String key) {
        // Later switches pause and hide the old view; the first selection simply shows the view.
        // Both keys must be registered, or the lookup returns null.
        if (this.selectedKey != null) {
            ImageButtonCustom buttonBack = (ImageButtonCustom)this.buttons.get(this.selectedKey);
            ImageButtonCustom buttonFront = (ImageButtonCustom)this.buttons.get(key);
            buttonBack.setSelected(false);
            buttonFront.setSelected(true);

            FlippedView back = (FlippedView)this.flipViews.get(this.selectedKey);
            FlippedView front = (FlippedView)this.flipViews.get(key);

            // Switch from the previous view to the new one
            new FlipTransition(this.activity, back, front).showBack();

        }
        else {
            ImageButtonCustom buttonFront = (ImageButtonCustom)this.buttons.get(key);
            buttonFront.setSelected(true);

            FlippedView front = (FlippedView)this.flipViews.get(key);
            front.setVisibility(View.VISIBLE);
        }

        // Recorded after the transition starts, so this key counts as the back view on the next
        // selection.
        this.selectedKey = key;
    }

    /**
     * Register a view and its selector button.
     *
     * @param key - the key of the view to flip
     * @param viewId - the id of the view to flip
     * @param buttonId - the id of the button selecting the view
     * @param isResizable - whether the view can be resized
     */
    public final void register(String key, int viewId, int buttonId, boolean isResizable) {
        // viewId must refer to a FlippedView and buttonId to an ImageButtonCustom, or the casts
        // throw.
        FlippedView view = (FlippedView)this.activity.findViewById(viewId);
        view.setResizable(isResizable);

        // Registering the same key again replaces the view and button; the old button keeps its
        // click listener.
        this.flipViews.put(key, view);
        // The view reports its flags back through onValueSet.
        view.setNavigator(this);

        ImageButtonCustom button = (ImageButtonCustom)this.activity.findViewById(buttonId);
        this.buttons.put(key, button);

        button.setOnClickListener(new FlipClickListener(this, key));
    }

    @Override
    public final void onValueSet(String key, boolean value) {
        // The key must be registered, or the lookup returns null.
        ImageButtonCustom button = (ImageButtonCustom)this.buttons.get(key);
        button.setInaction(value);
    }

    /**
     * Returns the flipped view identified by this key.
     *
     * @param key - the associated key of the view.
     */
    public final FlippedView getFlippedView(String key) {
        return (FlippedView)this.flipViews.get(key);
    }

    /**
     * Calls onResume() on the selected view.
     */
    public final void resumeSelected() {
        // Does nothing until a view has been selected.
        if (this.selectedKey != null) {
            ((FlippedView)this.flipViews.get(this.selectedKey)).onResume();
        }
    }

    /**
     * Calls onPause() on the selected view.
     */
    public final void pauseSelected() {
        if (this.selectedKey != null) {
            ((FlippedView)this.flipViews.get(this.selectedKey)).onPause();
        }
    }

    /**
     * Calls onDestroy() on the selected view.
     */
    public final void destroySelected() {
        if (this.selectedKey != null) {
            ((FlippedView)this.flipViews.get(this.selectedKey)).onDestroy();
        }
    }
}
