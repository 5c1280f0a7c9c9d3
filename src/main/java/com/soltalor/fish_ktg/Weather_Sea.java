/*
 * Holds fourteen String values, grouped by prefix into day, am and pm sets, each with a public
 * setter and a package-private getter. Only classes in this package can read the values back.
 * Nothing is checked or converted on the way in or out.
 */
package com.soltalor.fish_ktg;

public class Weather_Sea {

    /**
     * Every field starts null and is returned exactly as stored, so a getter called before its
     * setter yields null.
     */
    private String dayIcon, dayText, dayPago, day;
    private String amIcon, amText, pmIcon, pmText;
    private String amNW, pmNW, amSpeed, pmSpeed, amPago, pmPago;


    String getDay() {

        return day;
    }

    public void setDay(String day) {

        this.day = day;
    }

    String getAmIcon() {

        return amIcon;
    }

    public void setAmIcon(String amIcon) {

        this.amIcon = amIcon;
    }
    String getAmText() {

        return amText;
    }

    public void setAmText(String amText) {

        this.amText = amText;
    }

    String getPmIcon() {

        return pmIcon;
    }

    public void setPmIcon(String pmIcon) {

        this.pmIcon = pmIcon;
    }

    String getPmText() {

        return pmText;
    }

    public void setPmText(String pmText) {

        this.pmText = pmText;
    }

    String getAmNW() {

        return amNW;
    }

    public void setAmNW(String amNW) {

        this.amNW = amNW;
    }

    String getPmNW() {

        return pmNW;
    }

    public void setPmNW(String pmNW) {

        this.pmNW = pmNW;
    }

    String getAmSpeed() {

        return amSpeed;
    }

    public void setAmSpeed(String amSpeed) {

        this.amSpeed = amSpeed;
    }

    String getPmSpeed() {

        return pmSpeed;
    }

    public void setPmSpeed(String pmSpeed) {

        this.pmSpeed = pmSpeed;
    }

    String getAmPago() {

        return amPago;
    }

    public void setAmPago(String amPago) {

        this.amPago = amPago;
    }

    String getPmPago() {

        return pmPago;
    }

    public void setPmPago(String pmPago) {

        this.pmPago = pmPago;
    }

    String getDayIcon() {

        return dayIcon;
    }

    public void setDayIcon(String dayIcon) {

        this.dayIcon = dayIcon;
    }

    String getDayText() {

        return dayText;
    }

    public void setDayText(String dayText) {

        this.dayText = dayText;
    }

    String getDayPago() {

        return dayPago;
    }

    public void setDayPago(String dayPago) {

        this.dayPago = dayPago;
    }

}
