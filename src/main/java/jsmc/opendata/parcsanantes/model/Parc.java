/*
 * Plain mutable record of one park, with public fields and no behaviour; code reads and writes the
 * fields directly.
 */
package jsmc.opendata.parcsanantes.model;

/**
 * A park as stored in the parc tables: flags, texts and coordinates in decimal degrees, surface in
 * square metres. distance (metres) and visited are set by ApplicationGen.sortByDistance.
 */
public final class Parc {
  /**
   * Identifies the park: a tap on the park's marker sends it as the parc_code intent extra that
   * opens Detail, as MainTest checks.
   */
  public int     code;
  public String  name;
  public String  address;
  public String  comment;
  public String  tan;
  public String  vegets;
  public double  latitude;
  public double  longitude;
  public int     surface;
  public boolean abris;
  public boolean closed;
  public boolean games;
  public boolean guard;
  public boolean handi;
  public boolean patau;
  public boolean picnic;
  public boolean toilets;
  public boolean water;
  public boolean dogs;
  public int     distance;
  public boolean visited;
}
