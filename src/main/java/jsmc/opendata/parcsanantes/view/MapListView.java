/*
 * Shows every park as a tappable circle on one map, and a tap opens the detail screen for that
 * park. Each onResume calls reloadParcs on the application and compares getLastUpdate with the
 * last value seen. Only when that value changed are the circles rebuilt, which clears all overlays
 * and then adds the location overlay back. Location display is switched by toggleMyLocation,
 * paused in onPause and restarted in onResume.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.map.CircleOverlay;
import jsmc.opendata.parcsanantes.map.CircleTapListener;
import jsmc.opendata.parcsanantes.widget.SlidingDrawerCustom;

public class MapListView extends FlippedView implements CircleTapListener {
	MapView mapView;
	MapController mapController;
	ImageButton zoomUpButton, zoomDownButton, satelliteButton;
	private ImageButton myLocationButton;
	private SlidingDrawerCustom zoomSlider;
	
	/**
	 * initialized guards the one-time starting zoom and center; overlaysLoaded is cleared when the
	 * data changes so that loadParcOverlays rebuilds.
	 */
	private boolean initialized = false, overlaysLoaded = false, locationEnabled = false; 
	/**
	 * Last getLastUpdate value for which the overlays were marked stale.
	 */
	private long dataVersion = 0;
	private MyLocationOverlay myLocationOverlay;
	
	public MapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * This rebuilds one circle per parc, but only when overlaysLoaded is false. Any overlay
	 * already on the map is cleared first; the location overlay is then added back if enabled.
	 */
	private void loadParcOverlays() {
		// Ne recharge les couches que si elles ne sont plus à jour
		if (!overlaysLoaded)
		{
			overlaysLoaded = true;
			ArrayList<Parc> parcs = ((ApplicationGen)getContext().getApplicationContext()).getParcs();
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.clear();
			for (int i = 0; i < parcs.size(); i++)
			{
				Parc poi = parcs.get(i);
				GeoPoint point = new GeoPoint(
						(int)(poi.latitude * 1000000),(int)(poi.longitude * 1000000));
				CircleOverlay co = new CircleOverlay(
						point,
						getResources().getColor(R.color.poi_parc_inner),
						getResources().getColor(R.color.poi_parc_outer),
						getResources().getColor(R.color.poi_parc_text),
						getResources().getColor(R.color.poi_parc_text_shadow),
						getResources().getColor(R.color.poi_parc_text_shadow2));
				
				// The index lets onCircleTapped find the same park in getParcs, so that list must
				// keep its order until the overlays are rebuilt.
				co.setIndex(i);
				co.setListener(this);
				co.setRadius(poi.surface);
				co.setLabel(poi.name);
				
				listOfOverlays.add(co);
			}
			// The clear above also removed the location overlay, which stays on while it is enabled.
			if (locationEnabled)
				listOfOverlays.add(myLocationOverlay);
			// Redraws the map with the new overlays.
			mapView.invalidate();
		}
	}
	
	@Override
	public final void setupViews() {
		mapView = (MapView)findViewById(R.id.map_view);
		mapView.setSatellite(false);
		mapController = mapView.getController();

		zoomUpButton = (ImageButton)findViewById(R.id.btn_zoom_up);
		zoomUpButton.setOnClickListener(new MapListZoomInListener(this));
		
		zoomDownButton = (ImageButton)findViewById(R.id.btn_zoom_down);
		zoomDownButton.setOnClickListener(new MapListZoomOutListener(this));

		zoomSlider = (SlidingDrawerCustom)findViewById(R.id.slider_zoom);
		zoomSlider.open();
		
		satelliteButton = (ImageButton)findViewById(R.id.btn_layer_sat);
		satelliteButton.setOnClickListener(new SatelliteToggleListener(this));
		
		myLocationButton = (ImageButton)findViewById(R.id.btn_mylocation);
		myLocationButton.setOnClickListener(new MyLocationToggleListener(this));
	}
	
	@Override
	public final void onCircleTapped(int i) {
		ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
		
		Intent intent = new Intent("jsmc.opendata.parcsanantes.DETAIL");
		intent.putExtra("parc_code", ((Parc) application.getParcs().get(i)).code);
		intent.putExtra("from_main", true);
		getContext().startActivity(intent);
	}
	
	/**
	 * Uses a plain MyLocationOverlay, created on the first enable and reused; postInvalidate asks
	 * for a redraw after the overlay list changes.
	 */
	public final void toggleMyLocation() {
		if (!locationEnabled)
		{
			locationEnabled = true;
			myLocationButton.setSelected(true);
		
			if (myLocationOverlay == null)
				myLocationOverlay = new MyLocationOverlay(getContext(), mapView);
		
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.add(myLocationOverlay);
		
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass(); // use the compass (if device has one)
			mapView.postInvalidate();
		}
		else
		{
			locationEnabled = false;
			myLocationButton.setSelected(false);
		
			// Non-null here because the enabling branch created it.
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.remove(myLocationOverlay);
			mapView.postInvalidate();
		}		
	}

	@Override
	public final void onPause() {
		// Stops updates but keeps the overlay on the map and the flag set, so onResume can restart
		// them.
		if (locationEnabled)
		{
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		}
	}
	
	@Override
	public final void onResume() {
		if (!initialized)
		{
			mapView.setSatellite(false);
			
			// Fixed starting zoom and center in microdegrees, applied only on the first resume so
			// a later pan or zoom is kept.
			mapController.setZoom(12);
			GeoPoint point = new GeoPoint(47237119,-1558067);
			mapController.setCenter(point);
			
			initialized = true;
		}
		
		ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
		// The overlays below are rebuilt only when the application's last-update value differs
		// from dataVersion; the first resume builds them anyway because overlaysLoaded starts
		// false.
		application.reloadParcs();
		
		// Si les données sont mises à jour entre deux rafraichissement de l'affichage
		if (application.getLastUpdate() != dataVersion)
		{
			// Force le rechargement des couches
			overlaysLoaded = false;
			dataVersion = application.getLastUpdate();
		}

		// Does nothing when the data has not changed since the last build.
		loadParcOverlays();

		if (locationEnabled)
		{
			// Restarts what onPause stopped.
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
		}
	}

	@Override
	public final void onDestroy() {
	}
}
