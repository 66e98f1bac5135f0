package com.motorola.funlight;

/** Stand-in for Motorola's FunLight API: the phone's light regions, kept as set. */
public class FunLight {

    private static final Region[] regions = new Region[8];

    public static Region getRegion(int id) {
        if (regions[id] == null) {
            regions[id] = new Region();
        }
        return regions[id];
    }

    /** Gives the lights back to the phone. */
    public static void releaseControl() {
        for (int i = 0; i < regions.length; i++) {
            if (regions[i] != null) {
                regions[i].controlled = false;
            }
        }
    }
}
