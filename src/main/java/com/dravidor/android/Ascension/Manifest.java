package com.dravidor.android.Ascension;

/**
 * This class is empty, and the permission names are in Manifest$permission.
 */
public final class Manifest {
}
