/*
 * Lists the questions asked under one course, one row per QuesAndAns, with the student's name, the
 * time, the question, and the answer or 未回答.
 */
package com.tornerio.zyforteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.bean.QuesAndAns;
import com.tornerio.zyforteacher.utils.TimeUtil;

import java.util.List;

/**
 * 课程下的提问
 */
public class AskCourseAdapter extends BaseAdapter {
	private Context context;
	private List<QuesAndAns> questions;

	public AskCourseAdapter(Context context, List<QuesAndAns> questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view passed back in is refilled, so every field is set on each
		// call, or another row's data would show.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_ask, parent, false);
		}
		QuesAndAns qa = questions.get(position);
		((TextView) convertView.findViewById(R.id.tv_student_name)).setText(qa.getNick_name());
		((TextView) convertView.findViewById(R.id.tv_ask_time)).setText(TimeUtil.formatFromNoformt(qa.getCreate_time()));
		((TextView) convertView.findViewById(R.id.tv_question)).setText(qa.getContext());
		((TextView) convertView.findViewById(R.id.tv_huifu1)).setText(qa.getAnswer() == null ? "未回答" : "答：" + qa.getAnswer());
		return convertView;
	}
}
