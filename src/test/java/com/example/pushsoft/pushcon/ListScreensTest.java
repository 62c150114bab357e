/*
 * Exercises the list screens end to end against the server AppTestBase starts: the home menu, the
 * dispatch board, production query, task statistics and dispatch records. Each test opens a screen
 * and lets its loads finish through settle or wait. It then drives the screen with the helpers
 * below, which send real touch events, item clicks, menu clicks and dialog button presses, and
 * checks row counts and visible text. The counts and codes asserted are what that server answers
 * for each request, page and date.
 */
package com.example.pushsoft.pushcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Adapter.ListNotDataAdapter;
import com.example.pushsoft.pushcon.Common.MyAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListScreensTest extends AppTestBase {
    /**
     * Fixed once per class load; day() counts from it, so day(-1) is the day before it in the
     * screens' text form.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** These screens keep their page in a static field, which outlives a test in this JVM. */
    @Before
    public void firstPages() throws Exception {
        // setInt with a null target writes each class's static pageNo; without the reset, a test
        // that paged forward would make the next one start past page 1.
        for (Class<?> c : new Class<?>[] {ShengChanCXActivity.class, RenWuTJ_Activity.class, FaTYSActivity.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("pageNo");
            f.setAccessible(true);
            f.setInt(null, 1);
        }
    }

    /**
     * ISO_LOCAL_DATE gives zero-padded year-month-day, the same text DateTimePickerDialog writes
     * on Confirm.
     */
    private static String day(int offset) {
        return TODAY.plusDays(offset).format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /**
     * A finger drag on the pull layout with the list at its end (toEnd) or top: down, then move and
     * up dy pixels lower (negative: higher); the move makes it a drag, so no row takes it for a tap.
     */
    private void pull(Activity a, AbsListView list, boolean toEnd, int dy) {
        // Settling first lets pending loads fill the list, so setSelection can reach the last row
        // that PullToRefreshLayout's end check needs.
        settle();
        list.setSelection(toEnd ? list.getCount() - 1 : 0);
        settle();
        View layout = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        // The events go to the layout's dispatchTouchEvent, where PullToRefreshLayout stores the
        // down position and judges the distance on the up.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        // A drag counts only past 60 dp; the tests rely on -30 falling short and -300 passing.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** The view the list shows at this (flat) position. */
    private View row(AbsListView list, int position) {
        settle();
        // Only visible rows have views, so the list is scrolled to the position first; child
        // indexes start at the first visible row, e.g. position 11 with row 5 first visible is
        // child 6.
        list.setSelection(position);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void click(AbsListView list, int position) {
        // Goes through the list's own item-click path with the row's view and id, then settles so
        // any load or screen change the click starts has finished.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }

    private static Dialog dialog() {
        // Call it right after the action that opens a dialog, because it returns the newest one.
        return ShadowDialog.getLatestDialog();
    }

    private void search(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.search_text)).setText(text);
        // Confirm hands the typed text on, and settle lets any reload it triggers finish before
        // the caller reads counts.
        dialog.findViewById(R.id.search_Confirm).performClick();
        settle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first, including the view itself, and returns the first view of the type,
        // or null when none matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The user leaves the screen and comes back: a new receiver, and Android's sticky report. */
    private void comeBack(ActivityController<?> screen) {
        // restart and resume register a new receiver; connect() then sends the report Android
        // would deliver again as a sticky broadcast.
        screen.pause().stop().restart().resume();
        connect();
    }

    private static String started(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so each call names the next
        // screen started and never sees an earlier one again.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static int groups(ExpandableListView list) {
        // Counts the adapter's groups, so expanded children do not change it.
        return list.getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void homeMenuOpensTheThreeScreens() {
        MainActivity main = start(MainActivity.class, null);
        View menu = row((ListView) main.findViewById(R.id.main_list), 0);
        // The menu is one row holding all three entries, read in layout order.
        assertEquals("车辆调度\n生产查询\n任务统计\n", screen(menu));
        menu.findViewById(R.id.cheliangdiaodu).performClick();
        assertEquals(chelingdiaoduActivity.class.getName(), started(main));
        menu.findViewById(R.id.shengchanCX).performClick();
        assertEquals(ShengChanCXActivity.class.getName(), started(main));
        menu.findViewById(R.id.gongcheng_tj).performClick();
        assertEquals(RenWuTJ_Activity.class.getName(), started(main));
    }

    @Test
    public void boardPagesRefreshesAndSearches() {
        chelingdiaoduActivity board = start(chelingdiaoduActivity.class, null);
        ListView list = board.findViewById(R.id.CheLingDiaoD_view);
        assertEquals(10, list.getAdapter().getCount());
        View first = row(list, 0);
        assertTrue(screen(first).contains("RW0101"));
        assertEquals("3辆", ((TextView) first.findViewById(R.id.text_st)).getText().toString());
        assertEquals("02", ((TextView) first.findViewById(R.id.text_en)).getText().toString());
        // Row 2's text_st is hidden rather than blank, so the check is on visibility.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.text_st).getVisibility());

        // A long upward drag at the end adds page 2: 10 rows become 14.
        pull(board, list, true, -300);
        // 1200 ms of main-looper time lets any delayed finish of the pull run before counting.
        wait(1200);
        assertEquals(14, list.getAdapter().getCount());
        // A downward drag at the top reloads from the first page, back to 10.
        pull(board, list, false, 300);
        wait(1200);
        assertEquals(10, list.getAdapter().getCount());

        shadowOf(board).clickMenuItem(R.id.search);
        search(dialog(), "兴隆湖");
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) assertTrue(screen(row(list, i)).contains("兴隆湖商业综合体"));
        assertTrue(screen(row(list, 2)).contains("RW0113"));
        pull(board, list, true, -300); // the search has no page 2
        wait(1200);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(board).clickMenuItem(R.id.search);
        search(dialog(), "无此工程");
        // No match switches the list to ListNotDataAdapter, whose one row is the search_Mess text.
        assertTrue(list.getAdapter() instanceof ListNotDataAdapter);
        assertEquals(board.getString(R.string.search_Mess) + "\n", screen(row(list, 0)));
        // None of this may open another screen.
        assertNull(shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void boardTimerReloadsTheFirstPage() {
        chelingdiaoduActivity board = start(chelingdiaoduActivity.class, null);
        ListView list = board.findViewById(R.id.CheLingDiaoD_view);
        connect(); // a second connected report: still one timer
        // Two 60-second steps let the timer fire more than once; the list must still show page 1
        // with RW0101 first.
        wait(60000);
        wait(60000);
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(screen(row(list, 0)).contains("RW0101"));
    }

    @Test
    public void productionQueryFollowsTheLeftArrowAndSearch() {
        ShengChanCXActivity query = start(ShengChanCXActivity.class, null);
        ExpandableListView list = query.findViewById(R.id.ShengChnanCX_view);
        TextView from = query.findViewById(R.id.FromTM);
        assertEquals(10, groups(list));
        assertTrue(screen(row(list, 0)).contains("RW0101"));
        connect(); // a second connected report: still one timer, and it reloads page 1
        wait(60000);
        assertEquals(10, groups(list));

        query.findViewById(R.id.search_badge).performClick();
        // Today's search for RW009 finds nothing, so row 0 is the empty-result message.
        search(dialog(), "RW009");
        assertEquals(query.getString(R.string.search_Mess) + "\n", screen(row(list, 0)));

        // dateLeft moves the start date one day back and reloads, e.g. from today to day(-1).
        query.findViewById(R.id.dateLeft).performClick();
        settle();
        assertEquals(day(-1), from.getText().toString());
        assertEquals(10, groups(list));
        query.findViewById(R.id.search_badge).performClick();
        search(dialog(), "RW009");
        // The same search on the earlier day finds 4 tasks with RW0095 first, and a load-more pull
        // adds none.
        assertEquals(4, groups(list));
        assertTrue(screen(row(list, 0)).contains("RW0095"));
        pull(query, list, true, -300);
        wait(1200);
        assertEquals(4, groups(list));
    }

    @Test
    public void productionQueryTakesPickedDates() {
        ShengChanCXActivity query = start(ShengChanCXActivity.class, null);
        ExpandableListView list = query.findViewById(R.id.ShengChnanCX_view);
        TextView from = query.findViewById(R.id.FromTM);
        LocalDate d = TODAY.minusDays(2);

        from.performClick();
        AlertDialog picker = (AlertDialog) dialog();
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirm wrote the picked date zero-padded, matching day(-2).
        assertEquals(day(-2), from.getText().toString());
        // The query button reloads with the picked date: 10 tasks, 7 of them matching RW009.
        query.findViewById(R.id.query).performClick();
        settle();
        assertEquals(10, groups(list));
        query.findViewById(R.id.search_badge).performClick();
        search(dialog(), "RW009");
        assertEquals(7, groups(list));

        shadowOf(query).clickMenuItem(R.id.action_settings);
        DatePickerDialog calendar = (DatePickerDialog) dialog();
        d = TODAY.minusDays(1);
        calendar.getDatePicker().updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The calendar menu writes the date without zero padding, so the expected text is built
        // from the raw numbers instead of day().
        assertEquals(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(), from.getText().toString());
        assertEquals(10, groups(list));
        query.findViewById(R.id.search_badge).performClick();
        search(dialog(), "RW009");
        assertEquals(4, groups(list));
    }

    @Test
    public void productionTaskShowsItsDispatchesAndADispatchItsTruck() {
        ShengChanCXActivity query = start(ShengChanCXActivity.class, null);
        ExpandableListView list = query.findViewById(R.id.ShengChnanCX_view);
        click(list, 9); // RW0110 has no dispatch yet: the tasks stay
        assertEquals(10, groups(list));
        click(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // Group 0 opens with 6 dispatches; with it expanded, flat positions 1 to 6 are its
        // children.
        assertEquals(6, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(screen(row(list, 1)).contains("10210"));

        // Flat position 2 is group 0's second dispatch; clicking it opens the truck map for that
        // dispatch with an empty zoom and ISCat set.
        click(list, 2);
        Intent map = shadowOf(query).getNextStartedActivity();
        assertEquals(TruckMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("", map.getStringExtra("zoom"));
        assertTrue(map.getBooleanExtra("ISCat", false));
        assertEquals("10212", map.getStringExtra("FTYS_BH"));
    }

    @Test
    public void statisticsShowJobsTheirTasksAndOpenDispatchRecords_andAgainOnReturn() {
        // The controller is kept so that comeBack can pause and resume this same screen; connect()
        // sends the report start() would have sent.
        ActivityController<RenWuTJ_Activity> controller = Robolectric.buildActivity(RenWuTJ_Activity.class).setup();
        connect();
        RenWuTJ_Activity stats = controller.get();
        ExpandableListView list = stats.findViewById(R.id.RenWucontent_view);
        assertEquals(6, groups(list));
        assertEquals("兴隆湖商业综合体\n中建三局第一建设工程有限责任公司\n计划量：234.5运输量：80.5生产量：81\n",
                screen(row(list, 0)));
        pull(stats, list, true, -300); // no page 2: the jobs stay
        wait(1200);
        assertEquals(6, groups(list));
        connect(); // a second connected report: still one timer
        // Two minutes of timer reloads keep the 6 jobs.
        wait(120000);
        assertEquals(6, groups(list));

        click(list, 0);
        assertTrue(list.isGroupExpanded(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        // With group 0 expanded, flat row 2 is its second task, RW0107; clicking it opens its
        // dispatch records with that task's id and today's date.
        assertTrue(screen(row(list, 2)).contains("RW0107"));
        click(list, 2);
        Intent records = shadowOf(stats).getNextStartedActivity();
        assertEquals(FaTYSActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("7", records.getStringExtra("SCRW_ID"));
        assertEquals(day(0), records.getStringExtra("FromTM"));

        // Coming back must still show the 6 jobs, no more and no fewer.
        comeBack(controller);
        assertEquals(6, groups(list));

        // two days back, job 1 has no task on the first day: no children, and the jobs stay
        for (int i = 0; i < 2; i++) {
            stats.findViewById(R.id.dateLeft).performClick();
            settle();
        }
        click(list, 0);
        // Here the empty result is a toast, not a list row.
        assertEquals(stats.getString(R.string.search_Mess), ShadowToast.getTextOfLatestToast());
        assertEquals(6, groups(list));
    }

    @Test
    public void dispatchRecordsPageAndOpenTheTruck() {
        // The extras are what the statistics screen sends: a task id and a start date.
        Intent intent = new Intent(app, FaTYSActivity.class).putExtra("SCRW_ID", "11").putExtra("FromTM", day(0));
        ActivityController<FaTYSActivity> controller = Robolectric.buildActivity(FaTYSActivity.class, intent).setup();
        connect();
        FaTYSActivity records = controller.get();
        ListView list = records.findViewById(R.id.FTYS_View);
        assertEquals(10, list.getAdapter().getCount());
        pull(records, list, true, -300);
        wait(1200);
        // Page 2 adds 2 rows; the last one, at position 11, is dispatch FT-10232.
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(screen(row(list, 11)).contains("FT-10232"));

        // A plain click on the row view, not performItemClick, is what opens the truck map here.
        row(list, 11).performClick();
        Intent map = shadowOf(records).getNextStartedActivity();
        assertEquals(TruckMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("10232", map.getStringExtra("FTYS_BH"));
        assertTrue(map.getBooleanExtra("ISCat", false));
        comeBack(controller);
        // Returning reloads from page 1, back to 10 rows.
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void searchHelperWritesTheTypedTextOnConfirmOnly() {
        MainActivity main = start(MainActivity.class, null);
        TextView target = new TextView(main);
        // createDialog shows the search dialog that writes into target; dialog() picks it up.
        new MyAlertDialog(main).createDialog(target);
        search(dialog(), "华阳");
        assertEquals("华阳", target.getText().toString());

        new MyAlertDialog(main).createDialog(target);
        Dialog cancelled = dialog();
        ((EditText) cancelled.findViewById(R.id.search_text)).setText("别的");
        cancelled.findViewById(R.id.search_Cancel).performClick();
        assertEquals("华阳", target.getText().toString());
        // Cancel both drops the typed text and closes the dialog.
        assertFalse(cancelled.isShowing());
    }

    @Test
    public void dayStepsCrossMonthAndYearEnds() {
        // Steps across a leap day and a year end in both directions.
        assertEquals("2024-03-01", ShengChanCXActivity.getDateStr("2024-02-29", 1));
        assertEquals("2024-02-29", ShengChanCXActivity.getDateStr("2024-03-01", -1));
        assertEquals("2024-01-01", RenWuTJ_Activity.getDateStr("2023-12-31", 1));
        assertEquals("2023-12-31", RenWuTJ_Activity.getDateStr("2024-01-01", -1));
    }

    @Test
    public void pullsNeedDistanceAndAnEndAndOneAtATime() {
        chelingdiaoduActivity board = start(chelingdiaoduActivity.class, null);
        ListView list = board.findViewById(R.id.CheLingDiaoD_view);
        // A 30-pixel drag is too short to count.
        pull(board, list, true, -30);
        wait(1200);
        assertEquals(10, list.getAdapter().getCount());
        // An upward drag with the list at its top must leave the rows alone.
        pull(board, list, false, -300);
        wait(1200);
        assertEquals(10, list.getAdapter().getCount());

        pull(board, list, true, -300);
        // The second pull comes while the first is still in progress and is ignored, so there is
        // one load-more and 14 rows.
        pull(board, list, true, -300);
        wait(1200);
        assertEquals(14, list.getAdapter().getCount());
        pull(board, list, true, -300); // past the last page: the rows stay
        wait(1200);
        assertEquals(14, list.getAdapter().getCount());
        assertNull(shadowOf(board).getNextStartedActivity());

        // A new board starts from the first page even though this one paged forward.
        ListView again = start(chelingdiaoduActivity.class, null).findViewById(R.id.CheLingDiaoD_view);
        assertEquals(10, again.getAdapter().getCount());
    }

    @Test
    public void everyScreenHoldsOneReceiverOnlyWhileStarted() {
        // One set of extras serves every screen in the loop; new Intent(extras) gives each build
        // its own copy.
        Intent extras = new Intent().putExtra("SCRW_ID", "11").putExtra("FromTM", day(0))
                .putExtra("zoom", "").putExtra("ISCat", true).putExtra("FTYS_BH", "10227");
        for (Class<? extends Activity> type : List.of(SplashActivity.class, LoginActivity.class, chelingdiaoduActivity.class,
                ShengChanCXActivity.class, RenWuTJ_Activity.class, FaTYSActivity.class, TruckMapActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent(extras)).setup();
            // Measured after setup, so receivers left by the earlier screens of the loop, which
            // are resumed again, count as others.
            int others = shadowOf(app).getRegisteredReceivers().size() - 1;
            screen.pause().stop();
            // Stopping must drop exactly this screen's receiver, and resuming must add exactly one
            // back.
            assertEquals(type.getSimpleName(), others, shadowOf(app).getRegisteredReceivers().size());
            screen.restart().resume();
            assertEquals(type.getSimpleName(), others + 1, shadowOf(app).getRegisteredReceivers().size());
        }
    }
}
