/*
 * Static helpers that set up Robolectric's shadows as a device with Google Play would. They
 * provide Play services, a Google account, a bindable billing service, a delivered main expansion
 * file and its unpacked files. waitFor lets tests wait for background-thread work while
 * main-looper tasks keep running.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.vending.expansion.downloader.l;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The host's part, as a device with Google Play would play it. */
final class Host {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(gms);
    }

    static void addGoogleAccount() {
        shadowOf(AccountManager.get(app())).addAccount(new Account("player@example.com", "com.google"));
    }

    /** Binds the Play Store's billing service to the billing intent. */
    static <T extends PlayStoreBillingService> T bindBilling(T billing) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        // Without this resolve info, IabHelper.startSetup finds no service for the intent and
        // reports billing unavailable; the next call makes bindService connect to the given
        // object.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", info.serviceInfo.name), billing);
        return billing;
    }

    /** The main expansion file as Google Play delivers it: its exact size, ending in a zip. */
    static void deliverExpansionFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Each entry's content is its own name's bytes; try-with-resources finishes the zip before
        // its bytes are read.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : BuildSettings.unpacked_fileList) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
            }
        }
        ShadowEnvironment.addExternalDir("storage");
        // Only the first listed file is delivered.
        AssetDownloaderActivity.XAPKFile xf = BuildSettings.XAPKOBB_FILE[0];
        File obb = new File(app().getObbDir(), l.a(app(), xf.mIsBase, xf.mFileVersion));
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            // The zip goes at the end after padding, so the file has exactly mFileSize bytes: for
            // a 1,000-byte size and a 200-byte zip, 800 bytes come first. mFileSize must be at
            // least the zip's length.
            file.setLength(xf.mFileSize - bytes.size());
            file.seek(xf.mFileSize - bytes.size());
            file.write(bytes.toByteArray());
        }
    }

    /** A device with Google Play services, a Google account and the expansion files unpacked. */
    static void googleDevice() throws IOException {
        installPlayServices();
        addGoogleAccount();
        deliverExpansionFile();
        File folder = new File(AssetDownloaderActivity.getInstallPath(app()));
        folder.mkdirs();
        for (String name : BuildSettings.unpacked_fileList) {
            // Empty files are enough, since expansionFilesUnpacked only checks that each name is a
            // file.
            new File(folder, name).createNewFile();
        }
    }

    /** Runs the main looper until the condition holds, for work that finishes on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds, each running the looper and sleeping 10 ms, allow roughly five seconds
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
