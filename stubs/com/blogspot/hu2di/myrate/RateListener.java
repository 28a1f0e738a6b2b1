/*
 * Replacement for the rating dialog library com.blogspot.hu2di.myrate, which no registry here
 * serves: the callbacks MyRate makes, one for each number of stars chosen.
 */
package com.blogspot.hu2di.myrate;

public interface RateListener {
    void oneStar();

    void twoStars();

    void threeStars();

    void fourStars();

    void fiveStars();
}
