/*
 * Shows the signed-in teacher's profile and view, collection, like and answer counts. It also
 * links to settings, system messages, about, cache clearing and the answered and unanswered
 * question lists. onCreateView only inflates the layout; the views are found, wired and filled the
 * first time the fragment becomes visible, and the counts are fetched again on every later
 * showing. The static mineFragment is set on that first fill and cleared in onDestroy, so other
 * classes can reach the live instance.
 */
package com.tornerio.zyforteacher.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.activity.AboutActivity;
import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.activity.MainActivity;
import com.tornerio.zyforteacher.activity.SettingActivity;
import com.tornerio.zyforteacher.activity.SystemMsgActivity;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMsg;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.tornerio.zyforteacher.view.CircleImageView;
import com.google.gson.Gson;

import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Guards the one-time setup in onVisible so views are looked up and listeners added only once
     * per instance.
     */
    private boolean isVisible = false;
    private CircleImageView civ_teacher_touxiang;
    /**
     * Avatar image options: a 5 dp corner radius converted to pixels for this screen, centre-crop
     * scaling, and use of the memory cache.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(5.0f))
        .setCrop(true)
        .setUseMemCache(true)
        .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    private TextView tv_name, tv_teacherNickName, tv_look, tv_collection, tv_zan, tv_yihuida, tv_weihuida;
    private ImageButton ibt_systemMsg, ib_setting;
    public static MineFragment mineFragment = null;
    private RelativeLayout relative_yihuida;
    private RelativeLayout relative_weihuida;
    private RelativeLayout relative_clear;
    private RelativeLayout relative_about;
    private TApplication application;
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        return rootView;
    }

    /**
     * Visibility hints drive the lazy loading; a hint of false does nothing, so counts are only
     * refreshed when the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    /**
     * Views must be found before listeners are set and data is bound, and getData needs the
     * application object that findView stores.
     */
    public void onVisible() {
        if (!isVisible) {
            isVisible = true;
            findView();
            setOnClick();
            initData();
        }
        getData();
    }

    @Override
    protected void findView() {
        application = (TApplication) getActivity().getApplicationContext();
        civ_teacher_touxiang = (CircleImageView) rootView.findViewById(R.id.civ_teacher_touxiang);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_teacherNickName = (TextView) rootView.findViewById(R.id.tv_teacherNickName);
        tv_look = (TextView) rootView.findViewById(R.id.tv_look);
        tv_collection = (TextView) rootView.findViewById(R.id.tv_collection);
        tv_zan = (TextView) rootView.findViewById(R.id.tv_zan);
        tv_yihuida = (TextView) rootView.findViewById(R.id.tv_yihuida);
        tv_weihuida = (TextView) rootView.findViewById(R.id.tv_weihuida);
        ib_setting = (ImageButton) rootView.findViewById(R.id.ib_setting);
        ibt_systemMsg = (ImageButton) rootView.findViewById(R.id.ibt_systemMsg);
        relative_yihuida = (RelativeLayout) rootView.findViewById(R.id.relative_yihuida);
        relative_weihuida = (RelativeLayout) rootView.findViewById(R.id.relative_weihuida);
        relative_clear = (RelativeLayout) rootView.findViewById(R.id.relative_clear);
        relative_about = (RelativeLayout) rootView.findViewById(R.id.relative_about);

    }

    @Override
    protected void initData() {
        mineFragment = this;
        // Name, nickname and avatar URL come from the application's stored user map, and the
        // avatar is loaded by xUtils into the circle view.
        Map<String, String> mine = application.getMine();
        tv_name.setText(mine.get("name"));
        tv_teacherNickName.setText(mine.get("teacherNickName"));
        x.image().bind(civ_teacher_touxiang, mine.get("imgUrl"), imageOptions);
    }

    public void getData() {
        // Asks the server for the counts with the stored token; the result arrives through the
        // listener, where code 1 shows the counts.
        FunctionUtils.getCount(application.getToken(), new NetListener() {
            @Override
            public void onSuccess(String result) {
                hideProgressDialog();
                ReturnMsg reMsg = gson.fromJson(result, ReturnMsg.class);
                switch (reMsg.getCode()) {
                    case 1:
                        showCount(reMsg.getInfo());
                        break;
                    // On 422 the user is told the device's login has expired, the login screen is
                    // opened, and then TApplication.exit is called; any other code is ignored.
                    case 422:
                        ToastUtil.showToast(x.app(), "该设备登录失效，请重新登录。");
                        IntentUtil.gotoActivity(getActivity(), LoginActivity.class);
                        TApplication.exit();
                        break;

                    default:
                        break;
                }
            }

            // A failed request or an exception shows a toast, with the exception's message in the
            // second case, and leaves the counts as they were.
            @Override
            public void onFail() {
                showToast("请求失败，正在重新重新请求");
            }

            @Override
            public void onException(Exception e) {
                showToast("请求失败，" + e.getMessage() + ",正在重新重新请求");
            }
        });
    }

    protected void showCount(Map<String, Integer> info) {
        // A key missing from info shows as the word null, because string concatenation turns a
        // null Integer into that text.
        tv_look.setText(info.get("pvCount") + "");
        tv_collection.setText(info.get("collCount") + "");
        tv_zan.setText(info.get("assistCount") + "");
        tv_yihuida.setText(info.get("answeredSum") + "");
        tv_weihuida.setText(info.get("unAnsweredSum") + "");

    }

    @Override
    protected void setOnClick() {
        ibt_systemMsg.setOnClickListener(this);
        ib_setting.setOnClickListener(this);
        relative_about.setOnClickListener(this);
        relative_clear.setOnClickListener(this);
        relative_yihuida.setOnClickListener(this);
        relative_weihuida.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_setting:
                IntentUtil.gotoActivityLeft(getActivity(), SettingActivity.class);
                break;
            case R.id.ibt_systemMsg:
                IntentUtil.gotoActivity(getActivity(), SystemMsgActivity.class);
                break;
            case R.id.relative_yihuida:
                // The answered and unanswered rows switch the main activity to its question list
                // through its static instance, each with its own pair of arguments.
                MainActivity.mainActivity.selectQA(2, 8);
                break;
            case R.id.relative_weihuida:
                MainActivity.mainActivity.selectQA(3, 6);
                break;
            case R.id.relative_clear:
                showAlertDialog();
                break;
            case R.id.relative_about:
                IntentUtil.gotoActivity(getActivity(), AboutActivity.class);
                break;

            default:
                break;
        }

    }

    private void showAlertDialog() {

        View layout = LayoutInflater.from(getActivity()).inflate(
            R.layout.alertdialog_mine_clear, null);

        Button bt_yes = (Button) layout.findViewById(R.id.bt_yes);
        Button bt_no = (Button) layout.findViewById(R.id.bt_no);

        // The dialog uses a custom layout with its own yes and no buttons; attaching listeners
        // after show still works, because clicks are only handled later on the UI thread.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setView(layout).create();
        dialog.show();
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        bt_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirming clears both the xUtils image files on disk and its memory cache, then
                // closes the dialog.
                x.image().clearCacheFiles();
                x.image().clearMemCache();
                showToast("清空缓存");
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference stops other classes from reaching a destroyed fragment
        // through it.
        mineFragment = null;
        super.onDestroy();
    }

}
