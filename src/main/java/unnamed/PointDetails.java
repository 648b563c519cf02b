/*
 * Six address parts, each read through a getter that renames it: s through getStart, e through
 * getEnd, and c, p, d and l through the country, postal code, district and locality getters. There
 * are no setters.
 */
package unnamed;

/** The address part of a Fermopoint pickup point (s street, e extra line, c country, p postal code, d district, l locality). */
public class PointDetails {

    private String s;
    private String e;
    private String c;
    private String p;
    private String d;
    private String l;

    public String getStart() {
        return s;
    }

    public String getEnd() {
        return e;
    }

    public String getCountry() {
        return c;
    }

    public String getPostalCode() {
        return p;
    }

    public String getDistrict() {
        return d;
    }

    public String getLocality() {
        return l;
    }
}
