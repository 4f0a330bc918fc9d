/*
 * Pairs a dataset's update time, in epoch milliseconds, with its download URL.
 */
package jsmc.opendata.parcsanantes.remote;

public final class DownloadInfo {
  long   timestamp;
  String url;

  public DownloadInfo(long timestamp, String url) {
    this.timestamp = timestamp;
    this.url = url;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  public final String getUrl() {
    return url;
  }
}
