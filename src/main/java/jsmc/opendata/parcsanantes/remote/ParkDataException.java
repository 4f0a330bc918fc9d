/*
 * Checked error raised when the park CSV cannot be opened or read.
 */
package jsmc.opendata.parcsanantes.remote;

public final class ParkDataException extends Exception {
  public ParkDataException() {
  }

  public ParkDataException(String message) {
    super(message);
  }
}
