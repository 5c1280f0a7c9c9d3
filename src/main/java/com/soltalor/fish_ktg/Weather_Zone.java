/*
 * Holds one weather entry for a zone, all set in the constructor, plus a section-header flag that
 * starts false and can only be switched on. compareTo orders entries by category alone, so sorting
 * a list puts entries with the same category together.
 */
package com.soltalor.fish_ktg;

public class Weather_Zone implements Comparable<Weather_Zone> {

    private final String yymmdd;
    private final String category;
    private final String obj_hh;
    private final String obj_sky;
    private final String obj_skycode;
    /**
     * The temperature is the only value held as an int; every other reading stays a String.
     */
    private final int obj_temp;
    private final String obj_rainamt;
    private final String obj_winddir;
    private final String obj_windspd;
    private final String obj_humidity;
    private final String obj_waveht;
    private final String obj_wavedir;
    private final String obj_waveprd;
    private final String obj_rain;

    /**
     * The only mutable field: the constructor sets it false, and setToSectionHeader can only set
     * it to true.
     */
    private boolean isSectionHeader;

    public Weather_Zone(String yymmdd, String category, String obj_hh, String obj_sky, String obj_skycode, int obj_temp, String obj_rainamt, String obj_winddir, String obj_windspd, String obj_humidity, String obj_waveht, String obj_wavedir, String obj_waveprd, String obj_rain) {
        this.yymmdd = yymmdd;
        this.category = category;
        this.obj_hh = obj_hh;
        this.obj_sky = obj_sky;
        this.obj_skycode = obj_skycode;
        this.obj_temp = obj_temp;
        this.obj_rainamt = obj_rainamt;
        this.obj_winddir = obj_winddir;
        this.obj_windspd = obj_windspd;
        this.obj_humidity = obj_humidity;
        this.obj_waveht = obj_waveht;
        this.obj_wavedir = obj_wavedir;
        this.obj_waveprd = obj_waveprd;
        this.obj_rain = obj_rain;

        this.isSectionHeader = false;
    }

    public String getYymmdd() {
        return yymmdd;
    }

    /**
     * Getters without the public modifier are package-private and reachable only from
     * com.soltalor.fish_ktg.
     */
    String getObj_hh() {
        return obj_hh;
    }

    String getObj_sky() {
        return obj_sky;
    }

    String getObj_skycode() {
        return obj_skycode;
    }

    public int getObj_temp() {
        return obj_temp;
    }

    String getObj_rainamt() {
        return obj_rainamt;
    }

    String getObj_winddir() {
        return obj_winddir;
    }

    String getObj_waveht() {
        return obj_waveht;
    }

    String getObj_wavedir() {
        return obj_wavedir;
    }

    String getObj_waveprd() {
        return obj_waveprd;
    }

    String getObj_rain() {
        return obj_rain;
    }

    String getObj_windspd() {
        return obj_windspd;
    }

    String getObj_humidity() {
        return obj_humidity;
    }

    public String getCategory() {
        return category;
    }

    public void setToSectionHeader() {
        this.isSectionHeader = true;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    @Override
    public int compareTo(Weather_Zone o) {
        // Uses String ordering on category only, so two entries with the same category return 0
        // even when their other fields differ; a stable sort such as Collections.sort keeps their
        // existing order, and a null category on either side throws NullPointerException.
        return this.category.compareTo(o.category);
    }
}
