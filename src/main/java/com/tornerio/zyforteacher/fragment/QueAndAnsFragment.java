/*
 * Shows a teacher a paged list of student questions, with a filter popup (all, answered,
 * unanswered) and an inline reply box. Setup is lazy: the first time the fragment becomes visible,
 * views are bound, the adapter is built over QuesAndAnsList and page 1 is requested. Every list
 * request goes through getInfo, which stores the filter and page in fields and tags the call so
 * that only the newest response reaches Listener. Listener then fills or extends the list and
 * finishes the pull indicator. The reply box is opened and closed through two Handlers that share
 * isShow, question_id and student_id with showReplyEdit and the commit button.
 */
package com.tornerio.zyforteacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.adapter.MyQuesAndAnswerAdapter;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.bean.QuesAndAns;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMsg;
import com.tornerio.zyforteacher.returnbean.ReturnQueAndAns;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.KeyBoardUtils;
import com.tornerio.zyforteacher.utils.L;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.tornerio.zyforteacher.view.PullToRefreshLayout;
import com.tornerio.zyforteacher.view.PullableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

@SuppressLint({"UseSparseArrays", "HandlerLeak", "InflateParams"})
public class QueAndAnsFragment extends BaseFragment {

	protected final static String TAG = "QueAndAnsFragment";
	// Points to the live instance from initData until onDestroy, and is null outside that span.
	public static QueAndAnsFragment qaFragment = null;
	private Gson gson = new Gson();
	private View rootView;
	private PullableListView list_que_ans;
	private MyQuesAndAnswerAdapter qaAdapter;
	private TextView tv_msg, tv_commit;
	private PullToRefreshLayout refresh_view;
	// pageNum is the page last requested: 1 replaces the list and finishes a refresh, while higher
	// values append and finish a load-more. onLoadMore also uses pageSize to decide whether more
	// pages exist.
	private int pageNum = 1, pageSize = 8;
	private List<QuesAndAns> QuesAndAnsList = new ArrayList<>();
	// Identify the question being answered; showReplyEdit sets them when the box opens, and the
	// commit button sends them with the reply.
	private int student_id, question_id;
	private EditText et_content;
	private TApplication application;
	private LinearLayout layout_huifu_edit;
	// True while the reply box is shown; editHandler flips it, and closeeditHandler and onPause
	// clear it.
	private boolean isShow = false;
	private Button bt_kinds;
	private RelativeLayout title;
	// Filter that was in force before the latest getInfo call; each failure path copies it back
	// into Type.
	private int lastType=0;
	// Becomes true after the first onVisible, so views are bound and listeners wired only once;
	// onPause checks it because the views are unbound before that.
	private boolean isVisible=false;
	// 获取问答是获取问题种类 1 表示所有问题 2 已回复，3未回复
	private int Type = 1;
	// Sequence number incremented by each getInfo call; a response whose captured number no longer
	// matches is dropped.
	private int requests = 0;
	/**
	 * 获取数据
	 */
	private ReturnQueAndAns reMsg;
	private NetListener Listener = new NetListener() {

		@Override
		public void onSuccess(String result) {
			hideProgressDialog();
			// Kept in a field so onLoadMore can read the size of the last accepted page.
			reMsg = gson.fromJson(result, ReturnQueAndAns.class);

			L.i(result);
			switch (reMsg.getCode()) {

			case 1:
				tv_msg.setVisibility(View.GONE);
				showQueAndAns(reMsg.getInfo());
				showSucces();
				break;
			// A 422 code means the session is no longer valid: the login screen is opened and the
			// application exits.
			case 422:
				ToastUtil.showToast(x.app(), "该设备登录失效，请重新登录。");
				IntentUtil.gotoActivity(getActivity(), LoginActivity.class);
				TApplication.exit();
				break;
			case 500:
			
				Type=lastType;
				tv_msg.setText(reMsg.getMsg());
				showToast("服务器异常，其稍候再试");
				showFail();
				break;

			default:
				
				// The server's message goes both to tv_msg, where tapping retries, and to a toast.
				Type=lastType;
				tv_msg.setText(reMsg.getMsg());
				showToast(reMsg.getMsg());
				showFail();
				break;

			}
		}

		@Override
		public void onFail() {
			hideProgressDialog();
			// Network failure also reverts the filter, shows the error in tv_msg and reports failure
			// to the pull indicator.
			Type=lastType;
			tv_msg.setText("网络异常，数据加载失败...");
			showFail();

		}

		@Override
		public void onException(Exception e) {
			hideProgressDialog();
			
			Type=lastType;
			tv_msg.setText("网络异常，数据加载失败..." + e.getMessage());
			showFail();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are ignored; the lint warning
		// is suppressed on the class.
		rootView = inflater.inflate(R.layout.fragment_que_and_ans, null);
		return rootView;
	}
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
            // Runs on every change to visible; onVisible does its setup only on the first one.
            if (getUserVisibleHint()) {
                onVisible();
            }
    }

