/*
 * Scrolls the given ScrollView to its top when run; as a Runnable, it can be posted to run later
 * instead of scrolling at once.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;
import android.widget.ScrollView;

/**
 * Runnable that scrolls the detail view back to the top
 */
final class DetailScrollToTopTask implements Runnable {

    final DetailView detailView;
    private final ScrollView scrollView;
    
    DetailScrollToTopTask(DetailView detailView, ScrollView scrollView) {
        this.detailView = detailView;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.fullScroll(View.FOCUS_UP);
    }
}
