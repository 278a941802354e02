/*
 * Loads the course given by the Course_id extra and plays its videos above a three-page pager of
 * introduction, directory and questions. init sends the request, courseHandler parses the reply,
 * and showCourse builds the pager and starts video 0; play and the completion listener then walk
 * the list in order. save() records the current video's watched seconds on completion and on
 * pause, and timeHandler refreshes the elapsed time each second while playing.
 */
package com.tornerio.zyforteacher.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.bean.Video;
import com.tornerio.zyforteacher.fragment.AskFragment;
import com.tornerio.zyforteacher.fragment.DirectoryFragment;
import com.tornerio.zyforteacher.fragment.IntroduceFragment;
import com.tornerio.zyforteacher.returnbean.ReturnCourseInfo;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.VideoTimeUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 课程播放：上方播放视频，下方为简介、目录、提问三页
 */
@SuppressLint("HandlerLeak")
public class CoursePlayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the newest instance in init, so code outside this class can reach the screen without
	 * holding a reference.
	 */
	public static CoursePlayActivity coursePlayActivity;
	public ReturnCourseInfo reCouInfo;
	private Gson gson = new Gson();
	private List<Video> videos;
	/**
	 * Stays -1 until a video starts; save() and the play button check it before indexing videos.
	 */
	private int current = -1;// 正在播放的视频
	private VideoView video_view;
	private ImageButton btn_play;
	private TextView tv_video_name, time_current, time_total;
	private ViewPager viewpager_play;
	/**
	 * tabs and lines run parallel to the pager pages: index i of each belongs to page i, as
	 * showTab assumes.
	 */
	private Button[] tabs;
	private View[] lines;

	// 课程详情回调
	private Handler courseHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if (msg.obj == null) {
				showToast("加载失败，请返回重试");
				return;
			}
			reCouInfo = gson.fromJson(msg.obj.toString(), ReturnCourseInfo.class);
			// 1 shows the course; 422 means this device's login has expired, so the login screen
			// opens and every registered screen finishes; any other code toasts msg and closes
			// this screen.
			switch (reCouInfo.getCode()) {
				case 1:
					showCourse();
					break;
				case 422:
					showToast("该设备登录失效，请重新登录。");
					IntentUtil.gotoActivity(CoursePlayActivity.this, LoginActivity.class);
					TApplication.exit();
					break;
				default:
					showToast(reCouInfo.getMsg());
					finish();
					break;
			}
		}
	};

	// 每秒刷新播放时间
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The position is in milliseconds, so 75300 shows as 01:15.
			time_current.setText(format(video_view.getCurrentPosition() / 1000));
			// The tick is rescheduled only while the video plays, so the loop ends on pause or
			// completion until play() or the play button restarts it.
			if (video_view.isPlaying()) {
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_course_play;
	}

	@Override
	protected void initTop() {
		findViewById(R.id.bt_fanhui).setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		video_view = (VideoView) findViewById(R.id.video_view);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		tv_video_name = (TextView) findViewById(R.id.tv_video_name);
		time_current = (TextView) findViewById(R.id.time_current);
		time_total = (TextView) findViewById(R.id.time_total);
		viewpager_play = (ViewPager) findViewById(R.id.viewpager_play);
		tabs = new Button[]{(Button) findViewById(R.id.bt_introduce), (Button) findViewById(R.id.bt_directory),
				(Button) findViewById(R.id.bt_ask)};
		lines = new View[]{findViewById(R.id.view_introduce), findViewById(R.id.view_directroy),
				findViewById(R.id.view_ask)};
	}

	@Override
	protected void init() {
		coursePlayActivity = this;
		TApplication.addActivity(this);
		showProgressDialog("正在加载...");
		FunctionUtils.getCourseInfo(((TApplication) getApplicationContext()).getToken(),
				getIntent().getIntExtra("Course_id", 0), courseHandler);
	}

	@Override
	protected void widgetListener() {
		btn_play.setOnClickListener(this);
		for (Button tab : tabs) {
			tab.setOnClickListener(this);
		}
		viewpager_play.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		// 一个视频播完，目录标到下一个并播放
		video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Saves before current changes; otherwise the time would be stored under the next
				// video's id.
				save();
				// After the last video nothing more plays; otherwise DirectoryFragment.reHandler
				// gets message 0 before the next video starts.
				if (current + 1 < videos.size()) {
					DirectoryFragment.reHandler.sendEmptyMessage(0);
					play(current + 1);
				}
			}
		});
	}

	private void showCourse() {
		videos = reCouInfo.getAllInfo().getVideoList();
		// With three pages, a limit of 2 keeps every page alive while switching tabs.
		viewpager_play.setOffscreenPageLimit(2);
		viewpager_play.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new IntroduceFragment() : position == 1 ? new DirectoryFragment() : new AskFragment();
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		// The pager fires no page-selected event for its first page, so the first tab is
		// highlighted here by hand.
		showTab(0);
		// With no videos, current stays -1 and the playback controls do nothing.
		if (videos.size() > 0) {
			play(0);
		}
	}

	private void showTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.red : R.color.dark));
			lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 保存当前视频看到的位置（秒）
	 */
	public void save() {
		if (current >= 0) {
			VideoTimeUtils.save_A_VideoTime(String.valueOf(videos.get(current).getVideo_id()),
					video_view.getCurrentPosition() / 1000);
		}
	}

	/**
	 * 播放列表中第 position 个视频
	 */
	public void play(int position) {
		current = position;
		Video video = videos.get(position);
		tv_video_name.setText(video.getVideo_name());
		// total_time is minutes as text: "12" gives 720 s, shown as 12:00. parseInt throws if the
		// value is not a whole number.
		time_total.setText(format(Integer.parseInt(video.getTotal_time()) * 60));
		video_view.setVideoPath(video.getVideo_url());
		video_view.start();
		btn_play.setImageResource(R.drawable.cyberplayer_stop_media);
		// Dropping any pending tick first keeps a single refresh loop running.
		timeHandler.removeMessages(0);
		timeHandler.sendEmptyMessage(0);
	}

	private static String format(int seconds) {
		// Minutes are not capped at 59: 3725 s formats as 62:05.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_fanhui:
				finish();
				break;
			case R.id.btn_play:
				if (video_view.isPlaying()) {
					video_view.pause();
					btn_play.setImageResource(R.drawable.cyberplayer_play_media);
				} else if (current >= 0) {
					video_view.start();
					btn_play.setImageResource(R.drawable.cyberplayer_stop_media);
					timeHandler.sendEmptyMessage(0);
				}
				break;
			case R.id.bt_introduce:
				viewpager_play.setCurrentItem(0);
				break;
			case R.id.bt_directory:
				viewpager_play.setCurrentItem(1);
				break;
			case R.id.bt_ask:
				viewpager_play.setCurrentItem(2);
				break;
		}
	}

	@Override
	protected void onPause() {
		save();
		super.onPause();
	}
}
