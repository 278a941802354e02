/*
 * Hosts the main screen as three fixed pages in a MyViewPager: page 0 for videos, page 1 for the
 * user's own section and page 2 for questions and answers. Each bottom-bar layout resets all three
 * buttons and labels to the unselected dark state, then highlights its own tab and jumps to its
 * page. The adapter creates each fragment once and caches it in a field. Other code can reach the
 * live instance through the static mainActivity to call selectQA. Back pressed twice within 2
 * seconds exits, and destroying this activity calls TApplication.exit.
 */
package com.tornerio.zyforteacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerio.appmanagement.TornerioAppManagement;
import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.fragment.MineFragment;
import com.tornerio.zyforteacher.fragment.MyVideoFragment;
import com.tornerio.zyforteacher.fragment.QueAndAnsFragment;
import com.tornerio.zyforteacher.view.MyViewPager;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in init, this is null before then and afterwards holds the most recently initialised
     * instance.
     */
    public static MainActivity mainActivity = null;
    // 底部控制条
    private LinearLayout layout_select_classes; // 课程的布局
    private LinearLayout layout_select_question;// 回复的布局
    private LinearLayout layout_select_mine; // 我的界面的布局
    private MyViewPager viewPager;
    private Button btn_video, btn_question, btn_mine;
    private TextView text_classes, text_question, text_mine;
    private MyVideoFragment classesFragment;
    private QueAndAnsFragment queAndAnsFragment;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An app-management object is constructed with this activity before super.onCreate is
        // called.
        new TornerioAppManagement("ZhuoYue", this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void findViews() {
        text_classes = (TextView) findViewById(R.id.text_classes);
        text_mine = (TextView) findViewById(R.id.tv_mine);
        text_question = (TextView) findViewById(R.id.text_question);
        btn_video = (Button) findViewById(R.id.btn_video);
        btn_mine = (Button) findViewById(R.id.btn_mine);
        btn_question = (Button) findViewById(R.id.btn_question);
        // 课程界面布局
        layout_select_classes = (LinearLayout) findViewById(R.id.layout_select_video);
        // 我的界面布局
        layout_select_mine = (LinearLayout) findViewById(R.id.layout_select_mine);
        // 问答界面布局
        layout_select_question = (LinearLayout) findViewById(R.id.layout_select_question);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void init() {
        mainActivity = this;
        // Adds this screen to TApplication's activity list.
        TApplication.addActivity(mainActivity);

        MyViewPagerAdapter myAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // Scrolling is turned off, and pages are changed here through setCurrentItem from onClick
        // and selectQA.
        viewPager.setScrollble(false);
        // 设置预加载三页
        viewPager.setOffscreenPageLimit(3);
        // The start state matches onClick's video branch: page 0, video button selected, label
        // red.
        viewPager.setCurrentItem(0, false);
        btn_video.setSelected(true);
        text_classes.setTextColor(getResources().getColor(R.color.red));
        TApplication.addActivity(this);
    }

    @Override
    protected void widgetListener() {
        layout_select_classes.setOnClickListener(this);
        layout_select_mine.setOnClickListener(this);
        layout_select_question.setOnClickListener(this);
    }

    /**
     *回答问题跳到问答界面
     */
    public void selectQA(int type,int pageSize){
        // Selects the question tab without going through onClick, then asks the Q&A fragment for
        // page 1 of the given type and page size. QueAndAnsFragment.qaFragment is used without a
        // null check, so callers need that fragment to exist.
        btn_mine.setSelected(false);
        btn_question.setSelected(true);
        text_mine.setTextColor(getResources().getColor(R.color.dark));
        text_question.setTextColor(getResources().getColor(R.color.red));
        btn_video.setSelected(false);
        text_classes.setTextColor(getResources().getColor(R.color.dark));
        viewPager.setCurrentItem(2, false);
        QueAndAnsFragment.qaFragment.getInfo(type, 1, pageSize);
    }

    @Override
    public void onClick(View v) {
        /**
         * 点击切换底部标签状态
         */
        btn_mine.setSelected(false);
        // All tabs are cleared first so that exactly one ends up highlighted after the switch
        // below.
        btn_video.setSelected(false);
        btn_question.setSelected(false);
        text_classes.setTextColor(getResources().getColor(R.color.dark));
        text_mine.setTextColor(getResources().getColor(R.color.dark));
        text_question.setTextColor(getResources().getColor(R.color.dark));
        // Any tab tap calls showReplyEdit(true, 0, 0) on the Q&A fragment, but only if it exists
        // yet.
        if (QueAndAnsFragment.qaFragment != null) {
            QueAndAnsFragment.qaFragment.showReplyEdit(true, 0, 0);
        }
        switch (v.getId()) {
            case R.id.layout_select_mine:// 改成我的界面
                // 我的版块
                btn_mine.setSelected(true);
                // Switching to the user's tab refreshes its data each time, provided the fragment
                // has been created.
                if (MineFragment.mineFragment != null) {
                    MineFragment.mineFragment.getData();
                }
                text_mine.setTextColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.layout_select_question:// 改成问答界面
                btn_question.setSelected(true);
                text_question.setTextColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.layout_select_video:// 改成课程界面
                btn_video.setSelected(true);
                text_classes.setTextColor(getResources().getColor(R.color.red));
                viewPager.setCurrentItem(0, false);
                break;
        }
    }

    /**
     * getItem returns the cached fragment for a position, creating it on first request, so the
     * pager and the fields refer to the same instances.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (classesFragment == null) {
                        classesFragment = new MyVideoFragment();
                    }
                    fragment = classesFragment;
                    break;
                case 1:
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    } else {
                        // A reused user fragment has onResume called on it directly whenever the
                        // adapter requests it again.
                        mineFragment.onResume();
                    }
                    fragment = mineFragment;
                    break;
                case 2:
                    if (queAndAnsFragment == null) {
                        queAndAnsFragment = new QueAndAnsFragment();
                    }
                    fragment = queAndAnsFragment;
                    break;
            }
            // Any position outside 0 to 2 yields null, but getCount limits the pager to those
            // three.
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // For example, presses 1500 ms apart exit the process, while presses 2500 ms apart
                // only show the toast and reset the window.
                if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TApplication.exit runs after the superclass has finished its own teardown.
        TApplication.exit();
    }
}
