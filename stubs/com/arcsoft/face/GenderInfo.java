/*
 * Stand-in for ArcFace's GenderInfo: the gender estimated for one face, 0 male and 1 female.
 */
package com.arcsoft.face;

public class GenderInfo {

    private final int gender;

    GenderInfo(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
