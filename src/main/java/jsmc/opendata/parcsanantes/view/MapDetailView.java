/*
 * Shows one park on a map, the park being the application's current parc. The first onResume
 * clears the map and draws the park circle, and centerOnParcs centers on the park with a stored
 * span. Bicloo stations, parkings and active transit stops are added as separate tappable layers.
 * Each layer widens the shared latSpan/lonSpan before recentering, so the stored span only grows.
 * A tap inflates a balloon anchored at that point and disables the map until closeBalloon runs.
 * While location is enabled, onLocationUpdate frames both the park and the user until the user's
 * position first changes.
 */
package jsmc.opendata.parcsanantes.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import jsmc.opendata.parcsanantes.R;
import jsmc.opendata.parcsanantes.adapter.LineAdapter;
import jsmc.opendata.parcsanantes.database.TransportDao;
import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Landmark;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.model.Place;
import jsmc.opendata.parcsanantes.model.TransitStop;
import jsmc.opendata.parcsanantes.map.CircleOverlay;
import jsmc.opendata.parcsanantes.map.MarkerOverlay;
import jsmc.opendata.parcsanantes.map.MarkerTapListener;
import jsmc.opendata.parcsanantes.map.SiteOverlay;
import jsmc.opendata.parcsanantes.map.ZoneOverlay;
import jsmc.opendata.parcsanantes.map.SiteTapListener;
import jsmc.opendata.parcsanantes.map.ZoneTapListener;
import jsmc.opendata.parcsanantes.widget.SlidingDrawerCustom;

public class MapDetailView extends FlippedView implements MarkerTapListener, ZoneTapListener, SiteTapListener {
	
	MapView mapView;
	MapController mapController;
	ImageButton zoomUpButton, zoomDownButton, satelliteButton;
	private ImageButton myLocationButton;
	private SlidingDrawerCustom zoomSlider, transportSlider;
	private ImageButton  biclooButton, tanButton, parkingButton;
	/**
	 * Active transit stops only, in the order they were added to the SiteOverlay, so the index
	 * passed to onSiteTapped points at the matching stop.
	 */
	private ArrayList<TransitStop> tanList;
	private MyLocationOverlay myLocationOverlay;
	/**
	 * parcsLoaded lets onResume build the park circle once; followLocation decides whether
	 * onLocationUpdate recenters the map.
	 */
	private boolean parcsLoaded = false, locationEnabled = false, followLocation = true;
	/**
	 * Same order as the MarkerOverlay items, which onMarkerTapped relies on to turn a tap index
	 * into a station.
	 */
	ArrayList<Place> biclooList;
	/**
	 * Same order as the ZoneOverlay items, read by onZoneTapped with the tapped index.
	 */
	ArrayList<Landmark> parkingList;

	/**
	 * Span in microdegrees passed to zoomToSpan; -1 means not yet derived, centerOnParcs fills
	 * both on its first call and the layer methods only ever raise them.
	 */
	int latSpan = -1, lonSpan = -1;
	private Location lastLocation = null;
	
	/**
	 * Newest balloon opened by a tap; closeBalloon hides only this one and leaves it attached to
	 * mapView.
	 */
	View balloonView = null;
	/**
	 * Receives the park coordinates from notifyCenterChanged; it can stay null.
	 */
	private LocationCallback listener = null;

	// Variables de demande d'affichage/cache des couches
	boolean biclooRequested = false, parkingRequested = false;

	public MapDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Arrête de recentrer la carte sur la position courante
	void stopFollowMe() {
		// Only toggleMyLocation, when it enables location, sets this back to true.
		followLocation = false;
	}

	// Ferme la bulle d'information affichée sur la carte
	void closeBalloon() {
		if (balloonView != null)
		{
			// The balloon is hidden rather than removed, then the map is re-enabled because
			// opening a balloon disabled it.
			balloonView.setVisibility(View.GONE);
			mapView.setEnabled(true);
		}
	}
	
