/*
 * Paged list of system messages with pull-to-refresh and load-more. SysMsgList is the list given
 * to SystemMsgAdapter. initdata requests page pageNum of pageSize items; on success it replaces
 * the list for page 1 or appends for later pages, then notifies the adapter. RefreshListener sets
 * pageNum before calling initdata, and the callbacks read pageNum to decide whether to end the
 * refresh or the load-more gesture. When a later page fails, pageNum is rolled back so the same
 * page is requested again.
 */
package com.tornerio.zyforteacher.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.adapter.SystemMsgAdapter;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.bean.SystemMsg;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnSystemMsg;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.tornerio.zyforteacher.view.PullToRefreshLayout;
import com.tornerio.zyforteacher.view.PullableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SystemMsgActivity extends BaseActivity{

    /**
     * Always changed in place with clear/addAll followed by notifyDataSetChanged, never
     * reassigned, because the adapter was built with this list.
     */
    private List<SystemMsg> SysMsgList = new ArrayList<SystemMsg>();
    private SystemMsgAdapter sMsgAdapter;
    private Gson gson = new Gson();
    private TApplication application;
    /**
     * Pages are 1-based; page 1 means the first load or a pull-to-refresh.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private PullToRefreshLayout refresh_view;
    private PullableListView list_msg;
    private TextView tv_msg;
    protected static final String TAG = "SystemMsgActivity";
    
    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void initTop() {
    	ImageButton ib_return_left = (ImageButton)findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("系统消息");
    }

    @Override
    protected void findViews() {
    	 application = (TApplication) getApplicationContext();
         tv_msg = (TextView) findViewById(R.id.tv_msg);
         list_msg = (PullableListView) findViewById(R.id.list_msg);
		  refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		  TApplication.addActivity(this);
    }

    @Override
    protected void init() {
    	  //监听刷新
		  refresh_view.setOnRefreshListener(new RefreshListener());
		  //适配器
		  sMsgAdapter = new SystemMsgAdapter(this, SysMsgList);
          list_msg.setAdapter(sMsgAdapter);
          //初始化数据
          initdata();
    }
    
    
    
    protected void initdata() {
        showProgressDialog("正在获取系统消息....");
        // 获取系统消息
        FunctionUtils.getSystemMsg(application.getToken(), pageNum, pageSize, new NetListener() {
            @Override
            public void onSuccess(String result) {
            	hideProgressDialog();
            	// Ends whichever gesture started this request, chosen by pageNum, before the body
            	// is parsed.
            	if (pageNum == 1) refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED); else refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                ReturnSystemMsg rSMsg = gson.fromJson(result,ReturnSystemMsg.class);
                switch (rSMsg.getCode()) {
                case 1://成功
                	tv_msg.setVisibility(View.GONE);
                	if (pageNum == 1) {
                        // On page 1, a null or empty result still clears the old items and shows
                        // the "no messages" placeholder instead of keeping stale data.
                        if (rSMsg.getSysMsgList() != null && rSMsg.getSysMsgList().size() > 0) {
                            // 下拉刷新有数据清除原有的数据，给集合赋予新的值
                            SysMsgList.clear();
                            SysMsgList.addAll(rSMsg.getSysMsgList());
                        } else {
                        	SysMsgList.clear();
                        	tv_msg.setVisibility(View.VISIBLE);
                        	tv_msg.setText("没有系统消息");
                        }
                    } else {
                        // On a later page, an empty result leaves the list unchanged and only
                        // shows a toast; pageNum stays advanced.
                        if (rSMsg.getSysMsgList() != null && rSMsg.getSysMsgList().size() > 0) {
                        	SysMsgList.addAll(rSMsg.getSysMsgList());
                        } else {
                        	showToast("没有更多");
                        }
                    }
                    sMsgAdapter.notifyDataSetChanged();
                   break;
                case 404://错误请求
                	showToast("请求异常，请返回重试");
                	tv_msg.setText(rSMsg.getMsg());
                   break;
                case 0://没有消息
                	showToast("没有系统消息");
                	tv_msg.setVisibility(View.VISIBLE);
                	tv_msg.setText(rSMsg.getMsg());
 				   break;
                case 500://服务器异常
                	showToast("服务器异常，其稍候再试");
                	tv_msg.setText(rSMsg.getMsg());
                   break;
                case 422://登录失效
                	// Code 422 opens LoginActivity and exits the app; the toast uses the x.app()
                	// context rather than this activity.
                	ToastUtil.showToast(x.app(), "该设备登录失效，请重新登录。");
					IntentUtil.gotoActivity(SystemMsgActivity.this,LoginActivity.class);
					TApplication.exit();
		            break;
                default:
                	showToast(rSMsg.getMsg());
                   break;
                }
            }

            @Override
            public void onFail() {
            	hideProgressDialog();
            	// On failure of page 1, the placeholder becomes a tap-to-retry target that calls
            	// initdata again with pageNum still 1.
            	if (pageNum == 1) refresh_view.refreshFinish(PullToRefreshLayout.FAIL); else refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                if (pageNum == 1) {
                	tv_msg.setVisibility(View.VISIBLE);
                	tv_msg.setText("加载失败...");
                	tv_msg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							initdata();
						}
					});
                } else {
                	// Undoes the increment from onLoadMore. Example: loading page 3 fails, pageNum
                	// returns to 2, and the next load-more asks for page 3 again.
                	pageNum--;
                	showToast("加载失败");
                }
            }

            @Override
            public void onException(Exception e) {
            	hideProgressDialog();
            	// Handled exactly like onFail.
            	if (pageNum == 1) refresh_view.refreshFinish(PullToRefreshLayout.FAIL); else refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
                if (pageNum == 1) {
                	tv_msg.setVisibility(View.VISIBLE);
                	tv_msg.setText("加载失败...");
                	tv_msg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							initdata();
						}
					});
                } else {
                	pageNum--;
                	showToast("加载失败");
                }
            }
        });
    }

    

    @Override
    protected void widgetListener() {
    	//监听刷新
    	refresh_view.setOnRefreshListener(new RefreshListener());
    }
    
    /**
     * Sets pageNum before each request: refresh resets it to 1, load-more advances it.
     */
    class RefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        	pageNum = 1;
        	initdata();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Load-more runs only when the list holds a whole number of pages. Example with
            // pageSize 10: 20 items gives 20 % 10 == 0, so page 3 is requested; 15 items gives 5,
            // so "no more" is shown. An empty list also passes, since 0 % 10 == 0.
            if (SysMsgList.size() % pageSize == 0) {
            	pageNum++;
            	initdata();
            } else {
        	    showToast("没有更多");
            	pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }
}
