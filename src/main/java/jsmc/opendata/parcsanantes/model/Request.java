package jsmc.opendata.parcsanantes.model;

/**
 * Key/value pair with two flags, both off by default: checked (the yes box) and checkedNo (the no
 * box).
 */
public final class Request {
  private boolean checked   = false;
  private boolean checkedNo = false;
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
   * v).setChecked(true).setCheckedNo(true).
   */
  public final Request setChecked(final boolean checked) {
    this.checked = checked;
    return this;
  }

  public final String getValue() {
    return value;
  }

  public final Request setCheckedNo(final boolean checkedNo) {
    this.checkedNo = checkedNo;
    return this;
  }

  public final boolean isChecked() {
    return checked;
  }

  public final boolean isCheckedNo() {
    return checkedNo;
  }
}
