/*
 * Names the favorites database, its one table and its column keys, plus the SQL that creates and
 * drops that table. The column order in CREATE_TB is the order that DBAdapter.retrieve projects
 * and FavoriteActivity reads by index.
 */
package com.soltalor.fish_ktg.database;

public class Constants {
    static final String ROW_ID = "id";
    static final String NAME = "name";
    static final String AREANAME = "areaname";
    static final String AREANUM = "areanum";
    static final String ADDR = "addr";
    static final String ZONE = "zone";
    static final String CONTACT = "contact";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";

    static final String DB_NAME = "ee_DB";
    static final String TB_NAME = "ee_TB";

    static final String CREATE_TB = "CREATE TABLE ee_TB(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL, areaname TEXT, areanum TEXT, addr TEXT, zone TEXT, contact TEXT, latitude TEXT, longitude TEXT);";

    static final String DROP_TB = "DROP TABLE IF EXISTS ee_TB";

    /**
     * DBHelper passes this to SQLiteOpenHelper. Raising it runs onUpgrade, which drops and
     * recreates the table, so every saved row is lost.
     */
    static final int DB_VERSION = 1;
}
