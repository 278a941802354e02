/*
 * Shows the reply thread of one question. Each Answer is labelled 我 when its flag is 1 and with
 * the student's nickname otherwise, together with its text and time.
 */
package com.tornerio.zyforteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.bean.Answer;
import com.tornerio.zyforteacher.utils.TimeUtil;

import java.util.List;

/**
 * 问题的回复：flag 为 1 的是老师的回答，其余是学生的追问
 */
public class ReplyAdapter extends BaseAdapter {
	private List<Answer> answers;
	private Context context;
	/**
	 * Used for every row whose flag is not 1.
	 */
	private String studentNickName;

	public ReplyAdapter(List<Answer> answers, Context context, String studentNickName) {
		this.answers = answers;
		this.context = context;
		this.studentNickName = studentNickName;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return answers == null ? 0 : answers.size();
	}

	@Override
	public Object getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled; all three texts are overwritten, so nothing stale remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_reply, parent, false);
		}
		Answer answer = answers.get(position);
		((TextView) convertView.findViewById(R.id.tv_reply_name)).setText(answer.getFlag() == 1 ? "我" : studentNickName);
		((TextView) convertView.findViewById(R.id.tv_huifu1)).setText(answer.getContext());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.formatFromNoformt(answer.getCreate_date()));
		return convertView;
	}
}
