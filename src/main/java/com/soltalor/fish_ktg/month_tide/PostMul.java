/*
 * Gson fills these fields by name from each object in the month array.
 */
package com.soltalor.fish_ktg.month_tide;

public class PostMul {

    String pThisDate; // 날짜
    String pMul;  // 물때
    String pMoon; // 달
    String pSun; // 해
    String pTime1;
    String pTime2;
    String pTime3;
    String pTime4;
}