    protected void onVisible() {
    	if(!isVisible){
    		// findView must run first because initData sets the adapter on list_que_ans and
    		// setOnClick needs every view.
    		findView();
    		initData();
    		setOnClick();
    		showProgressDialog("正在加载...");
    	}
    	isVisible=true;
    
    }
	@Override
	protected void initData() {
		qaFragment = this;
		// The application object supplies the token for requests and the teacher's nickname for
		// the adapter.
		application = (TApplication) getActivity().getApplicationContext();

		// The adapter shares QuesAndAnsList, so changing that list and calling
		// notifyDataSetChanged is how rows are updated.
		qaAdapter = new MyQuesAndAnswerAdapter(getActivity(), QuesAndAnsList,
				application.getMine().get("teacherNickName"));
		list_que_ans.setAdapter(qaAdapter);
		getInfo(Type, pageNum, pageSize);

	}

	/**
	 * 关闭或打开回复框 isclose true为关闭，false为打开
	 */
	public void showReplyEdit(boolean isclose, int questionId, int studentId) {
		// For example, with the box open for question 5, showReplyEdit(false, 7, 3) resets isShow,
		// so editHandler opens the box for question 7; repeating the same call then toggles it
		// shut.
		if (!isclose) {
			// Another question's reply opens the box instead of toggling it shut.
			if (questionId != question_id) {
				isShow = false;
			}
			student_id = studentId;
			question_id = questionId;
		}
		if (isclose) {
			closeeditHandler.sendEmptyMessage(0);
		} else {
			editHandler.sendEmptyMessage(0);
		}

	}
	private void showSucces() {
		// A page number of 1 means the request came from a refresh, so the refresh indicator is
		// finished; any other value finishes load-more.
		if (pageNum == 1) {
			refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else {
			refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	}

	private void showFail() {
		if (pageNum == 1) {
			refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
		} else {
			refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
			// The failed page is asked for again by the next load-more.
			pageNum--;
		}
	}
	@Override
	protected void setOnClick() {
		refresh_view.setOnRefreshListener(new RefreshListener());

		bt_kinds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The reply box is closed before the popup opens, and the current Type is passed
				// so its option is highlighted.
				closeeditHandler.sendEmptyMessage(0);
				new PopupWindows(getActivity(), title, Type);
			}
		});
		tv_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_msg.setText("正在加载....");
				// Retry uses the current filter and page.
				getInfo(Type, pageNum, pageSize);
			}
		});
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeeditHandler.sendEmptyMessage(0);
			}
		});
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = et_content.getText().toString().trim();
				// Input is trimmed first, so whitespace-only input is rejected as empty.
				if (!content.equals("")) {
					FunctionUtils.commitReply(application.getToken(),
							question_id, student_id, content, new NetListener() {

								@Override
								public void onSuccess(String result) {
									ReturnMsg reMsg = gson.fromJson(result,
											ReturnMsg.class);

									switch (reMsg.getCode()) {

									case 1:
										showToast("回答成功！");
										// The list is cleared and page 1 of the current filter is
										// reloaded, so the new answer appears in a fresh list.
										QuesAndAnsList.clear();
										et_content.setText("");
										pageNum = 1;
										getInfo(Type, pageNum, pageSize);
										// Any close message still queued is dropped before a new
										// one is sent, so exactly one close runs.
										closeeditHandler.removeMessages(0);
										closeeditHandler.sendEmptyMessage(0);
										break;
									case 422:
										ToastUtil.showToast(x.app(),
												"该设备登录失效，请重新登录。");
										IntentUtil.gotoActivity(getActivity(),
												LoginActivity.class);
										TApplication.exit();
										break;
									case 500:
										showToast(reMsg.getMsg());
										break;

									default:
										showToast(reMsg.getMsg());
										break;

									}
								}

								@Override
								public void onFail() {
									showToast("回复失败");
								}

								@Override
								public void onException(Exception e) {
									showToast("提交失败" + e.getMessage());
								}
							});

				} else {
					showToast("内容不能为空，请输入回复内容。");
				}
			}
		});
	}

	@Override
	protected void findView() {
		tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
		list_que_ans = (PullableListView) rootView
				.findViewById(R.id.list_que_ans);
		layout_huifu_edit = (LinearLayout) rootView
				.findViewById(R.id.layout_huifu_edit);
		refresh_view = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view_qa);
		tv_commit = (TextView) rootView.findViewById(R.id.tv_commit);
		et_content = (EditText) rootView.findViewById(R.id.et_content);
		bt_kinds = (Button) rootView.findViewById(R.id.bt_kinds);
		title = (RelativeLayout) rootView.findViewById(R.id.title);
	}

	public void getInfo(int Type, int pageNum, int pageSize) {
		// The fields are updated before the request because Listener, showSucces, showFail and
		// showQueAndAns read this.Type and this.pageNum, not these parameters.
		lastType=this.Type;
		this.Type = Type;
		this.pageNum = pageNum;
		showProgressDialog("正在加载...");
		// 只显示最后一次请求的结果：先发的请求后到时不能盖掉新的筛选
		final int request = ++requests;
		// For example, two quick filter taps raise requests to 5 and then 6; if the reply for 5
		// arrives after that, its check fails and it is ignored entirely, dialog handling
		// included.
		FunctionUtils.getQuesAndAns(application.getToken(), pageNum, pageSize,
				Type, new NetListener() {
					public void onSuccess(String result) {
						if (request == requests) Listener.onSuccess(result);
					}

					public void onFail() {
						if (request == requests) Listener.onFail();
					}

					public void onException(Exception e) {
						if (request == requests) Listener.onException(e);
					}
				});

	}

	/**
	 * 显示问答
	 * 
	 * @param list
	 */
	private void showQueAndAns(List<QuesAndAns> list) {
		// An empty first page does not clear the list; filter taps and successful replies clear it
		// before requesting. Instead, tv_msg shows the empty message.
		if (pageNum == 1) {
			if (list != null && list.size() > 0) {
				QuesAndAnsList.clear();
				QuesAndAnsList.addAll(list);
			} else {

				showToast("还没有相关信息");
				tv_msg.setVisibility(View.VISIBLE);
				tv_msg.setText("还没有任何学生提问!");
			}
			qaAdapter.notifyDataSetChanged();
		} else {
			if (list != null && list.size() > 0) {
				// Later pages are appended after the rows already shown.
				QuesAndAnsList.addAll(list);
				qaAdapter.notifyDataSetChanged();
			} else {
				showToast("没有相关信息");
			}

		}

	}

	class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A pull-down restarts at page 1 of the current filter, and the list is replaced on
			// success.
			pageNum = 1;
			getInfo(Type, pageNum, pageSize);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// More pages are assumed only while the last response filled whole pages of pageSize.
			// For example, 8 items request page 2, while 5 items or none show "no more". Before any
			// response, or after one without a list, reMsg has no list and nothing is requested.
			if (reMsg != null && reMsg.getInfo() != null && reMsg.getInfo().size() > 0
					&& reMsg.getInfo().size() % pageSize == 0) {
				pageNum++;
				getInfo(Type, pageNum, pageSize);
			} else {

				showToast("没有更多了");
				refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		}

	}

	// Constructing a popup shows it straight away below the given view. Each of its three options
	// sets Type to 1, 2 or 3, clears the list, reloads page 1 and dismisses the popup.
	@SuppressWarnings("deprecation")
	public class PopupWindows extends PopupWindow {

		private TextView tv_allQues, tv_AnsQues, tv_noAnsQues;

		public PopupWindows(Context mContext, View parent, int type) {
			// 加载PopupWindow的布局文件
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			Animation anim = AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins);
			view.startAnimation(anim);
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_top_in));

			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// On older platform versions an outside touch only dismisses a popup when it has a
			// background, so an empty BitmapDrawable is set.
			this.setBackgroundDrawable(new BitmapDrawable());
			// popupwindow点击空白处消失
            setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// 显示在传递进来的View的下方
			this.showAsDropDown(parent);

			this.update();

			// The popup fills the screen, so a tap anywhere outside the options lands on this view
			// and dismisses it.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			tv_allQues = (TextView) view.findViewById(R.id.tv_allQues);
			tv_AnsQues = (TextView) view.findViewById(R.id.tv_AnsQues);
			tv_noAnsQues = (TextView) view.findViewById(R.id.tv_noAnsQues);
			// Highlights the option for the current filter; a value outside 1 to 3 highlights none
			// of them.
			switch (type) {
			case 1:
				tv_allQues.setTextColor(mContext.getResources().getColor(
						R.color.red));
				break;
			case 2:
				tv_AnsQues.setTextColor(mContext.getResources().getColor(
						R.color.red));
				break;
			case 3:
				tv_noAnsQues.setTextColor(mContext.getResources().getColor(
						R.color.red));
				break;

			default:
				break;
			}
			tv_allQues.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Type = 1;
					tv_allQues.setTextColor(mContext.getResources().getColor(
							R.color.red));
					pageNum = 1;
					QuesAndAnsList.clear();
					getInfo(Type, pageNum, pageSize);
					dismiss();
				}
			});
			tv_AnsQues.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Type = 2;
					tv_AnsQues.setTextColor(mContext.getResources().getColor(
							R.color.red));
					pageNum = 1;
					QuesAndAnsList.clear();
					getInfo(Type, pageNum, pageSize);
					dismiss();
				}
			});
			tv_noAnsQues.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Type = 3;
					tv_noAnsQues.setTextColor(mContext.getResources().getColor(
							R.color.red));
					pageNum = 1;
					QuesAndAnsList.clear();
					getInfo(Type, pageNum, pageSize);
					dismiss();
				}
			});
		}
	}

	/**
	 * 关闭键盘和回复框
	 */
	private Handler closeeditHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			KeyBoardUtils.closeKeybord(et_content, getActivity());
			layout_huifu_edit.setVisibility(View.GONE);
			// Resetting isShow makes the next editHandler message open the box instead of closing
			// it.
			isShow = false;
		};
	};
	/**
	 * 切换回复框和键盘的显示状态
	 */
	private Handler editHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isShow) {
				KeyBoardUtils.closeKeybord(et_content, getActivity());
				layout_huifu_edit.setVisibility(View.GONE);
			} else {
				et_content.requestFocus();
				KeyBoardUtils.openKeybord(et_content, getActivity());
				layout_huifu_edit.setVisibility(View.VISIBLE);
			}
			// Flipped after acting, so each message alternates between showing and hiding.
			isShow = isShow ? false : true;
		};
	};

	@Override
	public void onDestroy() {
		// Cleared so the static field does not keep pointing at a destroyed fragment.
		qaFragment = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Before the first onVisible, findView has not run and layout_huifu_edit is still null, so
		// the box is hidden only after setup.
		if(isVisible){
			layout_huifu_edit.setVisibility(View.GONE);
			isShow=false;	
		}
		
		super.onPause();
	}

}
