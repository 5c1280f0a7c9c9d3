/*
 * Holds one year and month pair as strings, as PastData builds them with two-digit months from
 * "01" to "12".
 */
package com.soltalor.fish_ktg.month_tide;

public class Past {
    private String YYYY;
    private String MM;

    // 생성자
    Past(String year, String month) {
        this.YYYY = year;
        this.MM = month;
    }

    //Getter Setter 함수
    String getYYYY() {
        return YYYY;
    }

    public void setYYYY(String YYYY) {
        this.YYYY = YYYY;
    }

    String getMM() {
        return MM;
    }

    public void setMM(String month) {
        this.MM = month;
    }
}
