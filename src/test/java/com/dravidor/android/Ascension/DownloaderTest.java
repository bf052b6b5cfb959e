/*
 * Robolectric tests of the expansion-file path. With the main file delivered,
 * AssetDownloaderActivity unpacks it and opens PlaydekActivity. With nothing delivered, it starts
 * AssetDownloaderService and shows the state the service broadcasts. DownloadBroadcastReceiver is
 * expected to start the service for this package but not for an unknown one.
 */
package com.dravidor.android.Ascension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    @Test
    public void deliveredFileIsUnpackedAndTheGameStarts() throws Exception {
        Host.deliverExpansionFile();
        AssetDownloaderActivity activity = Robolectric.buildActivity(AssetDownloaderActivity.class).setup().get();

        // Unpacking runs on its own thread and posts back, so the test polls until finish is
        // called instead of idling once.
        Host.waitFor(activity::isFinishing);
        assertTrue(AssetDownloaderActivity.expansionFilesUnpacked(AssetDownloaderActivity.getInstallPath(activity)));
        assertEquals(PlaydekActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFileIsDownloadedAndTheRefusedLicenceShown() {
        AssetDownloaderActivity activity = Robolectric.buildActivity(AssetDownloaderActivity.class).setup().get();

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(AssetDownloaderService.class.getName(), started.getComponent().getClassName());
        // Running the start command is what produces the state broadcast; this test expects the
        // unlicensed state.
        Robolectric.buildService(AssetDownloaderService.class, started).create().startCommand(0, 1);
        // Delivers the queued broadcast to the activity's receiver on the main looper.
        shadowOf(activity.getMainLooper()).idle();
        TextView status = (TextView) shadowOf(activity).getContentView();
        assertEquals(activity.getString(R.string.download_unlicensed), status.getText().toString());
    }

    @Test
    public void downloadAlarmStartsTheServiceAndAnUnknownPackageIsOnlyLogged() {
        new DownloadBroadcastReceiver().onReceive(Host.app(), new Intent());
        assertEquals(AssetDownloaderService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());

        ContextWrapper unknown = new ContextWrapper(Host.app()) {
            @Override
            public String getPackageName() {
                return "com.example.unknown";
            }
        };
        // Only getPackageName differs, so the receiver's lookup of its own package fails; the test
        // expects no exception to escape.
        new DownloadBroadcastReceiver().onReceive(unknown, new Intent());
        // getNextStartedService removes what it returns, so the first call consumed the earlier
        // start and null means this call started nothing.
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }
}
