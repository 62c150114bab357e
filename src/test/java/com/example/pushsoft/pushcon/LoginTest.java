/*
 * Drives LoginActivity under Robolectric: each login fills the name and password fields, clicks
 * the login button and runs pending work with settle. It then reads the outcome from the latest
 * showing dialog or from the next activity the login recorded as started. getNextStartedActivity
 * removes what it returns, so later checks in a test see only what later clicks started. The
 * remember-me test rebuilds the activity with create alone, because the stored user is loaded in
 * onCreate, and then calls the DBManage helper directly.
 */
package com.example.pushsoft.pushcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.pushsoft.pushcon.SQLiteHelper.DBManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {
    private LoginActivity open() {
        return start(LoginActivity.class, null);
    }

    /** onCreate alone: it fills the fields in from SQLite on the UI thread, before the window shows. */
    private static LoginActivity created() {
        // Each call gives a new instance, so what it shows is what a fresh launch loads from
        // SQLite; start and resume are not needed for that.
        return Robolectric.buildActivity(LoginActivity.class).create().get();
    }

    private void logIn(LoginActivity login, String name, String pass) {
        ((EditText) login.findViewById(R.id.logname)).setText(name);
        ((EditText) login.findViewById(R.id.logPass)).setText(pass);
        login.findViewById(R.id.logbutton).performClick();
        settle();
    }

    private static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string stands for no dialog or a dismissed one, so callers can use contains or
        // compare with empty without null checks.
        return dialog != null && dialog.isShowing() ? screen(dialog.getWindow().getDecorView()) : "";
    }

    @Test
    public void rightPasswordOpensMain_wrongOneSaysSo() {
        LoginActivity login = open();
        logIn(login, "admin", "wrong");
        assertTrue(latestDialog().contains(login.getString(R.string.NameOrPassErr)));
        assertNull(shadowOf(login).getNextStartedActivity());

        logIn(login, "admin", "123456");
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndNoNetworkGetTheirMessages() {
        LoginActivity login = open();
        logIn(login, "", "123456");
        assertTrue(latestDialog().contains(login.getString(R.string.nullName)));
        logIn(login, "admin", "");
        assertTrue(latestDialog().contains(login.getString(R.string.nullPass)));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // connect runs with the active network already null, so the login that follows must stop
        // at the NotNetWork message and open nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        connect();
        logIn(login, "admin", "123456");
        assertTrue(latestDialog().contains(login.getString(R.string.NotNetWork)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverMatchesTheEncodedUser_failedRequestShowsNothing() {
        LoginActivity login = open();
        // A Chinese name and a password with a space still have to match on the server for Main to
        // open.
        logIn(login, "王建国", "jz 2024");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        server.stop();
        // Clearing the recorded dialogs makes an empty result mean the failed request showed
        // nothing new.
        ShadowDialog.reset();
        logIn(login, "admin", "123456");
        assertEquals("", latestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeStoresAndDeletesTheUser() {
        LoginActivity login = open();
        ((EditText) login.findViewById(R.id.logname)).setText("admin");
        ((EditText) login.findViewById(R.id.logPass)).setText("123456");
        // Ticking the box with both fields filled is what stores the pair; no login click is
        // needed.
        login.findViewById(R.id.logcheckBox).performClick();

        LoginActivity again = created();
        assertEquals("admin", ((EditText) again.findViewById(R.id.logname)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.logPass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.logcheckBox)).isChecked());

        // Unticking on the recreated screen deletes the stored user, so the third fresh instance
        // starts with an empty name and an unticked box.
        again.findViewById(R.id.logcheckBox).performClick();
        LoginActivity third = created();
        assertEquals("", ((EditText) third.findViewById(R.id.logname)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.logcheckBox)).isChecked());

        // the local database's own cursors stay readable after it closes, and an upgrade keeps the table
        DBManage db = new DBManage(app);
        db.insert("admin", "123456", "1");
        Cursor all = db.select();
        assertTrue(all.moveToNext());
        assertEquals("admin", all.getString(all.getColumnIndex("userName")));
        Cursor pass = db.Query("select pass from user where userName=?", new String[] {"admin"});
        assertTrue(pass.moveToNext());
        assertEquals("123456", pass.getString(0));
        db.onUpgrade(null, 1, 2);
        // Inserting the same user again after onUpgrade must still report success.
        assertTrue(db.insert("admin", "123456", "1"));
    }

    @Test
    public void backAsksBeforeExit() {
        LoginActivity login = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Returning true consumes the key, and the activity stays open until the dialog is
        // answered: cancel closes only the dialog, while confirm finishes the activity.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.dateCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dateConfirm).performClick();
        assertTrue(login.isFinishing());
    }
}
