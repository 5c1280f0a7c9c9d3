/*
 * Holds one place's name, area name and number, address, zone, contact code and coordinates as
 * plain strings, read through getters only. Planet, in another package, writes the same protected
 * fields through its setters.
 */
package com.soltalor.fish_ktg;

/**
 * One place of res/raw/location_items_json. Coordinates are kept as the strings the JSON holds.
 */
public class InfoClass {
    protected String name;
    protected String area_name;
    protected String area_num;
    protected String addr;
    protected String zone;
    protected String contact;
    protected String latitude;
    protected String longitude;
    protected String choseong;

    /**
     * Lets a subclass such as Planet start with every field null and fill the fields one by one
     * through its own setters.
     */
    protected InfoClass() {
    }

    /**
     * Stores each argument unchanged and checks none of them, so a null or empty string comes back
     * as is from its getter.
     */
    public InfoClass(String name, String area_name, String area_num, String addr, String zone,
                     String contact, String latitude, String longitude, String choseong) {
        this.name = name;
        this.area_name = area_name;
        this.area_num = area_num;
        this.addr = addr;
        this.zone = zone;
        this.contact = contact;
        this.latitude = latitude;
        this.longitude = longitude;
        this.choseong = choseong;
    }

    public String getName() {
        return name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_num() {
        return area_num;
    }

    public String getAddr() {
        return addr;
    }

    public String getZone() {
        return zone;
    }

    public String getContact() {
        return contact;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
