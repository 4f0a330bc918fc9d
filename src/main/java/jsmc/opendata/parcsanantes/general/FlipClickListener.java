/*
 * Forwards a click on a registered selector button to FlipController.select with the key fixed at
 * construction.
 */
package jsmc.opendata.parcsanantes.general;

import android.view.View;

final class FlipClickListener implements android.view.View.OnClickListener {
    final FlipController controller;
    private final String key;

    FlipClickListener(FlipController controller, String key) {
        super();
        this.controller = controller;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        this.controller.select(this.key);
    }
}
