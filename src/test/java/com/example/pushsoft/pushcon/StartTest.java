package com.example.pushsoft.pushcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The start: the manifest's launcher activity, run against the server stand-in, reaches Login.
 * The README's start command runs this test and shows what the screen prints.
 */
public class StartTest extends AppTestBase {
    @Test
    public void launcherChecksVersionAndOpensLogin() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        wait(1800);                       // Splash asks for the version 1.8 s after the network report
        assertTrue(splash.isFinishing());
        LoginActivity login = next(splash, LoginActivity.class);
        String shown = screen(login.getWindow().getDecorView());
        System.out.println("== " + login.getClass().getSimpleName() + " (server " + server.base() + ")\n" + shown);
        assertEquals("用户名\n密码\n[ ] 记住密码\n登录\n车辆调度\n", shown);
    }
}
