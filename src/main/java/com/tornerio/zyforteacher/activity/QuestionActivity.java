/*
 * Shows one student question with its course card and replies, and lets the teacher post a reply.
 * init reads question_id from the intent, shows a progress dialog and fetches the details with the
 * stored token. questionListener keeps the parsed response in rQInfo and fills the views through
 * findSuccessShow. A successful reply clears the input and runs the same fetch again, so the list
 * is rebuilt with the new answer. Code 422 from either request opens LoginActivity and calls
 * TApplication.exit. rQInfo stays null until the first response, so both click actions check it
 * first.
 */
package com.tornerio.zyforteacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.adapter.ReplyAdapter;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.bean.QuestionInfo;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMsg;
import com.tornerio.zyforteacher.returnbean.ReturnQuestionInfo;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.L;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.tornerio.zyforteacher.view.CircleImageView;
import com.tornerio.zyforteacher.view.MyListView;
import com.google.gson.Gson;

import org.xutils.image.ImageOptions;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class QuestionActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "QuestionActivity";
	//话题id
	private int question_id;
	private CircleImageView civ_student_touxiang;
	private ImageView iv_shuiyin;
	private TextView tv_name, tv_time, tv_question;
	private TextView tv_commit;
	private EditText et_content;
	private MyListView lv_reply;
	private ReplyAdapter reAdapter;
	private LinearLayout layout_course;
	private TextView tv_teacher_or_og;
	private TextView tv_isCost;
	private TextView tv_course_name;
	private TApplication application;
	/**
	 * This holds the last parsed detail response, including failed ones, so its presence alone
	 * does not mean data was shown.
	 */
	private ReturnQuestionInfo rQInfo;
	private Gson gson = new Gson();
	//回答内容提交回调
	private NetListener commitListener = new NetListener() {

		@Override
		public void onSuccess(String result) {
			// No progress dialog is shown for a reply submission, so this callback has none to
			// hide.
			ReturnMsg rMsg = gson.fromJson(result, ReturnMsg.class);
			switch (rMsg.getCode()) {
				case 1:
					showToast("回复成功！");
					et_content.setText("");
					// Re-fetching through questionListener rebuilds the reply adapter, which shows
					// the answer just posted.
					FunctionUtils.getQuestioninfo(application.getToken(), question_id,
							questionListener);
					break;
				case 404:
					showToast("请求异常，请返回重试");
					break;
				// Code 422 means the login on this device has expired.
				case 422:
					ToastUtil.showToast(x.app(), "该设备登录失效，请重新登录。");
					IntentUtil.gotoActivity(QuestionActivity.this, LoginActivity.class);
					TApplication.exit();
					break;
				case 500:
					showToast(rMsg.getMsg());
					break;
				default:
					showToast(rMsg.getMsg());
					break;
			}
		}

		@Override
		public void onFail() {
			showToast("回复失败！");
		}

		// An exception while submitting leaves the screen unchanged, and only onFail shows a
		// message.
		@Override
		public void onException(Exception e) {

		}
	};
	//问题详情回调
	private NetListener questionListener = new NetListener() {

		@Override
		public void onSuccess(String result) {
			hideProgressDialog();
			// rQInfo is replaced even when the code is not 1, which is why the click guards also
			// check getInfo.
			rQInfo = gson.fromJson(result, ReturnQuestionInfo.class);
			L.i(result);
			switch (rQInfo.getCode()) {
				case 1://加载数据成功
					findSuccessShow(rQInfo.getInfo());
					break;
				case 404:
					showToast(rQInfo.getMsg());
					break;
				case 422:
					showToast("该设备登录失效，请重新登录。");
					IntentUtil.gotoActivity(QuestionActivity.this, LoginActivity.class);
					TApplication.exit();
					break;
				case 500:
					showToast(rQInfo.getMsg());
					break;
				default:
					showToast(rQInfo.getMsg());
					break;
			}
		}

		@Override
		public void onFail() {
			hideProgressDialog();
			showToast("加载失败，请返回重试");
		}

		@Override
		public void onException(Exception e) {
			hideProgressDialog();
			showToast("加载失败，请返回重试");
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_question;
	}

	/**
	 * Fills the course card and question views from a successful response. A price of 0 shows a
	 * green free label; any other price is red and prefixed with the currency sign, so a price of
	 * 30 shows as ￥30.
	 */
	protected void findSuccessShow(QuestionInfo info) {
		ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true)
				.setUseMemCache(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
		x.image().bind(iv_shuiyin, info.getCourse().getThumb_url(), imageOptions);
		if (info.getCourse().getPrice() == 0) {
			tv_isCost.setText("免费");
			tv_isCost.setTextColor(getResources().getColor(R.color.green));
		} else {
			tv_isCost.setTextColor(getResources().getColor(R.color.red));
			tv_isCost.setText("￥" + info.getCourse().getPrice());
		}
		tv_course_name.setText(info.getCourse().getCourse_name());
		tv_teacher_or_og.setText("讲师: "
				+ application.getMine().get("teacherNickName"));
		// A new adapter is built on every load from the answer list, and it is given the asker's
		// nick name.
		reAdapter = new ReplyAdapter(info.getAnswerList(), this,info.getNick_name());
		lv_reply.setAdapter(reAdapter);
		tv_name.setText(info.getNick_name());
		tv_time.setText(info.getCreate_time());
		tv_question.setText(info.getContext());
		// The avatar reuses the same centre-cropped, memory-cached image options as the course
		// thumbnail.
		x.image().bind(civ_student_touxiang, info.getAvatar(),
				imageOptions);
	}

	@Override
	protected void initTop() {
		ImageButton ib_return_left = (ImageButton) findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionActivity.this.finish();
			}
		});
		tv_title.setText("回复详情");
	}

	@Override
	protected void findViews() {
		iv_shuiyin = (ImageView) findViewById(R.id.iv_shuiyin);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_isCost = (TextView) findViewById(R.id.tv_isCost);
		tv_teacher_or_og = (TextView) findViewById(R.id.tv_teacher_or_og);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_question = (TextView) findViewById(R.id.tv_question);
		lv_reply = (MyListView) findViewById(R.id.lv_reply);
		civ_student_touxiang = (CircleImageView) findViewById(R.id.civ_student_touxiang);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		et_content = (EditText) findViewById(R.id.et_content);
		layout_course = (LinearLayout) findViewById(R.id.layout_course);
	}

	@Override
	protected void init() {
		question_id = getIntent().getIntExtra("question_id", 0);
		application = (TApplication) getApplicationContext();
		// This dialog is dismissed by whichever questionListener callback runs.
		showProgressDialog("正在加载");
		FunctionUtils.getQuestioninfo(application.getToken(), question_id,
				questionListener);
		TApplication.addActivity(this);
	}

	@Override
	protected void widgetListener() {
		tv_commit.setOnClickListener(this);
		layout_course.setOnClickListener(this);
		lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a reply only makes the list focusable and focusable in touch mode.
				lv_reply.setFocusable(true); 
				lv_reply.setFocusableInTouchMode(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_course:
				// Taps on the course card are ignored until a response with info has arrived.
				if (rQInfo == null || rQInfo.getInfo() == null) {
					break;
				}
				layout_course.setFocusable(true); 
				layout_course.setFocusableInTouchMode(true);
				Intent intent = new Intent(QuestionActivity.this,
						CoursePlayActivity.class);
				// The course id is passed under the "Course_id" key for CoursePlayActivity.
				intent.putExtra("Course_id", rQInfo.getInfo().getCourse().getCourse_id());
				startActivity(intent);
				break;
			case R.id.tv_commit:
				if (rQInfo == null || rQInfo.getInfo() == null) {
					showToast("加载失败，请返回重试");
				} else if (!et_content.getText().toString().equals("")) {
					FunctionUtils.commitReply(application.getToken(), question_id, rQInfo
							.getInfo().getStudent_id(), et_content.getText().toString(),
							commitListener);
				} else {
					showToast("请输入回复内容");
				}
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK://返回退出
				// Back dismisses any loading dialog and finishes this screen, then still passes
				// the key to the superclass.
				hideProgressDialog();
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
