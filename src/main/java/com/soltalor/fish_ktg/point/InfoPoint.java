/*
 * Holds one point from the raw JSON file as six immutable strings, with the coordinates kept
 * unparsed. FishPointActivity turns latitude and longitude into numbers only when it builds the
 * cluster items.
 */
package com.soltalor.fish_ktg.point;

class InfoPoint {
    private final String GID, POINT_NM, SEASIDE, LATITUDE, LONGTITUDE, INFO_GID;

    InfoPoint(String GID, String POINT_NM, String SEASIDE, String LATITUDE, String LONGTITUDE, String INFO_GID) {
        this.GID = GID;
        this.POINT_NM = POINT_NM;
        this.SEASIDE = SEASIDE;
        this.LATITUDE = LATITUDE;
        this.LONGTITUDE = LONGTITUDE;
        this.INFO_GID = INFO_GID;
    }

    String getGID() {
        return GID;
    }

    String getPOINT_NM() {
        return POINT_NM;
    }

    String getSEASIDE() {
        return SEASIDE;
    }

    String getLATITUDE() {
        return LATITUDE;
    }

    String getLONGTITUDE() {
        return LONGTITUDE;
    }

    String getINFO_GID() {
        return INFO_GID;
    }
}
