/*
 * Wraps the favorites table for the screens that use it. A caller builds one adapter per use,
 * calls openDB to get a writable database, then calls add, retrieve, delete or deleteAll, then
 * closeDB. Each data method works on the db field that openDB sets, and if openDB failed that
 * field stays null. add, delete and deleteAll catch their failures and return false, while
 * retrieve lets them through.
 */
package com.soltalor.fish_ktg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter {

    private Context context;
    private DBHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context){
        this.context = context;
        helper = new DBHelper(context);
    }

    public void openDB(){
        try{
            // On the first open of a new database file this runs DBHelper.onCreate, which creates
            // the table.
            db = helper.getWritableDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void closeDB(){
        try{
            // Closing the helper closes the database it opened, so callers read and close any
            // cursor from retrieve before this.
            helper.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //planet 데이터 생성(add)
    public boolean add(String name, String areaname, String areanum, String addr, String zone, String contact, String latitude, String longitude){
        try{
            ContentValues cVals = new ContentValues();
            cVals.put(Constants.NAME, name);
            cVals.put(Constants.AREANAME, areaname);
            cVals.put(Constants.AREANUM, areanum);
            cVals.put(Constants.ADDR, addr);
            cVals.put(Constants.ZONE, zone);
            cVals.put(Constants.CONTACT, contact);
            cVals.put(Constants.LATITUDE, latitude);
            cVals.put(Constants.LONGITUDE, longitude);
            // ROW_ID is passed as the null-column hack, and the new row id that insert returns is
            // not used.
            db.insert(Constants.TB_NAME, Constants.ROW_ID, cVals);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    //planet 데이터 읽기(retrieve)
    public Cursor retrieve(){
        String[] Columns = new String[] {Constants.ROW_ID, Constants.NAME, Constants.AREANAME, Constants.AREANUM, Constants.ADDR, Constants.ZONE, Constants.CONTACT, Constants.LATITUDE, Constants.LONGITUDE};
        // With no selection or ordering, every row is returned. Cursor indexes 0 to 8 follow the
        // Columns array, so column 0 is the id and column 8 is the longitude.
        return  db.query(Constants.TB_NAME, Columns, null, null, null, null, null, null);
    }

    //planet 데이터 삭제(delete)
    boolean delete(int rowId){
        try {
            // The id is bound to the ? placeholder, and cnt counts the rows removed. An id with no
            // matching row gives 0, so the method returns false.
            int cnt = db.delete(Constants.TB_NAME, Constants.ROW_ID+"="+"?", new String[]{String.valueOf(rowId)});
            if(cnt > 0){
                return true;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //planet 데이터 모두 삭제(deleteAll)
    boolean deleteAll(){
        try {
            // Empties the table but keeps it, and returns true even when the table had no rows.
            db.execSQL("delete from " + Constants.TB_NAME);
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
