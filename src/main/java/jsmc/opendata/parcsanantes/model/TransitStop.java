/*
 * Mutable transit stop; addLine appends line identifiers to a list kept in insertion order.
 */
package jsmc.opendata.parcsanantes.model;

import java.util.ArrayList;

public final class TransitStop {
  public String  code;
  public String  label;
  public Double  latitude;
  public Double  longitude;
  private ArrayList lines = new ArrayList();
  public boolean    active = false;

  /**
   * Returns the live list, not a copy, so changes by callers alter this stop.
   */
  public final ArrayList getLines() {
    return lines;
  }

  public final void addLine(String line) {
    lines.add(line);
  }
}
