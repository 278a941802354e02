/*
 * Tests the course playback page against the server's data. They cover opening a course after
 * login, the video directory, playing and marking videos, the collapsed introduction and questions
 * list, recreation of the page, and a course id that is refused. Each test builds its page through
 * an ActivityController that close tears down.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tornerio.zyforteacher.activity.CoursePlayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The course page. */
public class CoursePlayTest extends AppTest {
    private ActivityController<CoursePlayActivity> controller;
    private CoursePlayActivity page;
    private ListView directory;

    private void open(int courseId) {
        // Logs in first so the page's requests carry a token; the Course_id extra chooses the
        // course.
        login(PHONE, PASSWORD);
        controller = Robolectric.buildActivity(CoursePlayActivity.class,
                new Intent(app, CoursePlayActivity.class).putExtra("Course_id", courseId)).setup();
        page = controller.get();
    }

    private void openDirectory() {
        open(1);
        // Waits until the directory list view exists before clicking its tab, then until its three
        // rows are laid out.
        waitUntil(() -> page.findViewById(R.id.lv_directory) != null);
        page.findViewById(R.id.bt_directory).performClick();
        directory = (ListView) page.findViewById(R.id.lv_directory);
        waitUntil(() -> directory.getChildCount() == 3);
    }

    /**
     * A row counts as the current video when its name is drawn in the red colour resource.
     */
    private boolean marked(int row) {
        return ((TextView) directory.getChildAt(row).findViewById(R.id.tv_video_name)).getCurrentTextColor()
                == page.getResources().getColor(R.color.red);
    }

    @After
    public void close() {
        // The controller is null when a test failed before opening. Otherwise the page is taken
        // through pause, stop and destroy so no live page outlasts the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tappedVideoPlaysAndTheCurrentOnesPositionIsSaved() {
        openDirectory();
        VideoView video = (VideoView) page.findViewById(R.id.video_view);
        // The page opens on the first video, with its total time shown and the pager on item 1.
        assertEquals("1. 环境搭建", text(page, R.id.tv_video_name));
        assertEquals("10:00", text(page, R.id.time_total));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_play)).getCurrentItem());
        // Seeking to 90 s of a 10-minute video is 90000 / 600000 = 15%. The first row must show
        // that percentage once another video is chosen.
        video.seekTo(90000);
        // Clicking row 1 saves the current position and starts the second video.
        directory.performItemClick(directory.getChildAt(1), 1, 1);
        // The list is rebuilt after the switch, so the test waits for three rows again with row 1
        // marked.
        waitUntil(() -> directory.getChildCount() == 3 && marked(1));
        assertEquals("2. 基本语法", text(page, R.id.tv_video_name));
        assertEquals("videos/java-2.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        assertEquals("10分钟  已看15%", text(directory.getChildAt(0), R.id.tv_video_time));
    }

    @Test
    public void endedVideoMarksAndPlaysTheNext() {
        openDirectory();
        VideoView video = (VideoView) page.findViewById(R.id.video_view);
        // Calls the completion listener directly, as if playback had ended.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitUntil(() -> directory.getChildCount() == 3 && marked(1));
        assertEquals("2. 基本语法", text(page, R.id.tv_video_name));
        assertEquals("videos/java-2.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void introductionExpandsAndQuestionsShow() {
        open(1);
        waitUntil(() -> page.findViewById(R.id.bt_zhankai) != null);
        TextView info = (TextView) page.findViewById(R.id.tv_content);
        // The introduction starts cut off with an ellipsis; the button then shows the full text,
        // and its own label changes.
        assertTrue(info.getText().toString().endsWith("..."));
        page.findViewById(R.id.bt_zhankai).performClick();
        assertEquals("收起↑", text(page, R.id.bt_zhankai));
        assertTrue(info.getText().toString().endsWith("异常处理。"));
        page.findViewById(R.id.bt_ask).performClick();
        ListView ask = (ListView) page.findViewById(R.id.lv_askinfo);
        // The questions list is expected to hold five rows; the reply label of the fifth is
        // checked.
        waitUntil(() -> ask.getChildCount() == 5);
        assertEquals("未回答", text(ask.getChildAt(4), R.id.tv_huifu1));
    }

    @Test
    public void turnedCoursePageOpensAgain() {
        open(1);
        waitUntil(() -> page.findViewById(R.id.lv_directory) != null);
        // recreate builds a new instance as a configuration change would, so the new page must
        // load its course again.
        controller.recreate();
        page = controller.get();
        // reCouInfo is read straight from the page; non-null means the course answer has arrived
        // in the new instance.
        waitUntil(() -> page.reCouInfo != null);
        page.findViewById(R.id.bt_zhankai).performClick();
        assertEquals("1. 环境搭建", text(page, R.id.tv_video_name));
    }

    @Test
    public void anotherTeachersCourseIsRefused() {
        // Course 3 is expected to be refused: the page finishes itself and toasts the server's
        // message.
        open(3);
        waitUntil(page::isFinishing);
        assertEquals("没有该课程", ShadowToast.getTextOfLatestToast());
    }
}
