/*
 * When any expansion file listed in BuildSettings.XAPKOBB_FILE fails the l.a check, onCreate
 * registers for state broadcasts and starts the download service. Otherwise a background thread
 * unzips every main file from the OBB folder into getInstallPath(). The outcome is posted back to
 * the UI thread. That thread opens PlaydekActivity and finishes only when no IOException occurred
 * and every name in BuildSettings.unpacked_fileList exists as a file; otherwise it shows a
 * failure. mStatusText is the only view, and every status message goes to it.
 */
package com.dravidor.android.Ascension;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.a.p;
import com.google.android.vending.expansion.downloader.l;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Gets the expansion files ready: unpacks a delivered main file into getInstallPath() and starts
 * the game, or has the downloader fetch what is missing and shows what it reports.
 */
public class AssetDownloaderActivity extends Activity {
	private static final String TAG = "AssetDownloaderActivity";

	/**
	 * One expansion file as Google Play delivers it: main or patch, its version and its exact size.
	 */
	public static class XAPKFile {
		public final boolean mIsBase;
		public final int mFileVersion;
		public final long mFileSize;

		public XAPKFile(boolean isBase, int fileVersion, long fileSize) {
			mIsBase = isBase;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	private TextView mStatusText;

	private final BroadcastReceiver mDownloadStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state = intent.getIntExtra(p.EXTRA_STATE, 0);
			Log.i(TAG, "download state: " + state);
			// Only STATE_FAILED_UNLICENSED gets its own message; every other state, including a
			// missing extra read as 0, shows download_failed.
			mStatusText.setText(state == p.STATE_FAILED_UNLICENSED ? R.string.download_unlicensed : R.string.download_failed);
		}
	};

	public static String getInstallPath(Context context) {
		// Nothing here creates this folder; unzip makes it through getParentFile().mkdirs() on the
		// first entry.
		return new File(context.getFilesDir(), "expansion").getAbsolutePath();
	}

	public static boolean expansionFilesUnpacked(String path) {
		// An empty list yields true. Only existence as a regular file is checked, not size or
		// content, so empty files pass.
		for (String name : BuildSettings.unpacked_fileList) {
			if (!new File(path, name).isFile()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStatusText = new TextView(this);
		setContentView(mStatusText);

		for (XAPKFile xf : BuildSettings.XAPKOBB_FILE) {
			// Stops at the first file whose check returns false and returns without unpacking
			// anything.
			if (!l.a(this, l.a(this, xf.mIsBase, xf.mFileVersion), xf.mFileSize, false)) {
				startDownload();
				return;
			}
		}
		mStatusText.setText(R.string.unpacking);
		// Unzipping can be slow, so it runs on a plain thread; unpack posts its outcome back with
		// runOnUiThread because views may only change on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				unpack();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		try {
			// The receiver is registered only in startDownload, so when the files were already
			// present this throws IllegalArgumentException, which is ignored.
			unregisterReceiver(mDownloadStateReceiver);
		} catch (IllegalArgumentException notRegistered) {
		}
		super.onDestroy();
	}

	private void startDownload() {
		mStatusText.setText(R.string.downloading);
		// Registered before the service starts, so state broadcasts sent as soon as it runs reach
		// the receiver.
		registerReceiver(mDownloadStateReceiver, new IntentFilter(p.ACTION_DOWNLOAD_STATE));
		try {
			p.startDownloadServiceIfRequired(this, getIntent(), AssetDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			// The status then stays on downloading unless a state broadcast arrives.
			Log.e(TAG, "Cannot find own package: " + e.getMessage());
		}
	}

	/**
	 * Writes the main files' entries into the install folder; runs off the UI thread.
	 */
	private void unpack() {
		final String installPath = getInstallPath(this);
		String error = null;
		try {
			for (XAPKFile xf : BuildSettings.XAPKOBB_FILE) {
				if (xf.mIsBase) {
					// Every main file unpacks into the same folder, so a later file overwrites
					// same-named entries of an earlier one.
					unzip(new File(getObbDir(), l.a(this, true, xf.mFileVersion)), new File(installPath));
				}
			}
		} catch (IOException e) {
			error = e.toString();
		}
		// Copied into a final local so the UI-thread runnable can read it.
		final String failure = error;
		runOnUiThread(new Runnable() {
			public void run() {
				// The file check catches an archive that unzipped without error but lacked a
				// listed name.
				if (failure == null && expansionFilesUnpacked(installPath)) {
					startActivity(new Intent(AssetDownloaderActivity.this, PlaydekActivity.class));
					finish();
				} else {
					Log.e(TAG, "unpacking failed: " + failure);
					mStatusText.setText(R.string.unpack_failed);
				}
			}
		});
	}

	private static void unzip(File zip, File folder) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			// One 64 KiB buffer is reused for every entry.
			byte[] buffer = new byte[64 * 1024];
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names are taken as paths relative to folder, so names with slashes land in
				// subfolders.
				File target = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Also creates the install folder itself, so archives without directory entries
				// still unpack.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					// Closing both streams in finally keeps a failed write from leaving the
					// entry's streams open.
					out.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}
}
