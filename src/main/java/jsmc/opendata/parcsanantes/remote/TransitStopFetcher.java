/*
 * Queries the transit server for stops near a position and builds one TransitStop per element of
 * the returned JSON array, holding its code, label and line numbers. It returns null if the fetch
 * fails or if any expected key is missing, and an empty list when the server returns an empty
 * array.
 */
package jsmc.opendata.parcsanantes.remote;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jsmc.opendata.parcsanantes.model.TransitStop;

public final class TransitStopFetcher {
  public static ArrayList fetchNearbyStops(double lat, double lng) {
    ArrayList stops = new ArrayList();
    HttpFetcher httpFetcher = new HttpFetcher();
    // The parcsanantes.server property also overrides this host. Coordinates are sent with a
    // decimal comma, so 47.2184 becomes 47,2184.
    if (httpFetcher.fetchUrl(System.getProperty("parcsanantes.server", "https://open.tan.fr") + "/ewp/arrets.json/" +
        Double.toString(lat).replace(".", ",") + "/" +
        Double.toString(lng).replace(".", ","))) {
      String body = httpFetcher.getBody();
      try {
        JSONArray root = new JSONArray(body);
        for (int i = 0; i < root.length(); i++) {
          TransitStop stop = new TransitStop();
          JSONObject aStop = root.getJSONObject(i);
          stop.code = aStop.getString("codeLieu");
          stop.label = aStop.getString("libelle");
          JSONArray aLine = aStop.getJSONArray("ligne");
          for (int j = 0; j < aLine.length(); j++) {
            stop.addLine(aLine.getJSONObject(j).getString("numLigne"));
          }
          stops.add(stop);
        }
        return stops;
      }
      catch (JSONException e) {
      }
    }
    return null;
  }
}
