package com.dravidor.android.Ascension;

import com.google.android.vending.expansion.downloader.a.p;

/**
 * The download service for the expansion files, run by the downloader.
 */
public class AssetDownloaderService extends p {
}
