package jsmc.opendata.parcsanantes.util;

import java.net.URLEncoder;

/**
 * URL utility functions
 *
 */
public final class UrlUtil {
    /**
     * Encode a label with its coordinates for a URL, as "lat,lng (label)".
     *
     * @param label
     * @param lat
     * @param lng
     * @return the URL encoded text
     */
    public static String encodeLabel(String label, double lat, double lng) {
        // Doubles are appended in Double.toString form, e.g. 47.2 and -1.55 give "47.2,-1.55".
        final String latlong = new StringBuilder().append(lat).append(",").append(lng).toString();

        // Uses the platform default charset; the space becomes "+" and the comma and parentheses
        // are percent-encoded, e.g. "47.2%2C-1.55+%28Parc%29".
        return URLEncoder.encode(
                new StringBuilder()
                .append(latlong)
                .append(" (")
                .append(label)
                .append(")")
                .toString()
        );
    }

    /**
     * <p>Checks if a String equals one of the given Strings, ignoring case.</p>
     *
     * @param str   the String to check
     * @param searchList   the Strings to compare with
     *
     * @return true if one of the Strings equals str irrespective of
     * case, otherwise false.
     */
    public static boolean containsIgnoreCase(String str, String[] searchList) {
        boolean contains = false;
        // str must not be null; an empty searchList returns false, and null entries never match.
        for (int i = 0; i < searchList.length; i++) {
            if (str.equalsIgnoreCase(searchList[i])) {
                contains = true;
                break;
            }
        }

        return contains;
    }
}
