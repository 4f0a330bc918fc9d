/*
 * Asks the open-data server for one dataset's metadata and turns it into a DownloadInfo holding
 * the last update time and the URL of its CSV file. It walks a fixed chain of JSON objects
 * (opendata, answer, data, dataset) and returns null as soon as a key is missing. It also returns
 * null when the date fails to parse, when no CSV file is listed, when the HTTP fetch fails, or
 * when the JSON values do not have the expected types.
 */
package jsmc.opendata.parcsanantes.remote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DatasetFetcher {
  public static DownloadInfo fetchDownloadInfo() {
    HttpFetcher httpFetcher = new HttpFetcher();
    // The host comes from the parcsanantes.server system property when it is set, otherwise from
    // the built-in default.
    if (httpFetcher.fetchUrl(System.getProperty("parcsanantes.server", "http://data.nantes.fr") + "/api/datastore_getdatasets/1.0/YOUR_API_KEY" +
    "?param[ids]=" + Integer.toString(34) + "&output=json")) {
      String body = httpFetcher.getBody();
      try {
        JSONObject response = new JSONObject(body);
        if (!response.has("opendata")) return null;
        JSONObject opendata = response.getJSONObject("opendata");
        if (!opendata.has("answer")) return null;
        JSONObject answer = opendata.getJSONObject("answer");
        if (!answer.has("data")) return null;
        JSONObject data = answer.getJSONObject("data");
        if (!data.has("dataset")) return null;
        JSONObject dataset = data.getJSONObject("dataset");
        if (!dataset.has("updated")) return null;
        // We must now parse the updated date
        String updated = dataset.getString("updated");
        SimpleDateFormat dateFormat =
          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date updateDate = null;
        // The zone must be numeric, as in 2013-05-02T10:15:00+0200; any other shape returns null.
        try { updateDate = dateFormat.parse(updated); } catch (ParseException pe) { return null; }
        // Look for the appropriate file
        if (!dataset.has("files")) return null;
        JSONObject files = dataset.getJSONObject("files");
        if (!files.has("file")) return null;
        JSONArray file = files.getJSONArray("file");
        // Loop on files listed to find one with correct format
        String updateUrl = null;
        for (int i = 0; i < file.length(); i++) {
          JSONObject aFile = file.getJSONObject(i);
          // Each later CSV entry overwrites an earlier one, so the last one listed wins.
          if (aFile.has("format") && aFile.getString("format").equals("CSV")) {
            updateUrl = aFile.getString("url");
          }
        }
        if (updateUrl != null)
          return new DownloadInfo(updateDate.getTime(), updateUrl);
      }
      catch (JSONException e) {
      }
    }
    return null;
  }
}
