/*
 * Performs a blocking HTTP GET (fetchUrl) or POST (execute) and keeps the response text in body,
 * which getBody returns afterwards. Both paths use a 2 s connect timeout and a 5 s read timeout,
 * read the whole response through readStream, and report the outcome as a boolean instead of
 * throwing. An instance keeps only the latest body: a failed call leaves the previous one in
 * place, and before any successful call it is null.
 */
package jsmc.opendata.parcsanantes.remote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpFetcher {
  private String body = null;

  /**
   * Concatenates the lines with their line breaks removed and decodes them with the platform
   * default charset. A read error is printed, and the text read so far is returned. The stream is
   * closed before returning.
   */
  private static String readStream(InputStream in) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    StringBuilder out = new StringBuilder();
    String line;
    try {
      while ((line = reader.readLine()) != null) out.append(line);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      try {
        in.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
    return out.toString();
  }

  public final String getBody() {
    return body;
  }

  public final boolean fetchUrl(String url) {
    URL parsedUrl;
    try {
      parsedUrl = new URL(url);
    } catch (MalformedURLException e) {
      return false;
    }
    InputStream in;
    try {
      URLConnection connection = parsedUrl.openConnection();
      connection.setConnectTimeout(2000);
      connection.setReadTimeout(5000);
      connection.addRequestProperty("Accept", "application/json");
      in = connection.getInputStream();
    }
    catch (IOException e) {
      return false;
    }
    boolean success = true;
    body = readStream(in).trim();
    try {
      in.close();
    } catch (IOException e) {
      success = false;
    }
    return success;
  }

  /**
   * Sends the given POST with a new client on each call; protocol errors, I/O errors and
   * entity-state errors all return false.
   */
  public final boolean execute(HttpPost request) {
    BasicHttpParams parameters = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(parameters, 2000);
    HttpConnectionParams.setSoTimeout(parameters, 5000);
    DefaultHttpClient httpClient = new DefaultHttpClient(parameters);
    boolean success;
    InputStream in;
    try {
      HttpResponse response;
      try {
        response = httpClient.execute(request);
      } catch (ClientProtocolException e) {
        return false;
      }
      try {
        in = response.getEntity().getContent();
      } catch (IllegalStateException e) {
        return false;
      }
    } catch (IOException e) {
      return false;
    }
    success = true;
    body = readStream(in).trim();
    try {
      in.close();
    } catch (IOException e) {
      success = false;
    }
    return success;
  }
}