	/**
	 * Centers on the current park and zooms to the stored span; on the first call the span comes
	 * from the park surface. Example: surface 40000 gives sqrt 200 + 300 = 500, then 2 * 1000000 *
	 * 500 / 111000 = 9009.009, rounded to 9009 microdegrees on both axes.
	 */
	final void centerOnParcs() {
		ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
		Parc parc = application.getCurrentParc();
		// GeoPoint takes integer microdegrees; the cast truncates toward zero.
		GeoPoint parcCenter = new GeoPoint((int)(1000000 * parc.latitude), (int)(1000000 * parc.longitude));
		// Latitude = N-S
		// Longitude = E-W
		// On calcule l'approximation du diamètre, et on ajoute un offset de 300 mètres.
		double realRad = Math.sqrt(parc.surface) + 300;
		mapController.setCenter(parcCenter);
		
		// Both must still be -1, so once a span has been set this initial estimate is never
		// recomputed.
		if (latSpan == -1 && lonSpan == -1)
		{
			// Conversion des mètres en microdegrés (111 km par degré), doublée pour le diamètre
			int latSpanTentative = 	(int)Math.round((2 * 1000000 * realRad/111000));
			
			// Même approximation en longitude
			int lonSpanTentative = (int)Math.round((2 * 1000000 * realRad/111000));
			
			latSpan = latSpanTentative;
			lonSpan = lonSpanTentative;
		}
		
		// Applied on every call, so a span widened by showBicloos, showParkings or showTanStops
		// takes effect here.
		mapController.zoomToSpan(latSpan, lonSpan);		
	}
	
