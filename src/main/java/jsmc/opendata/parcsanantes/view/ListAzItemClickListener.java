package jsmc.opendata.parcsanantes.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener that selects the clicked parc
 */
final class ListAzItemClickListener implements AdapterView.OnItemClickListener {

    final ListAzView listAzView;

    ListAzItemClickListener(ListAzView listAzView) {
        this.listAzView = listAzView;
    }

    /**
     * Only the row position is passed on. openDetail indexes the same order the list shows.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ListAzView.openDetail(this.listAzView, i);
    }
}
