/*
 * Holds one permission name constant for the Getui push service.
 */
package com.galromex.fanrencash;

public final class Manifest {
    public static final class permission {
        public static final String fanrencash = "getui.permission.GetuiService.com.zdh.fanrencash";
    }
}
