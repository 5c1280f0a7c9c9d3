/*
 * Extends InfoClass with a database row id and a setter for each field except choseong, so a
 * stored row can be read into it one field at a time.
 */
package com.soltalor.fish_ktg.database;

import com.soltalor.fish_ktg.InfoClass;

/**
 * A saved favourite: a place plus the row id it has in the database.
 */
public class Planet extends InfoClass {
    /**
     * Starts at 0, the int default, until setId is called.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setArea_num(String area_num) {
        this.area_num = area_num;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
