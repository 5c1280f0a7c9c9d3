/*
 * Plain data holder that Gson fills from each element of the response array, matching fields by
 * name.
 */
package com.soltalor.fish_ktg.cross_searoad;

class PostSplit {
    String pThisDate;
    String pMul;
    String pSplit;
    String pMoon;
    String pSun;
}
