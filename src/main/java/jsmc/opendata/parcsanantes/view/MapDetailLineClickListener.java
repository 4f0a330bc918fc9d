/*
 * Opens a schedule diagram for the tapped line by passing an image URL to whatever app handles
 * ACTION_VIEW.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import jsmc.opendata.parcsanantes.adapter.LineAdapter;

/**
 * Opens the map of the clicked line
 */
final class MapDetailLineClickListener implements AdapterView.OnItemClickListener {

    final MapDetailView mapDetailView;
    private final LineAdapter lines;

    MapDetailLineClickListener(MapDetailView mapDetailView, LineAdapter lines) {
        this.mapDetailView = mapDetailView;
        this.lines = lines;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The clicked position indexes the adapter's items, which must be strings; an item "2"
        // gives a URL ending in "/L2.jpg".
        sendIntent.setData(Uri.parse("https://www.tan.fr/php/horaires/schemas/L" + (String) this.lines.getItems().get(i) + ".jpg"));
        mapDetailView.getContext().startActivity(sendIntent);
    }
}
