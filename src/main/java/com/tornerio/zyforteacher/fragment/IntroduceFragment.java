/*
 * Shows the name, play count and two description texts of the course open in the play screen, each
 * text first cut with StringUtil.getSubstring at length 40. Two buttons switch their text between
 * the cut and the full version, and each flips its own label between expand and collapse.
 */
package com.tornerio.zyforteacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.activity.CoursePlayActivity;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.bean.Course;
import com.tornerio.zyforteacher.bean.CourseAllInfo;
import com.tornerio.zyforteacher.returnbean.ReturnCourseInfo;
import com.tornerio.zyforteacher.utils.StringUtil;

@SuppressLint("InflateParams")
public class IntroduceFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private TextView tv_courseName, tv_content1, tv_content2, tv_playNumer;
	private Button bt_zhankai;
	private Button bt_zhankai2;
	private ReturnCourseInfo reCouInfo;
	private Course course = null;
	private TApplication application;
	/**
	 * state1 and state2 are true while the matching text shows in full; both start false to match
	 * the cut text set in initData.
	 */
	private boolean state1 = false;
	private boolean state2 = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_introduce, null);
		findView();
		initData();
		setOnClick();
		return rootView;
	}

	@Override
	protected void findView() {
		tv_courseName = (TextView) rootView.findViewById(R.id.tv_courseName);
		tv_content1 = (TextView) rootView.findViewById(R.id.tv_content);
		tv_content2 = (TextView) rootView.findViewById(R.id.tv_content2);
		tv_playNumer = (TextView) rootView.findViewById(R.id.tv_playNumber);
		bt_zhankai = (Button) rootView.findViewById(R.id.bt_zhankai);
		bt_zhankai2 = (Button) rootView.findViewById(R.id.bt_zhankai2);
	}

	@Override
	protected void initData() {
		reCouInfo = CoursePlayActivity.coursePlayActivity.reCouInfo;
		CourseAllInfo allInfo = reCouInfo == null ? null : reCouInfo.getAllInfo();
		application = (TApplication) getActivity().getApplicationContext();
		application.getMine();
		course = allInfo == null ? null : allInfo.getCourse();
		// Without course info the views keep their layout defaults, and onClick does nothing.
		if (reCouInfo != null && course != null) {
			tv_courseName.setText(course.getCourse_name());
			tv_playNumer.setText("播放次数     " + course.getWatch_count());
			tv_content1.setText(StringUtil.getSubstring(course.getCourse_info(),40));
			tv_content2.setText(StringUtil.getSubstring(course.getCourse_content(), 40));
		}
	}

	@Override
	protected void setOnClick() {
		bt_zhankai.setOnClickListener(this);
		bt_zhankai2.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Guards the toggles, since course stays null when the play activity had no info.
		if (course == null) {
			return;
		}
		switch (arg0.getId()) {
		case R.id.bt_zhankai:
			// Each press flips between the cut text with the expand label and the full text with
			// the collapse label, then records the new state.
			if(state1){
				tv_content1.setText(StringUtil.getSubstring(course.getCourse_info(),40));
				bt_zhankai.setText("展开↓");
				state1=false;
			}else{
				tv_content1.setText(course.getCourse_info());
				bt_zhankai.setText("收起↑");
				state1=true;
			}
			break;
		case R.id.bt_zhankai2:
			// Same toggle for the second text, tracked separately by state2 so the two expand
			// independently.
			if(state2){
				tv_content2.setText(StringUtil.getSubstring(course.getCourse_content(), 40));
				bt_zhankai2.setText("展开↓");
				state2=false;
			}else{
				tv_content2.setText(course.getCourse_content());
				bt_zhankai2.setText("收起↑");
				state2=true;
			}
			break;

		default:
			break;
		}
	}

}
