/*
 * Plain mutable holder for a named place's address and coordinates.
 */
package jsmc.opendata.parcsanantes.model;

public final class Place {
  public String   name;
  public String   address;
  public double   latitude;
  public double   longitude;
}
