/*
 * Tests the main screen after login. They cover the bottom bar's paging and colours, the
 * back-press warning, the teacher's course grid and totals, opening a course, pull-to-refresh,
 * loading pages off screen after recreation, and returning to login when the token is refused.
 * Each test starts from openMain.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tornerio.zyforteacher.activity.CoursePlayActivity;
import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.activity.MainActivity;
import com.tornerio.zyforteacher.bean.Course;
import com.tornerio.zyforteacher.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Main screen, my courses. */
public class MainTest extends AppTest {
    private MainActivity main;
    private GridView grid;

    @Before
    public void openMain() {
        // Every test starts logged in, on the main screen, with the course grid's adapter set; the
        // extra two seconds let delayed UI work settle.
        login(PHONE, PASSWORD);
        main = launch(MainActivity.class, new Intent());
        grid = (GridView) main.findViewById(R.id.ngv_mycourse);
        waitUntil(() -> grid.getAdapter() != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Drags a pull-to-refresh layout down from its top, as a finger would. */
    static void pullDown(View layout) {
        // All events share one timestamp; only the y coordinate matters to PullToRefreshLayout.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Ten moves of 40px go from y=50 to 410. At RATIO 2 each adds 20px, 200px of pull in all,
        // which arms a refresh if the head is no taller than that.
        for (int y = 50; y <= 410; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Releasing at the last point calls onRefresh and pins the head.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 410, 0));
    }

    /** Drags it up from its bottom. */
    static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 410, 0));
        // Mirror of pullDown: ten moves of -40px give -200px, which arms a load if the footer is
        // at most 200px tall.
        for (int y = 370; y >= 10; y -= 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void bottomBarSwitchesAndColoursPages() {
        MyViewPager pager = (MyViewPager) main.findViewById(R.id.viewpager);
        int red = main.getResources().getColor(R.color.red);
        int dark = main.getResources().getColor(R.color.dark);
        // Selecting a tab moves the pager and turns that tab's label red and the others dark.
        main.findViewById(R.id.layout_select_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(red, ((TextView) main.findViewById(R.id.tv_mine)).getCurrentTextColor());
        assertEquals(dark, ((TextView) main.findViewById(R.id.text_classes)).getCurrentTextColor());
        // The mine page fills its name from a server call, so the test waits for it.
        waitUntil(() -> text(main, R.id.tv_name).equals("王老师"));
        main.findViewById(R.id.layout_select_question).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(red, ((TextView) main.findViewById(R.id.text_question)).getCurrentTextColor());
        assertEquals(dark, ((TextView) main.findViewById(R.id.tv_mine)).getCurrentTextColor());
        main.findViewById(R.id.layout_select_video).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The first tab marks its button as selected instead of colouring a label.
        assertTrue(main.findViewById(R.id.btn_video).isSelected());
        // A first back press only warns with a toast instead of leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCoursesShowOnlyThisTeachersCoursesAndTotals() {
        // The grid must hold exactly the two courses expected for this teacher, in server order;
        // the three counters show the expected totals.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Java 入门", ((Course) grid.getAdapter().getItem(0)).getCourse_name());
        assertEquals("Android 开发实战", ((Course) grid.getAdapter().getItem(1)).getCourse_name());
        assertEquals("200", text(main, R.id.tv_look_number));
        assertEquals("42", text(main, R.id.tv_collection_number));
        assertEquals("24", text(main, R.id.tv_zan_number));
        // Clicking grid item 1 starts the course page with that course's id, 2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent course = nextStarted(main);
        assertEquals(CoursePlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("Course_id", 0));
    }

    @Test
    public void pullToRefreshReloadsCourses() {
        TextView state = (TextView) main.findViewById(R.id.refresh_view).findViewById(R.id.state_tv);
        assertEquals("下拉刷新", state.getText().toString());
        pullDown(main.findViewById(R.id.refresh_view));
        // Right after the release, the head shows the refreshing text; the success text follows
        // once the reload answer arrives and refreshFinish runs.
        assertEquals("正在刷新...", state.getText().toString());
        waitUntil(() -> state.getText().toString().equals("刷新成功"));
    }

    @Test
    public void coursesLoadedOffscreenShowNoDialog() {
        // A second main screen is built here with its own controller. It switches to the questions
        // tab and is recreated, so the courses load while their page is off screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.layout_select_question).performClick();
        controller.recreate();
        MainActivity turned = controller.get();
        GridView courses = (GridView) turned.findViewById(R.id.ngv_mycourse);
        ListView questions = (ListView) turned.findViewById(R.id.list_que_ans);
        waitUntil(() -> courses.getAdapter() != null && questions.getAdapter().getCount() > 0);
        turned.findViewById(R.id.layout_select_video).performClick();
        // Going back to the courses page must leave the latest dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredLoginGoesBackToLogin() {
        // A token the server does not know; the refresh answer must send the app back to the login
        // screen.
        app.setToken("expired");
        pullDown(main.findViewById(R.id.refresh_view));
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
