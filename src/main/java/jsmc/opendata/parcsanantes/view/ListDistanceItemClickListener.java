package jsmc.opendata.parcsanantes.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener that selects the clicked parc
 */
final class ListDistanceItemClickListener implements AdapterView.OnItemClickListener {

    final ListDistanceView listDistanceView;

    ListDistanceItemClickListener(ListDistanceView listDistanceView) {
        this.listDistanceView = listDistanceView;
    }

    /**
     * Only the position is used, so openDetail must resolve it against the order this list
     * currently displays.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ListDistanceView.openDetail(this.listDistanceView, i);
    }
}
