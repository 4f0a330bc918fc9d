package jsmc.opendata.parcsanantes.model;

/**
 * Mutable record of a named point with a description and a category.
 */
public final class Landmark {
  public String name;
  public String description;
  public double latitude;
  public double longitude;
  public int    category;
}
