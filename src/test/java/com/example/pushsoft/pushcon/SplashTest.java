/*
 * Runs SplashActivity against the test server set to report version 2.0 and follows the update
 * offer it shows. After the splash delay the latest dialog carries the offer: confirm starts
 * DownloadService and a progress dialog, while cancel finishes the splash and opens Login. The
 * download test starts the service itself, polls for the install intent, then compares the saved
 * apk with the bytes the server serves. The last test also covers removed storage, a server that
 * does not answer and a missing network.
 */
package com.example.pushsoft.pushcon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Service.DownloadService;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {
    /** Splash against a server that offers version 2.0: the update dialog. */
    private Dialog updateDialog(SplashActivity splash) {
        // Advancing 1.8 s lets the splash send its version request and show the result; the test
        // fails here if no dialog is up.
        wait(1800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private SplashActivity openWithNewerVersion() throws Exception {
        startServer("2.0");
        return start(SplashActivity.class, null);
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        SplashActivity splash = openWithNewerVersion();
        Dialog dialog = updateDialog(splash);
        // The expected text comes from the same request the splash makes, so the check holds for
        // whatever update text the server returns.
        String text = new JSONObject(GetHttpUrl.sendPosMethod("Login/ChechVersion", "")).getString("UpdateText");
        assertEquals("发现新版本 2.0", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.update_text)).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void confirmDownloadsTheApkAndInstallsIt() throws Exception {
        SplashActivity splash = openWithNewerVersion();
        updateDialog(splash).findViewById(R.id.update_version_Confirm).performClick();
        // Robolectric only records the service start, so the test runs DownloadService itself with
        // this same intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // the device's part: the service runs the intent on its own thread
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent install = null;
        // Up to 250 rounds of 20 ms, about 5 s in all. The download runs on the service's own
        // thread and the install activity starts only when it ends, so each round runs queued
        // main-thread work before looking.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/pushconApp.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        try (InputStream served = new URL(server.base() + "Apk/pushconApp.apk").openStream()) {
            // Byte equality with a fresh fetch of the served file shows the whole apk was written;
            // the progress dialog must be gone afterwards.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancelOpensLogin_unmountedStorageAndNoNetworkGiveToasts() throws Exception {
        SplashActivity splash = openWithNewerVersion();
        // With storage marked removed, confirm must show SD_Err and start no service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        updateDialog(splash).findViewById(R.id.update_version_Confirm).performClick();
        assertEquals(splash.getString(R.string.SD_Err), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedService());

        SplashActivity other = start(SplashActivity.class, null);
        updateDialog(other).findViewById(R.id.update_version_Cancel).performClick();
        assertTrue(other.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        server.stop(); // no answer to the version check: on to Login all the same
        SplashActivity unanswered = start(SplashActivity.class, null);
        wait(1800);
        assertEquals(LoginActivity.class.getName(), shadowOf(unanswered).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the splash shows checkNetwork and stays open instead of moving
        // on.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity offline = start(SplashActivity.class, null);
        wait(1800);
        assertEquals(offline.getString(R.string.checkNetwork), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }
}
