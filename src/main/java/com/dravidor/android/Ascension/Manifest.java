/*
 * Permission name strings kept as compile-time constants, grouped under the nested class
 * permission.
 */
package com.dravidor.android.Ascension;

/**
 * The permission names are in Manifest.permission.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dravidor.android.Ascension.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.dravidor.android.Ascension.permission.RECEIVE_ADM_MESSAGE";
    }
}
