package com.galromex.fanrencash.utils;

public class Utils {

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0. Above 0 when
     * a is newer, below 0 when b is, 0 when equal.
     */
    public static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // Example: 1.2 and 1.2.0 are equal. 1.10 against 1.9 gives above 0, since 10 > 9.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // An empty or non-numeric part, as in "1..2" or "1.2b", throws NumberFormatException.
            int numA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int numB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (numA != numB) {
                return Integer.compare(numA, numB);
            }
        }
        return 0;
    }
}
