package com.dravidor.android.Ascension;

/**
 * Integer codes for BuildForGPU. Only GPU_NATIVE changes which expansion file array is chosen.
 */
public class BuildSettings$GPUTypes {
    public static final int GPU_GLES3 = 2;
    public static final int GPU_NATIVE = 1;
    public static final int GPU_UNIVERSAL = 0;
    final BuildSettings buildSettings;

    public BuildSettings$GPUTypes(BuildSettings buildsettings) {
        buildSettings = buildsettings;
    }
}
