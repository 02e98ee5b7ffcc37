// Stand-in for the Octopus ad SDK (com.octopus.ad): only the members the Octopus custom adapter (com/velrilio/octopus)
// calls. It has no ad sources: it loads and shows nothing.
package com.octopus.ad.model;

/** A position; coordinateType 0 = WGS-84, 1 = GCJ-02, 2 = BD-09. */
public class OctLocation {
    private final double longitude;
    private final double latitude;
    private final int coordinateType;
    private final long time;

    public OctLocation(double longitude, double latitude, int coordinateType, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coordinateType = coordinateType;
        this.time = time;
    }

    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public int getCoordinateType() { return coordinateType; }
    public long getTime() { return time; }
}
