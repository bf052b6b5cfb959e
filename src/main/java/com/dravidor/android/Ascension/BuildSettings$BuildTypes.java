package com.dravidor.android.Ascension;

/**
 * Integer codes for BuildSettings.BuildType, where only the static constants are read.
 */
public class BuildSettings$BuildTypes {
    public static final int DEBUG = 0;
    public static final int RELEASE = 1;
    final BuildSettings buildSettings;

    public BuildSettings$BuildTypes(BuildSettings buildsettings) {
        buildSettings = buildsettings;
    }
}
