/*
 * Holds the name of the app's own C2D_MESSAGE permission as a constant.
 */
package com.lormetia.frontback;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.lormetia.frontback.permission.C2D_MESSAGE";
    }
}
