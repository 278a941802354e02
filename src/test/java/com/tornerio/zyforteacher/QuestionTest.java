/*
 * Exercises the question-and-answer list in MainActivity and the QuestionActivity detail page
 * against the test server. openQa fills the shared main and list fields, which filter and row then
 * read, so openQa (or a direct assignment of main) must come first. Reply tests check both sides
 * of the change: the unanswered filter shrinks by one, and the answered filter gains the question
 * with its text. Paging, failure and empty cases drive the pull-to-load layout and read its state
 * text or the latest toast.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tornerio.zyforteacher.activity.CoursePlayActivity;
import com.tornerio.zyforteacher.activity.MainActivity;
import com.tornerio.zyforteacher.activity.QuestionActivity;
import com.tornerio.zyforteacher.bean.QuesAndAns;
import com.tornerio.zyforteacher.utils.FunctionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Questions and answers, question detail. */
public class QuestionTest extends AppTest {
    /**
     * Set by openQa, or directly by a test; filter finds the kinds button through it.
     */
    private MainActivity main;
    private ListView list;

    private void openQa() {
        login(PHONE, PASSWORD);
        main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_select_question).performClick();
        list = (ListView) main.findViewById(R.id.list_que_ans);
        // The adapter is checked for null first, since the page may not have set one when the wait
        // starts.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private void filter(int choice) {
        main.findViewById(R.id.bt_kinds).performClick();
        // The kinds button opens a popup, and the choice is clicked in the app's latest popup
        // window. No other popup may open in between.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    private QuesAndAns row(int position) {
        // Reads the adapter's item rather than a row view, so it also works for rows that are not
        // laid out.
        return (QuesAndAns) list.getAdapter().getItem(position);
    }

    @Test
    public void replyFromTheListAnswersAnUnansweredQuestion() {
        openQa();
        filter(R.id.tv_noAnsQues);
        // Waits for the unanswered filter's 7 rows and for row 0 to lack an answer, so the list
        // has really switched before a row is picked.
        waitUntil(() -> list.getAdapter().getCount() == 7 && row(0).getAnswer() == null);
        int question = row(0).getQuestion_id();
        // The reply row reveals an edit box in MainActivity; text is typed only once it is
        // visible.
        list.getChildAt(0).findViewById(R.id.layout_huifu).performClick();
        waitUntil(() -> main.findViewById(R.id.layout_huifu_edit).getVisibility() == View.VISIBLE);
        ((EditText) main.findViewById(R.id.et_content)).setText("要在子线程里请求。");
        main.findViewById(R.id.tv_commit).performClick();
        // Answering removes the question from the unanswered list: 7 − 1 = 6.
        waitUntil(() -> "回答成功！".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 6);
        filter(R.id.tv_AnsQues);
        // The answered filter grows from 3 to 4, with the just-answered question expected on top
        // with the typed text.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(question, row(0).getQuestion_id());
        assertEquals("要在子线程里请求。", row(0).getAnswer());
    }

    @Test
    public void emptyReplyIsRefused() {
        openQa();
        list.getChildAt(0).findViewById(R.id.layout_huifu).performClick();
        // Nothing is typed, and the toast is read at once with no wait, so the empty check runs
        // before any request.
        main.findViewById(R.id.tv_commit).performClick();
        assertEquals("内容不能为空，请输入回复内容。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpLoadsPagesOfEight() {
        openQa();
        // The first load brings a page of 8.
        assertEquals(8, list.getAdapter().getCount());
        list.setSelection(7);
        waitUntil(() -> list.getLastVisiblePosition() == 7);
        MainTest.pullUp(main.findViewById(R.id.refresh_view_qa));
        // The second page brings only the last 2 rows, 10 in all, so a third pull has nothing to
        // load and toasts instead.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.setSelection(9);
        waitUntil(() -> list.getLastVisiblePosition() == 9);
        MainTest.pullUp(main.findViewById(R.id.refresh_view_qa));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadMoreShowsAndIsAskedAgain() throws Exception {
        openQa();
        View layout = main.findViewById(R.id.refresh_view_qa);
        list.setSelection(7);
        waitUntil(() -> list.getLastVisiblePosition() == 7);
        // With the server down the pull-up fails, and the load-state text says so. Idling 2 s lets
        // delayed main-thread work finish before the server returns and the same gesture is tried
        // again.
        server.stop();
        MainTest.pullUp(layout);
        waitUntil(() -> text(layout, R.id.loadstate_tv).equals("加载失败"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        restartServer();
        MainTest.pullUp(layout);
        // The retry loads what a first pull-up would: 8 + 2 = 10.
        waitUntil(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void emptyListHasNoMorePages() {
        login("13800000002", "xyz789");
        // The reply is sent before the main screen opens, so for this account the unanswered
        // filter is expected to show its empty text.
        answer(l -> FunctionUtils.commitReply(app.getToken(), 12, 2, "看变化率。", l));
        main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.layout_select_question).performClick();
        filter(R.id.tv_noAnsQues);
        waitUntil(() -> text(main, R.id.tv_msg).equals("还没有任何学生提问!"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A pull-up on an empty list toasts that there is nothing more rather than loading.
        MainTest.pullUp(main.findViewById(R.id.refresh_view_qa));
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensItsQuestion() {
        openQa();
        list.getChildAt(0).findViewById(R.id.tv_chakan_xiangqing).performClick();
        Intent detail = nextStarted(main);
        assertEquals(QuestionActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the row's id under question_id; 0 is only the default when the
        // extra is missing.
        assertEquals(row(0).getQuestion_id(), detail.getIntExtra("question_id", 0));
    }

    private QuestionActivity question(int id) {
        login(PHONE, PASSWORD);
        QuestionActivity page = launch(QuestionActivity.class, new Intent(app, QuestionActivity.class).putExtra("question_id", id));
        // A non-empty asker name is taken as the sign that the detail has loaded.
        waitUntil(() -> text(page, R.id.tv_name).length() > 0);
        return page;
    }

    @Test
    public void questionDetailShowsAndTakesAReply() {
        QuestionActivity page = question(1);
        assertEquals("小明", text(page, R.id.tv_name));
        assertEquals("变量一定要先声明吗？", text(page, R.id.tv_question));
        assertEquals("免费", text(page, R.id.tv_isCost));
        // A free course is labelled with the free text in green; question 6 covers the paid case
        // in red.
        assertEquals(page.getResources().getColor(R.color.green), ((TextView) page.findViewById(R.id.tv_isCost)).getCurrentTextColor());
        assertEquals("讲师: 王讲师", text(page, R.id.tv_teacher_or_og));
        ListView replies = (ListView) page.findViewById(R.id.lv_reply);
        assertEquals(2, replies.getAdapter().getCount());
        ((EditText) page.findViewById(R.id.et_content)).setText("不客气");
        page.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> replies.getAdapter().getCount() == 3);
        // Both waits are needed: the adapter count rises first, and getChildAt(2) also needs the
        // third row view laid out.
        waitUntil(() -> replies.getChildCount() == 3);
        // The new reply is shown last, under the name 我, with the typed text.
        assertEquals("我", text(replies.getChildAt(2), R.id.tv_reply_name));
        assertEquals("不客气", text(replies.getChildAt(2), R.id.tv_huifu1));
        page.findViewById(R.id.layout_course).performClick();
        Intent course = nextStarted(page);
        assertEquals(CoursePlayActivity.class.getName(), course.getComponent().getClassName());
        // The course card opens CoursePlayActivity with this question's course under Course_id.
        assertEquals(1, course.getIntExtra("Course_id", 0));
    }

    @Test
    public void detailThatDidNotLoad() {
        login(PHONE, PASSWORD);
        QuestionActivity unknown = launch(QuestionActivity.class, new Intent(app, QuestionActivity.class).putExtra("question_id", 99));
        // The server has no question 99 and answers with the no-such-question toast.
        waitUntil(() -> "没有该问题".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.layout_course).performClick();
        // With no detail loaded, the course card starts nothing, and a reply is refused with the
        // load-failed toast instead of being sent.
        assertNull(nextStarted(unknown));
        ((EditText) unknown.findViewById(R.id.et_content)).setText("不客气");
        unknown.findViewById(R.id.tv_commit).performClick();
        assertEquals("加载失败，请返回重试", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the request never answers. The page's dialog still closes, and
        // the same load-failed toast shows.
        server.stop();
        launch(QuestionActivity.class, new Intent(app, QuestionActivity.class).putExtra("question_id", 1));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("加载失败，请返回重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidCourseCardAndEmptyReply() {
        QuestionActivity page = question(6);
        assertEquals("￥99.0", text(page, R.id.tv_isCost));
        assertEquals(page.getResources().getColor(R.color.red), ((TextView) page.findViewById(R.id.tv_isCost)).getCurrentTextColor());
        // An empty reply on the detail page is refused with its own toast, which differs from the
        // list's.
        page.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
    }
}
