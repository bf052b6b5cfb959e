/*
 * Stand-in for the expansion downloader library's file helpers (Helpers, under the short name the
 * app was built against): the expansion file's name and whether it lies in the app's OBB folder.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class l {
    /** The name Google Play gives an expansion file: main.VERSION.PACKAGE.obb, or patch.… */
    public static String a(Context context, boolean main, int version) {
        return (main ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
    }

    /** True when the file lies in the app's OBB folder with exactly that size. */
    public static boolean a(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(context.getObbDir(), fileName);
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }
}
