/*
 * Drives the teacher's Mine tab, the system-message list and the About page through Robolectric
 * against the test server that AppTest provides. Most Mine tests go through mine(), which logs in,
 * opens MainActivity, switches to the Mine tab and waits for the unanswered total, so later
 * assertions read loaded numbers. List tests grow a page by scrolling to its last row and pulling
 * up, idling the main looper between gestures. They then check how many rows each page adds and
 * the toast shown when nothing is left.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tornerio.zyforteacher.activity.AboutActivity;
import com.tornerio.zyforteacher.activity.MainActivity;
import com.tornerio.zyforteacher.activity.SettingActivity;
import com.tornerio.zyforteacher.activity.SystemMsgActivity;
import com.tornerio.zyforteacher.bean.QuesAndAns;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.view.MyViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Mine, system messages, about. */
public class MineTest extends AppTest {
    private MainActivity mine() {
        login(PHONE, PASSWORD);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_select_mine).performClick();
        // Reading the totals before this wait could see the layout's initial text. 7 is the
        // starting unanswered count, which totalsFollowAReply then sees drop to 6.
        waitUntil(() -> text(main, R.id.tv_weihuida).equals("7"));
        return main;
    }

    @Test
    public void mineShowsTeacherAndTotals() {
        MainActivity main = mine();
        assertEquals("王老师", text(main, R.id.tv_name));
        assertEquals("王讲师", text(main, R.id.tv_teacherNickName));
        assertEquals("200", text(main, R.id.tv_look));
        assertEquals("42", text(main, R.id.tv_collection));
        assertEquals("24", text(main, R.id.tv_zan));
        // The totals agree with the QA list: 3 answered plus 7 unanswered make the 10 questions
        // that list reaches after one pull-up.
        assertEquals("3", text(main, R.id.tv_yihuida));
        main.findViewById(R.id.ib_setting).performClick();
        // Each row here only starts an activity; none of the target screens is launched.
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.ibt_systemMsg).performClick();
        assertEquals(SystemMsgActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.relative_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void unansweredRowShowsTheFilteredQaPage() {
        MainActivity main = mine();
        main.findViewById(R.id.layout_select_question).performClick();
        ListView list = (ListView) main.findViewById(R.id.list_que_ans);
        waitUntil(() -> list.getAdapter().getCount() == 8);
        // Advances the main-looper clock by 2 s so that delayed work posted on the main thread has
        // run before the list is scrolled and pulled.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Row 7 is the last of the first page of 8. Waiting for it to be visible puts the list at
        // its end before the pull-up.
        list.setSelection(7);
        waitUntil(() -> list.getLastVisiblePosition() == 7);
        MainTest.pullUp(main.findViewById(R.id.refresh_view_qa));
        // One pull-up adds the remaining 2 rows: 8 + 2 = 10.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        main.findViewById(R.id.layout_select_mine).performClick();
        // The QA list was first grown to 10 so that the drop to 6 shows the unanswered row
        // replaced its contents instead of adding to them. Pager item 2 is the QA page.
        main.findViewById(R.id.relative_weihuida).performClick();
        assertEquals(2, ((MyViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        waitUntil(() -> list.getAdapter().getCount() == 6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row of the filtered page must be without an answer.
            assertNull(((QuesAndAns) list.getAdapter().getItem(i)).getAnswer());
        }
    }

    @Test
    public void totalsFollowAReply() {
        MainActivity main = mine();
        // The reply goes through the API, not the screen. The Mine tab is then selected again and
        // the totals are waited on: unanswered 7 → 6, answered 3 → 4.
        answer(l -> FunctionUtils.commitReply(app.getToken(), 3, 3, "因为要初始化对象。", l));
        main.findViewById(R.id.layout_select_mine).performClick();
        waitUntil(() -> text(main, R.id.tv_weihuida).equals("6"));
        assertEquals("4", text(main, R.id.tv_yihuida));
    }

    @Test
    public void clearCacheDialog() {
        MainActivity main = mine();
        // Confirming the clear-cache dialog must both show the toast and close the dialog.
        main.findViewById(R.id.relative_clear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.bt_yes).performClick();
        assertEquals("清空缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    private SystemMsgActivity messages(String phone, String password) {
        login(phone, password);
        return launch(SystemMsgActivity.class, new Intent());
    }

    @Test
    public void systemMessagesPageByTen() {
        SystemMsgActivity page = messages(PHONE, PASSWORD);
        ListView list = (ListView) page.findViewById(R.id.list_msg);
        // The first page holds 10 messages, highest-numbered first, so row 0 is message 12.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // getChildAt needs laid-out row views, which can trail the adapter count, hence this
        // second wait.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("系统消息 12：您的课程本周新增了学生提问，请及时回复。", text(list.getChildAt(0), R.id.tv_info));
        list.setSelection(9);
        waitUntil(() -> list.getLastVisiblePosition() == 9);
        MainTest.pullUp(page.findViewById(R.id.refresh_view));
        // The first pull-up gives 10 + 2 = 12. The second finds nothing and toasts instead of
        // loading.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.setSelection(11);
        waitUntil(() -> list.getLastVisiblePosition() == 11);
        MainTest.pullUp(page.findViewById(R.id.refresh_view));
        assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingDownRefreshesSystemMessages() {
        SystemMsgActivity page = messages(PHONE, PASSWORD);
        ListView list = (ListView) page.findViewById(R.id.list_msg);
        View layout = page.findViewById(R.id.refresh_view);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainTest.pullDown(layout);
        // The outcome of the pull-down is read from the refresh layout's own state text.
        waitUntil(() -> text(layout, R.id.state_tv).equals("刷新成功"));
    }

    @Test
    public void noSystemMessages() {
        // This second account is expected to have no messages, so the page shows its empty text
        // and the adapter stays empty.
        SystemMsgActivity page = messages("13800000002", "xyz789");
        waitUntil(() -> text(page, R.id.tv_msg).equals("没有系统消息"));
        assertEquals(0, ((ListView) page.findViewById(R.id.list_msg)).getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheVersion() {
        // Opened without logging in, since the version line does not depend on an account.
        AboutActivity about = launch(AboutActivity.class, new Intent());
        assertEquals("版本 1.0", text(about, R.id.tv_version));
    }
}
