/*
 * Immutable record for one CCTV camera that holds an index, display name, address, stream URL and
 * latitude/longitude. All values are fixed at construction and read through getters.
 */
package com.soltalor.fish_ktg.cctv;

public class InfoCCTV {
    private final int cctv_idx;
    private final String cctv_name;
    private final String cctv_addr;
    private final String cctv_url;
    private final double cctv_lat;
    private final double cctv_lon;

    /**
     * The constructor is package-private, so only classes in the cctv package can create entries,
     * and none of the arguments is checked.
     */
    InfoCCTV(int cctv_idx, String cctv_name, String cctv_addr, String cctv_url, double cctv_lat, double cctv_lon) {
        this.cctv_idx = cctv_idx;
        this.cctv_name = cctv_name;
        this.cctv_addr = cctv_addr;
        this.cctv_url = cctv_url;
        this.cctv_lat = cctv_lat;
        this.cctv_lon = cctv_lon;
    }

    public int getCctv_idx() {
        return cctv_idx;
    }
    public String getCctv_name() {
        return cctv_name;
    }
    public String getCctv_addr() {
        return cctv_addr;
    }
    public String getCctv_url() {
        return cctv_url;
    }
    public double getCctv_lat() {
        return cctv_lat;
    }
    public double getCctv_lon() {
        return cctv_lon;
    }

}
