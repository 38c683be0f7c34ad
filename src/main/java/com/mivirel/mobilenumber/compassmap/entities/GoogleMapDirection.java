/*
 * Reads a Directions API XML answer by walking the DOM from the root into its first route element
 * and that route's first leg. getDirection goes through the leg's step children in document order
 * and decodes each step's encoded polyline into one growing point list. getDurationText returns
 * the leg's duration text. child returns the first direct child element with a given name, or
 * null, so a missing element throws a NullPointerException in the caller.
 */
package com.mivirel.mobilenumber.compassmap.entities;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;

/** Reads the route of a Directions API XML answer (first route, first leg). */
public class GoogleMapDirection {

    /** The route's points in order, decoded from each step's polyline. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        // Only direct children of the leg are visited, in document order, so the points follow the
        // route from start to end.
        for (Node n = leg(doc).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("step")) {
                decodePoly(child(child((Element) n, "polyline"), "points").getTextContent(), points);
            }
        }
        return points;
    }

    public String getDurationText(Document doc) {
        return child(child(leg(doc), "duration"), "text").getTextContent();
    }

    private Element leg(Document doc) {
        return child(child(doc.getDocumentElement(), "route"), "leg");
    }

    private Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Encoded polyline algorithm: zig-zag deltas of lat/lng * 1e5 in 5-bit chunks. */
    private void decodePoly(String encoded, ArrayList<LatLng> points) {
        int index = 0;
        int lat = 0;
        int lng = 0;
        // Each point is two varints, latitude then longitude, so a call starts from zero and
        // decodes pairs until the string ends.
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Each character minus 63 gives a 6-bit chunk. The low 5 bits are data and bit
                    // 0x20 says another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag decoding: an odd result is negative. Example: result 3 gives ~1, that is
                // -2, and result 4 gives 2.
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Values after the first point are deltas, so they are added to the running totals.
            lat += value[0];
            lng += value[1];
            // Example: a running total of 3850000 becomes 38.5 degrees.
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
    }
}