	// Affiche les stations Bicloo autour du parc
	void showBicloos() {
		// The flag is set before the query, so after an empty result later taps also land in this
		// branch and the layer is never built.
		if (biclooRequested)
		{
			String message = getContext().getString(R.string.wait_bicloo_displayed);
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
		else
		{
			biclooRequested = true;
			ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
			Parc parc = application.getCurrentParc();
			TransportDao dataSource = new TransportDao(getContext());
			// Example: an area of 40 000 gives a radius of 200 + 500 = 700, in the unit
			// findBiclooStations takes.
			int radius = (int)Math.sqrt(parc.surface) + 500;
			// Replaces any earlier list; its order becomes the overlay order.
			biclooList = dataSource.findBiclooStations(parc.latitude, parc.longitude, radius);
			
			if (!biclooList.isEmpty())
			{
				// The bounding box starts at the park center, so the park stays inside it even if
				// every station lies on one side.
				int maxLat = (int)(1000000 * parc.latitude), minLat = (int)(1000000 * parc.latitude);
				int maxLon = (int)(1000000 * parc.longitude), minLon = (int)(1000000 * parc.longitude);
				
				List<Overlay> listOfOverlays = mapView.getOverlays();
				
				Drawable marker = getResources().getDrawable(R.drawable.bicloo_marker);
				MarkerOverlay pinOverlay = new MarkerOverlay(marker);
				pinOverlay.setListener(this);
				
				for (int i = 0; i < biclooList.size(); i++) {
					int lat = (int)(biclooList.get(i).latitude * 1000000);
					int lon = (int)(biclooList.get(i).longitude * 1000000);
					
					GeoPoint point = new GeoPoint(lat, lon);
					pinOverlay.addItem(new OverlayItem(point, biclooList.get(i).name, "yyyyy"));
					
					if (lat > maxLat) maxLat = lat;
					if (lat < minLat) minLat = lat;
					if (lon > maxLon) maxLon = lon;
					if (lon < minLon) minLon = lon;
				}
				
				listOfOverlays.add(pinOverlay);
				
				// Élargit la région affichée pour inclure les stations
				int testLatSpan = ((maxLat - minLat) + 4000);
				int testLonSpan = ((maxLon - minLon) + 4000);
				
				if (testLatSpan > latSpan)
					latSpan = testLatSpan;
				
				if (testLonSpan > lonSpan)
					lonSpan = testLonSpan;
				
				// Recenters on the park, not on the middle of the box, using the possibly widened
				// span.
				centerOnParcs();
				// Returning here skips the no-result toast below.
				return;
			}
			
			String message = getContext().getString(R.string.wait_bicloo_no_result);
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
	
	// Affiche les parkings autour du parc
	void showParkings() {
		// Same flow as showBicloos, with the parking query, a ZoneOverlay and parkingList; here
		// too the flag stays set after an empty result.
		if (parkingRequested)
		{
			String message = getContext().getString(R.string.wait_parking_displayed);
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
		else
		{
			parkingRequested = true;
			ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
			Parc parc = application.getCurrentParc();
			TransportDao dataSource = new TransportDao(getContext());
			int radius = (int)Math.sqrt(parc.surface) + 500;
			parkingList = dataSource.findParkings(parc.latitude, parc.longitude, radius);
			
			if (!parkingList.isEmpty())
			{
				int maxLat = (int)(1000000 * parc.latitude), minLat = (int)(1000000 * parc.latitude);
				int maxLon = (int)(1000000 * parc.longitude), minLon = (int)(1000000 * parc.longitude);
				
				List<Overlay> listOfOverlays = mapView.getOverlays();
				
				Drawable marker = getResources().getDrawable(R.drawable.parking_marker);
				ZoneOverlay pinOverlay = new ZoneOverlay(marker);
				pinOverlay.setListener(this);
				
				for (int i = 0; i < parkingList.size(); i++) {
					int lat = (int)(parkingList.get(i).latitude * 1000000);
					int lon = (int)(parkingList.get(i).longitude * 1000000);
					
					GeoPoint point = new GeoPoint(lat, lon);
					pinOverlay.addItem(new OverlayItem(point, parkingList.get(i).name, "yyyyy"));
					
					if (lat > maxLat) maxLat = lat;
					if (lat < minLat) minLat = lat;
					if (lon > maxLon) maxLon = lon;
					if (lon < minLon) minLon = lon;
				}
				
				listOfOverlays.add(pinOverlay);
				
				// Élargit la région affichée pour inclure les parkings
				int testLatSpan = ((maxLat - minLat) + 4000);
				int testLonSpan = ((maxLon - minLon) + 4000);
				
				if (testLatSpan > latSpan)
					latSpan = testLatSpan;
				
				if (testLonSpan > lonSpan)
					lonSpan = testLonSpan;
				
				centerOnParcs();
				return;
			}
			
			String message = getContext().getString(R.string.wait_parking_no_result);
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns this so the call can be chained; the listener is only read by notifyCenterChanged.
	 */
	public final MapDetailView setListener(LocationCallback listener) {
		this.listener = listener;
		return this;
	}
	
	@Override
	public final void setupViews() {
		mapView = (MapView)findViewById(R.id.map_view);
		mapView.setSatellite(false);
		mapController = mapView.getController();

		zoomUpButton = (ImageButton)findViewById(R.id.btn_zoom_up);
		zoomUpButton.setOnClickListener(new MapDetailZoomInListener(this));
		
		zoomDownButton = (ImageButton)findViewById(R.id.btn_zoom_down);
		zoomDownButton.setOnClickListener(new MapDetailZoomOutListener(this));

		zoomSlider = (SlidingDrawerCustom)findViewById(R.id.slider_zoom);
		// Both drawers start open.
		zoomSlider.open();
		
		transportSlider = (SlidingDrawerCustom)findViewById(R.id.slider_transport);
		transportSlider.open();
		
		satelliteButton = (ImageButton)findViewById(R.id.btn_layer_sat);
		satelliteButton.setOnClickListener(new MapDetailLayerToggleListener(this));
		
		myLocationButton = (ImageButton)findViewById(R.id.btn_mylocation);
		myLocationButton.setOnClickListener(new MapDetailMyLocationListener(this));

		tanButton = (ImageButton)findViewById(R.id.btn_tan);
		tanButton.setOnClickListener(new MapDetailTanClickListener(this));

		biclooButton = (ImageButton)findViewById(R.id.btn_bicloo);
		biclooButton.setOnClickListener(new MapDetailBiclooClickListener(this));
		
		parkingButton = (ImageButton)findViewById(R.id.btn_parking);
		parkingButton.setOnClickListener(new MapDetailParkingClickListener(this));
	}
	
	@Override
	public final void onMarkerTapped(int i) {
		Place place = biclooList.get(i);
		
		LayoutInflater layoutInflater
        	= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its placement comes from the MapView.LayoutParams given to
		// addView below.
		balloonView = layoutInflater.inflate(R.layout.ballon_bicloo, null);
		
		balloonView.setVisibility(View.VISIBLE);
		
		TextView tv = (TextView)balloonView.findViewById(R.id.baloon_bicloo_title);
		tv.setText(place.name);
		
		tv = (TextView)balloonView.findViewById(R.id.baloon_bicloo_address);
		tv.setText(place.address);

		GeoPoint point = new GeoPoint(
				(int)(place.latitude * 1000000),(int)(place.longitude * 1000000));
		
		Projection pro = mapView.getProjection();
		Point clickPoint = pro.toPixels(point, null);
		// Moving the target 100 pixels up makes the map scroll so the marker ends below screen
		// center, leaving room for the balloon, whose bottom is anchored at the point.
		clickPoint.y -=100;
		GeoPoint center=pro.fromPixels(clickPoint.x, clickPoint.y);
		mapController.animateTo(center);
		
		mapView.addView(balloonView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT,
                point, MapView.LayoutParams.BOTTOM_CENTER));
		// The map ignores input until closeBalloon re-enables it.
		mapView.setEnabled(false);
		
		ImageView iv = (ImageView)balloonView.findViewById(R.id.baloon_bicloo_close);
		iv.setOnClickListener(new MapDetailBalloonCloseListener(this));
	}

	/**
	 * Following stops at the first update whose coordinates differ from the previous fix; the very
	 * first update, and repeats of the same fix, keep it on.
	 */
	final void onLocationUpdate(Location newLoc) {
		// Teste si la nouvelle position est identique à l'ancienne.
		if (lastLocation != null && (newLoc.getLatitude() != lastLocation.getLatitude() || newLoc.getLongitude() != lastLocation.getLongitude()))
		{
			// Si la position est différente, alors on ne recentre plus la carte.
			followLocation = false;
		}
		
		// Stored even when not following, so the next comparison is against the latest fix.
		lastLocation = newLoc;
	
		if (followLocation)
		{
			// Centre l'écran entre le parc et la position courante.
			ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
			Parc parc = application.getCurrentParc();
			
			// Park diameter in microdegrees at 111 km per degree; example: surface 40000 gives
			// 1000000 * 200 / 111000 = 1801.8.
			double realRad = 1000000 * Math.sqrt(parc.surface)/111000;

			// Prend la position du milieu
			GeoPoint newCenter = new GeoPoint ((int)(((int)(parc.latitude * 1E6) + newLoc.getLatitude() * 1E6)/2), (int)(((int)(parc.longitude * 1E6) + newLoc.getLongitude() * 1E6)/2));
			double realRadH = Math.abs(parc.latitude * 1E6 - newLoc.getLatitude() * 1E6); 
			double realRadW = Math.abs(parc.longitude * 1E6 - newLoc.getLongitude() * 1E6);
		
			// The new center is the average of the park and the new fix, with the park value
			// truncated to int first.
			mapController.setCenter(newCenter);
			// Example: a user 3000 microdegrees north and 1000 east of a park of surface 40000
			// gives zoomToSpan(4802, 2802), the park diameter plus the distance on each axis.
			mapController.zoomToSpan((int)Math.round(realRad + realRadH), (int)Math.round(realRad + realRadW));
		}
	}

	/**
	 * Builds a new SiteOverlay from the active stops in points, adds it to the map, then widens
	 * the stored span the same way showBicloos does. There is no requested flag here, so each call
	 * adds another overlay and replaces tanList.
	 */
	public final void showTanStops(ArrayList<TransitStop> points) {
		tanList = new ArrayList<TransitStop>();

		ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
		Parc parc = application.getCurrentParc();
		
		// Here too the box starts at the park center.
		int minLat = (int)(1000000 * parc.latitude), maxLat = (int)(1000000 * parc.latitude);
		int minLon = (int)(1000000 * parc.longitude), maxLon = (int)(1000000 * parc.longitude);
		
		List<Overlay> listOfOverlays = mapView.getOverlays();
		
		Drawable marker=getResources().getDrawable(R.drawable.tan_marker);
		SiteOverlay pinOverlay = new SiteOverlay(marker);
		pinOverlay.setListener(this);
		
		// Seuls les arrêts actifs sont affichés et pris en compte dans la région
		for (int i = 0; i < points.size(); i++) {
			if (!points.get(i).active) continue;
			tanList.add(points.get(i));
			
			int lat = (int)(1000000 * points.get(i).latitude);
			int lon = (int)(1000000 * points.get(i).longitude);
			
			GeoPoint point = new GeoPoint(lat, lon);
			pinOverlay.addItem(new OverlayItem(point, points.get(i).label, "yyyyy"));
			
			if (lat > maxLat) maxLat = lat;
			if (lat < minLat) minLat = lat;
			if (lon > maxLon) maxLon = lon;
			if (lon < minLon) minLon = lon;
		}
		
		listOfOverlays.add(pinOverlay);
		
		// Recalcule du meilleur span
		// Ajout d'un offset lat/long de 4000 pour avoir une région centrée autour des parc et des TAN.
		int testLatSpan = ((maxLat - minLat) + 4000);
		int testLonSpan = ((maxLon - minLon) + 4000);
		
		if (testLatSpan > latSpan)
			latSpan = testLatSpan;

		if (testLonSpan > lonSpan)
			lonSpan = testLonSpan;
		
		// Applies the possibly widened span around the park.
		centerOnParcs();
	}
	
	/**
	 * Enabling adds the location overlay, starts location and compass updates and turns following
	 * back on; disabling stops them, removes the overlay and recenters on the park with the stored
	 * span.
	 */
	public final void toggleMyLocation() {
		// Active ou désactive la fonctionnalité de MyLocation
		if (!locationEnabled)
		{
			locationEnabled = true;
			myLocationButton.setSelected(true);
		
			// Lazy load...
			if (myLocationOverlay == null)
				myLocationOverlay = new MapDetailLocationOverlay(this, getContext(), mapView);
		
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.add(myLocationOverlay);
		
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass(); // use the compass (if device has one)
		
			// Lets onLocationUpdate recenter again even after an earlier session stopped
			// following.
			followLocation = true;
		}
		else
		{
			locationEnabled = false;
			myLocationButton.setSelected(false);
		
			// The overlay is non-null here because this branch runs only after the enabling branch
			// has created it.
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.remove(myLocationOverlay);
		
			centerOnParcs();
		}		
	}

	@Override
	public final void onZoneTapped(int i) {
		Landmark place = parkingList.get(i);
		
		LayoutInflater layoutInflater
        	= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		balloonView = layoutInflater.inflate(R.layout.ballon_parking, null);
		
		balloonView.setVisibility(View.VISIBLE);
		
		TextView tv = null;
		tv = (TextView)balloonView.findViewById(R.id.baloon_parking_title);
		tv.setText(place.name);
		
		tv = (TextView)balloonView.findViewById(R.id.baloon_parking_address);
		tv.setText(place.description);

		tv = (TextView)balloonView.findViewById(R.id.baloon_parking_type);
		// Only the values 0, 1 and 2 set a type. Any other category leaves the text the layout
		// defines.
		switch (place.category)
		{
		case 0:
			tv.setText(R.string.parking_enclos);
			break;
		case 1:
			tv.setText(R.string.parking_ouvrage);
			break;
		case 2:
			tv.setText(R.string.parking_relais);
			break;
		}
		
		GeoPoint point = new GeoPoint(
				(int)(place.latitude * 1000000),(int)(place.longitude * 1000000));
		
		Projection pro = mapView.getProjection();
		Point clickPoint = pro.toPixels(point, null);
		// Same 100-pixel upward offset as for bicloo balloons.
		clickPoint.y -=100;
		GeoPoint center=pro.fromPixels(clickPoint.x, clickPoint.y);
		mapController.animateTo(center);
		
		mapView.addView(balloonView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT,
                point, MapView.LayoutParams.BOTTOM_CENTER));
		mapView.setEnabled(false);
		
		ImageView iv = (ImageView)balloonView.findViewById(R.id.baloon_parking_close);
		iv.setOnClickListener(new MapDetailBalloonCloseListener(this));
	}

	@Override
	public final void onPause() {
		if (locationEnabled)
		{
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		}
	}
	
	@Override
	public final void onResume() {
		if (!parcsLoaded)
		{
			mapView.setSatellite(false);
			
			ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
			Parc parc = application.getCurrentParc();
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.clear();

			GeoPoint point = new GeoPoint(
					(int)(parc.latitude * 1000000),(int)(parc.longitude * 1000000));

			CircleOverlay co = new CircleOverlay(
					point,
					getResources().getColor(R.color.poi_parc_inner),
					getResources().getColor(R.color.poi_parc_outer),
					getResources().getColor(R.color.poi_parc_text),
					getResources().getColor(R.color.poi_parc_text_shadow),
					getResources().getColor(R.color.poi_parc_text_shadow2));
			
			co.setRadius(parc.surface);
			co.setLabel(parc.name);
			
			listOfOverlays.add(co);
			// Sets the initial span from the surface when no span has been set yet.
			centerOnParcs();

			parcsLoaded = true;
		}
	
		// Restarts the updates that onPause stopped.
		if (locationEnabled)
		{
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
		}
	}

	@Override
	public final void onDestroy() {
	}
	
	/**
	 * Reports the park coordinates, not the map's current center, and does nothing when no
	 * listener is set.
	 */
	final void notifyCenterChanged() {
		ApplicationGen application = (ApplicationGen)getContext().getApplicationContext();
		Parc parc = application.getCurrentParc();
		if (listener != null)
			listener.onLocation(parc.latitude, parc.longitude);
	}

	@Override
	public final void onSiteTapped(int i) {
		TransitStop stop = tanList.get(i);
		
		LayoutInflater layoutInflater
        	= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		balloonView = layoutInflater.inflate(R.layout.ballon_tan, null);
		
		balloonView.setVisibility(View.VISIBLE);
		
		TextView tv = (TextView)balloonView.findViewById(R.id.baloon_tan_title);
		tv.setText(stop.label);

		GeoPoint point = new GeoPoint(
				(int)(stop.latitude * 1000000),(int)(stop.longitude * 1000000));
		
		Projection pro = mapView.getProjection();
		Point clickPoint = pro.toPixels(point, null);
		clickPoint.y -=100;
		GeoPoint center=pro.fromPixels(clickPoint.x, clickPoint.y);
		mapController.animateTo(center);
		
		mapView.addView(balloonView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT,
                point, MapView.LayoutParams.BOTTOM_CENTER));
		mapView.setEnabled(false);
		
		ImageView iv = (ImageView)balloonView.findViewById(R.id.baloon_tan_close);
		iv.setOnClickListener(new MapDetailBalloonCloseListener(this));

		GridView gv = (GridView)balloonView.findViewById(R.id.baloon_tan_lines);
		// The same adapter is passed to the item click listener so it can look up the tapped line.
		LineAdapter adapter = new LineAdapter(getContext());
    	adapter.setItems(stop.getLines());

		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new MapDetailLineClickListener(this, adapter));
	}
}
