package com.soltalor.fish_ktg.gisangcheong;

import android.os.Bundle;

import com.soltalor.fish_ktg.WindyActivity;

/**
 * The Korea Meteorological Administration's marine forecast page, shown by WindyActivity.
 */
public class WeatherKMActivity extends WindyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WindyActivity reads its title and page from these extras in onCreate.
        getIntent().putExtra("title", "기상청 해상예보");
        getIntent().putExtra("param", "https://www.weather.go.kr/w/ocean/forecast/daily-forecast.do");
        super.onCreate(savedInstanceState);
    }
}
