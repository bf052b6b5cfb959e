package com.dravidor.android.Ascension;

/**
 * One expansion file as Google Play delivers it: main or patch, its version and its exact size.
 */
public class AssetDownloaderActivity$XAPKFile {
    public final boolean mIsBase;
    public final int mFileVersion;
    public final long mFileSize;

    public AssetDownloaderActivity$XAPKFile(boolean isBase, int fileVersion, long fileSize) {
        mIsBase = isBase;
        mFileVersion = fileVersion;
        mFileSize = fileSize;
    }
}
