/*
 * Shows a teacher's own courses in a grid, plus three totals: views, collections and likes.
 * onCreateView binds the views in findView, requests the first page of courses in initData and
 * wires pull-to-refresh to repeat that same request in setOnClick. Each response code is turned
 * into a filled grid, a toast, or a redirect to login, and the refresh indicator is closed to
 * match. A static reference to the live instance is set in findView and cleared in onDestroy, so
 * other code can push new totals through updateCount, which hands them to a Handler to display.
 */
package com.tornerio.zyforteacher.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.activity.CoursePlayActivity;
import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.adapter.Fram1ListAdapter;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMyCourseInfo;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.L;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.tornerio.zyforteacher.view.NoScrollGridView;
import com.tornerio.zyforteacher.view.PullToRefreshLayout;
import com.google.gson.Gson;

import org.xutils.x;

/**
 * 描述：课程列表的实现
 */
public class MyVideoFragment extends BaseFragment{

    private View rootView;
    private ImageButton ib_search;
    private TextView tv_collection_number;
    private TextView tv_zan_number;
    private NoScrollGridView ngv_mycourse;
    private TextView tv_look_number;
    private PullToRefreshLayout refresh_view;
    /**
     * One Gson instance is reused to parse every course response.
     */
    private Gson gson = new Gson();

    private TApplication application;
    /**
     * Holds this instance between findView and onDestroy, and is null before and after that span.
     */
    public static MyVideoFragment myFragment = null;
    /**
     * Written by updateCount and read back in counthandler when the message arrives.
     */
    private int zan;
    private int look;
    private int collection;
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myvideo, null);
        // The order matters: initData's callbacks and setOnClick both use views that findView must
        // have bound first.
        findView();
        initData();
        setOnClick();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint just stored, so onVisible runs only when the page becomes shown, not
        // when it is hidden.
        if(getUserVisibleHint()){
            onVisible();
        }
    }

    public void onVisible(){
        // The flag makes the loading dialog appear only the first time the page becomes visible,
        // and only while the first answer is still awaited; the request callbacks in initData hide
        // it and set the flag.
        if(!isVisible){
            isVisible = true;
            showProgressDialog("正在加载...");
        }

    }

    @Override
    protected void findView() {
        tv_collection_number = (TextView) rootView.findViewById(R.id.tv_collection_number);
        tv_zan_number = (TextView) rootView.findViewById(R.id.tv_zan_number);
        ngv_mycourse = (NoScrollGridView) rootView.findViewById(R.id.ngv_mycourse);
        tv_look_number = (TextView) rootView.findViewById(R.id.tv_look_number);
        application = (TApplication) getActivity().getApplicationContext();
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        ib_search = (ImageButton) rootView.findViewById(R.id.ib_search);
        myFragment = this;
    }

    @Override
    protected void initData() {
        // Always asks for page 1 with 30 items, so a pull-to-refresh replaces the grid instead of
        // adding to it.
        FunctionUtils.getMyCourse(application.getToken(), 1, 30, new NetListener() {
            @Override
            public void onSuccess(String result) {
                hideProgressDialog();
                isVisible = true;
                ReturnMyCourseInfo reMsg = gson.fromJson(result, ReturnMyCourseInfo.class);
                // Code 1 fills the counts and grid; 404 and 500 show fixed messages; 422 means
                // this device's login has expired; any other code shows the server's own message.
                switch (reMsg.getCode()) {
                    case 1:
                        showCount(reMsg);
                        showMyCourse(reMsg);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        break;
                    case 404:
                        showToast("请求异常，请重新请求");
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                        break;
                    case 500:
                        showToast("服务器异常，其稍候再试");
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                        break;
                    case 422:
                        ToastUtil.showToast(x.app(), "该设备登录失效，请重新登录。");
                        // The login screen is opened before TApplication.exit() is called, and
                        // this branch leaves the refresh indicator unfinished.
                        IntentUtil.gotoActivity(getActivity(), LoginActivity.class);
                        TApplication.exit();
                        break;
                    default:
                        showToast(reMsg.getMsg());
                        refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                        break;
                }
            }

            @Override
            public void onFail() {
                hideProgressDialog();
                isVisible = true;
                showToast("请求数据失败...");
                refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
            }

            @Override
            public void onException(Exception e) {
                hideProgressDialog();
                isVisible = true;
                showToast("请求网络失败..."+e.getMessage());
                refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    protected void setOnClick() {
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh reruns only the network request; the loading dialog is not shown
                // again, since onVisible alone shows it.
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    /**
     * Arguments come as look, zan, collection; for example updateCount(10, 2, 3) shows 10 views, 3
     * collections and 2 likes.
     */
    public void updateCount(int look, int zan , int collection) {
        this.zan = zan;
        this.look = look;
        this.collection = collection;
        counthandler.sendEmptyMessage(0);
    }

    /**
     * The Handler is bound to the looper of the thread that builds the fragment, so updateCount
     * may be called from elsewhere while the text is still set on that thread.
     */
    private Handler counthandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Appending "" makes the int a string; passing a bare int to setText would be read as
            // a string resource id.
            tv_look_number.setText(look+"");
            tv_collection_number.setText(collection+"");
            tv_zan_number.setText(zan+"");
        }
    };

    //设置统计数据
    private void showCount(ReturnMyCourseInfo reMsg) {
        tv_look_number.setText(reMsg.getPv_count() + "");
        tv_collection_number.setText(reMsg.getCollection_count() + "");
        tv_zan_number.setText(reMsg.getAssist_count() + "");
    }

    //填充课程
    private void showMyCourse(final ReturnMyCourseInfo reMsg) {
        // A new adapter is built for each successful response, which replaces whatever the grid
        // showed before.
        ngv_mycourse.setAdapter(new Fram1ListAdapter(reMsg.getCourseList(), getActivity()));
        ngv_mycourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The listener uses the reMsg it was created with, so a tapped position indexes
                // the list that is currently displayed.
                L.i("课程Id"+reMsg.getCourseList().get(position).getCourse_id());
                // The course id goes to CoursePlayActivity under the key "Course_id".
                bundle.putInt("Course_id", reMsg.getCourseList().get(position).getCourse_id());
                IntentUtil.gotoActivity(getActivity(), CoursePlayActivity.class, bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared before the superclass teardown, so updateCount cannot be
        // reached through it once the fragment is destroyed.
        myFragment = null;
        super.onDestroy();
    }
}
