/*
 * Reads park rows from a CSV entry inside a local zip archive and turns each row into a Parc. The
 * constructor opens the archive, reads the header row and maps each lowercased, trimmed column
 * name to its position. readPark then uses that map to pick fields from each following row, so the
 * columns may appear in any order. Callers create one reader per file and call readPark
 * repeatedly; the zip stays open until readPark reaches the end of the file.
 */
package jsmc.opendata.parcsanantes.remote;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import jsmc.opendata.parcsanantes.util.UrlUtil;
import jsmc.opendata.parcsanantes.model.Parc;

public final class ParkCsvReader {
  private static String    codeColumn         = "code";
  private static String    labelColumn        = "libelle";
  private static String    addressColumn      = "adresse_postale";
  private static String    latitudeColumn     = "latitude";
  private static String    longitudeColumn    = "longitude";
  private static String    tanAccessColumn    = "acces_tan";
  private static String    gamesColumn        = "jeux";
  private static String    picnicColumn       = "mobilier_pique_nique";
  private static String    paddlingPoolColumn = "pataugeoire";
  private static String    waterColumn        = "point_d_eau";
  private static String    toiletColumn       = "sanitaires";
  private static String    shelterColumn      = "abris";
  private static String    handicapColumn     =
  "acces_handicap_y_compris_sanitai";
  private static String    collectionColumn   = "collection_vegetale";
  private static String    guardColumn        = "gardien";
  private static String    dogLeashColumn     = "chien_interdit_en_laisse";
  private static String    fencedColumn       = "jardin_clos";
  private static String    surfaceColumn      = "surface_hors_batiments";
  private static String    commentColumn      = "commentaire";
  private BufferedReader   reader             = null;
  private ZipFile          zipFile            = null;
  private Hashtable<String, Integer> columnIndex;
  private int              columnCount;

  public ParkCsvReader(File localFile, String charset) throws ParkDataException {
    try {
      // An IOException anywhere in setup is printed and rethrown as ParkDataException; the zip
      // entry name is fixed.
      zipFile = new ZipFile(localFile, ZipFile.OPEN_READ);
      InputStream in = zipFile.getInputStream(zipFile.getEntry("jardins_parcs.csv"));
      reader = new BufferedReader(new InputStreamReader(in, charset));
      // Read top row for indexing columns
      String topRow = reader.readLine();
      // Quotes are removed and the header is split on every comma, so a header name cannot contain
      // a comma.
      String[] columns = topRow.replace("\"", "").split(",");
      this.columnIndex = new Hashtable<String,Integer>();
      for (int i = 0; i < columns.length; i++) {
        columnIndex.put(columns[i].toLowerCase().trim(), new Integer(i));
      }
      // Whatever the header says, the code is always taken from the first column.
      this.columnIndex.put(codeColumn, 0);
      this.columnCount = columns.length;
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new ParkDataException("Erreur ");
    }
  }

  private static String unquote(String s) {
    // A doubled quote becomes an apostrophe and a single quote is removed, e.g. "Le ""Grand""
    // parc" becomes Le 'Grand' parc.
    return s.replace("\"\"", "'").replace("\"", "");
  }

  private static String normalizeDecimal(String s) {
    // Turns a French decimal comma into a dot, e.g. 47,2184 into 47.2184, before
    // Double.parseDouble reads it.
    return s.replace(",", ".");
  }

  /**
   * Returns the next park, or null when a row has too few fields. Blank lines are skipped. At end
   * of file it also returns null and closes the zip.
   */
  public final Parc readPark() throws ParkDataException {
    Parc parc = null;
    String line = null;
    try {
      line = reader.readLine();
      while (line != null && line.length() == 0)
        line = reader.readLine();
      if (line != null) {
        String buffered = line;
        // If row ends with nothing or partially, append next line
        while (buffered != null &&
               line.charAt(line.length() - 1) != '"' &&
               line.charAt(line.length() - 1) != ';' &&
               line.charAt(line.length() - 1) != ',') {
          buffered = reader.readLine();
          if (buffered != null) line += "\n" + buffered;
        }
      }
      if (line == null)
        zipFile.close();
      else {
        // Only commas touching a quote become separators. For example, "a",47,2184,"b" becomes
        // "a";47,2184;"b" and splits into three fields, keeping 47,2184 whole; two bare fields
        // next to each other are therefore not separated.
        line = line.replace("\",", "\";").replace(",\"", ";\"");
        // A trailing comma marks an empty last field. It becomes a semicolon, and split then drops
        // it along with any other trailing empty fields.
        if (line.charAt(line.length() - 1) == ',')
          line = line.substring(0, line.length() - 1) + ";";
        String[] columns = line.split(";");
        // Accepts rows that lack at most the last field: with 20 header columns, a row of 19
        // fields gives a park with an empty comment, and a row of 18 gives null.
        if (columns.length >= columnCount - 1) {
          parc = new Parc();
          // A code or surface that is not an integer, or a malformed coordinate, throws
          // NumberFormatException, which is not caught here.
          parc.code = Integer.parseInt(unquote(columns[columnIndex.get(codeColumn)]));
          parc.name = unquote(columns[columnIndex.get(labelColumn)]);
          parc.address = unquote(columns[columnIndex.get(addressColumn)]);
          parc.latitude = Double.parseDouble(normalizeDecimal(unquote(
            columns[columnIndex.get(latitudeColumn)]
          )));
          parc.longitude = Double.parseDouble(normalizeDecimal(unquote(
            columns[columnIndex.get(longitudeColumn)]
          )));
          parc.tan = unquote(columns[columnIndex.get(tanAccessColumn)]);
          // Each yes/no flag is set from UrlUtil.containsIgnoreCase, given "oui" and a stem of the
          // column's own word.
          parc.games = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(gamesColumn)]
          ), new String[] {"oui", "jeu"});
          parc.picnic = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(picnicColumn)]
          ), new String[] {"oui", "pic"});
          parc.patau = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(paddlingPoolColumn)]
          ), new String[] {"oui", "pat"});
          parc.water = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(waterColumn)]
          ), new String[] {"oui", "eau"});
          parc.toilets = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(toiletColumn)]
          ), new String[] {"oui", "san"});
          parc.abris = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(shelterColumn)]
          ), new String[] {"oui", "abr"});
          parc.handi = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(handicapColumn)]
          ), new String[] {"oui", "han"});
          parc.vegets = unquote(columns[columnIndex.get(collectionColumn)]);
          parc.guard = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(guardColumn)]
          ), new String[] {"oui", "gar"});
          parc.closed = UrlUtil.containsIgnoreCase(unquote(
            columns[columnIndex.get(fencedColumn)]
          ), new String[] {"oui", "clo"});
          parc.surface = Integer.parseInt(unquote(
            columns[columnIndex.get(surfaceColumn)]
          ));
          // The dog column is the only one whose absence from the header is tolerated; when it is
          // absent, dogs is false.
          parc.dogs = (columnIndex.get(dogLeashColumn) == null) ? false :
            UrlUtil.containsIgnoreCase(unquote(
              columns[columnIndex.get(dogLeashColumn)]
            ), new String[] {"oui", "chi"});
          if (columns.length > columnCount - 1)
            parc.comment = unquote(columns[columnIndex.get(commentColumn)]);
          else
            parc.comment = "";
        }
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new ParkDataException("Erreur constructeur");
    }
    return parc;
  }
}
