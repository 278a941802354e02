/*
 * Shows the question-and-answer entries of the course open in the play screen as a list.
 * onCreateView runs the base-class order of finding the list view, filling it, then wiring clicks.
 * The data is read from the play activity's static instance rather than from fragment arguments.
 */
package com.tornerio.zyforteacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.activity.CoursePlayActivity;
import com.tornerio.zyforteacher.adapter.AskCourseAdapter;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.returnbean.ReturnCourseInfo;
import com.tornerio.zyforteacher.view.MyListView;

@SuppressLint("InflateParams")
public class AskFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private ReturnCourseInfo reCouInfo = null;
	private MyListView lv_askinfo;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_ask, null);
		findView();
		initData();
		setOnClick();
		return rootView;
	}

	@Override
	protected void findView() {
		lv_askinfo = (MyListView) rootView.findViewById(R.id.lv_askinfo);
	}

	@Override
	protected void initData() {
		// The play activity must already exist here; if its course info is still null, the list
		// gets no adapter and stays empty.
		reCouInfo = CoursePlayActivity.coursePlayActivity.reCouInfo;
		if (reCouInfo != null) {
			AskCourseAdapter askCourseAdapter = new AskCourseAdapter(getActivity(), reCouInfo.getAllInfo().getQaInfo());
			lv_askinfo.setAdapter(askCourseAdapter);
		}
	}

	@Override
	protected void setOnClick() {
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
}
