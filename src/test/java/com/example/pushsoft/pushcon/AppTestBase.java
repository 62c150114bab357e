package com.example.pushsoft.pushcon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pushconserver.StandInServer;

/**
 * Runs the app as the device would: the server stand-in on this machine is the server setting,
 * storage is mounted, and each started activity gets the connectivity broadcast after it registered
 * its receiver (as Android delivers the sticky one). AsyncTasks run when settle() says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected PausedExecutorService executor;
    protected Application app;

    @Before
    public void startDevice() throws Exception {
        startServer(null);
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer() {
        server.stop();
        executor.shutdown();
    }

    /** Starts the stand-in reporting this version (null: the app's own). */
    protected void startServer(String version) throws Exception {
        if (server != null) server.stop();
        server = StandInServer.start(0, version);
        System.setProperty("pushcon.server", server.base());
    }

    /** Runs what is due on the main looper and every waiting AsyncTask, until nothing is left. */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /** Lets this much time pass on the main looper, then settles. */
    protected void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The connectivity broadcast reaches the receivers registered now. */
    protected void connect() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Starts an activity as Android does, with the connectivity report after onStart. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        connect();
        return activity;
    }

    /** Starts the activity that another one started, with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** What a screen shows: the text (or hint) of each visible text view, one a line. */
    protected static String screen(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append(view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "")
                        .append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
