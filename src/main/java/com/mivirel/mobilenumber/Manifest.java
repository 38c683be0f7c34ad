/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.mivirel.mobilenumber;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mivirel.mobilenumber.permission.C2D_MESSAGE";
    }
}
