package jsmc.opendata.parcsanantes.model;

/**
 * Key/value pair with two flags, both off by default.
 */
public final class Request {
  private boolean cached  = false;
  private boolean verbose = false;
  private String  key;
  private String  value;

  public Request(final String key, final String value) {
    this.key = key;
    this.value = value;
  }

  public final String getKey() {
    return key;
  }

  /**
   * Returns this so setters can be chained, e.g. new Request(k,
   * v).setCached(true).setVerbose(true).
   */
  public final Request setCached(final boolean cached) {
    this.cached = cached;
    return this;
  }

  public final String getValue() {
    return value;
  }

  public final Request setVerbose(final boolean verbose) {
    this.verbose = verbose;
    return this;
  }

  public final boolean isCached() {
    return cached;
  }

  public final boolean isVerbose() {
    return verbose;
  }
}
