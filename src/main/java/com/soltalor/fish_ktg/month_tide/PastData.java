/*
 * Builds the selectable years and months from the current year back to 2018, once per instance.
 * Field initializers run in textual order, so YEAR is set before the two anonymous list subclasses
 * read it in their instance initializers. monthList holds twelve Past entries per year, "01" to
 * "12", newest year first, and yearList holds the matching "YYYY년" labels. With a current year of
 * 2020, that gives 36 months and the labels 2020년, 2019년 and 2018년.
 */
package com.soltalor.fish_ktg.month_tide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PastData {
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy");
    long mNow = System.currentTimeMillis();
    Date mDate = new Date(mNow);
    String YEAR = mFormat.format(mDate);
    private final List<Past> monthList = new ArrayList<Past>() {{
        for (int i = Integer.parseInt(YEAR); i >= 2018; i--) {
            add(new Past(String.valueOf(i), "01"));
            add(new Past(String.valueOf(i), "02"));
            add(new Past(String.valueOf(i), "03"));
            add(new Past(String.valueOf(i), "04"));
            add(new Past(String.valueOf(i), "05"));
            add(new Past(String.valueOf(i), "06"));
            add(new Past(String.valueOf(i), "07"));
            add(new Past(String.valueOf(i), "08"));
            add(new Past(String.valueOf(i), "09"));
            add(new Past(String.valueOf(i), "10"));
            add(new Past(String.valueOf(i), "11"));
            add(new Past(String.valueOf(i), "12"));
        }
    }};
    private final List<String> yearList = new ArrayList<String>() {{
        for (int i = Integer.parseInt(YEAR); i >= 2018; i--) {
            add(i + "년");
        }
    }};

    /**
     * Returns the list itself, so any change a caller makes is seen by this instance.
     */
    public List<Past> getMonthList() {
        return monthList;
    }

    public List<String> getYearList() {
        return yearList;
    }
}
