/*
 * Builds the teacher's question-and-answer list. Each row shows the asking student, the course and
 * the question, plus the teacher's answer labelled with teacherNickName when there is one. Tapping
 * the reply area calls QueAndAnsFragment.qaFragment to open its reply editor for that question and
 * student, and the details link starts QuestionActivity with question_id.
 */
package com.tornerio.zyforteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.activity.QuestionActivity;
import com.tornerio.zyforteacher.bean.QuesAndAns;
import com.tornerio.zyforteacher.fragment.QueAndAnsFragment;
import com.tornerio.zyforteacher.utils.TimeUtil;

import org.xutils.x;

import java.util.List;

/**
 * 问答列表：学生的提问、老师的回答、回复按钮和查看详情
 */
public class MyQuesAndAnswerAdapter extends BaseAdapter {
	private Context context;
	private List<QuesAndAns> list;
	/**
	 * Used as the answerer label on every row.
	 */
	private String teacherNickName;

	public MyQuesAndAnswerAdapter(Context context, List<QuesAndAns> list, String teacherNickName) {
		this.context = context;
		this.list = list;
		this.teacherNickName = teacherNickName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_que_ans, parent, false);
		}
		// Declared final so the click listeners below capture this row's item; each bind of a
		// recycled view installs new listeners that replace the old ones.
		final QuesAndAns qa = list.get(position);
		x.image().bind((ImageView) convertView.findViewById(R.id.iv_photo), qa.getAvatar());
		((TextView) convertView.findViewById(R.id.tv_student_name)).setText(qa.getNick_name());
		((TextView) convertView.findViewById(R.id.tv_ask_time)).setText(TimeUtil.formatFromNoformt(qa.getCreate_time()));
		((TextView) convertView.findViewById(R.id.tv_course_name)).setText(qa.getCourse_name());
		((TextView) convertView.findViewById(R.id.tv_question)).setText(qa.getContext());
		// GONE rather than INVISIBLE, so unanswered rows reserve no space for the answer block.
		convertView.findViewById(R.id.layout_ans1).setVisibility(qa.getAnswer() == null ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.tv_ans1_teacher)).setText(teacherNickName + "：");
		((TextView) convertView.findViewById(R.id.tv_huifu1)).setText(qa.getAnswer());
		convertView.findViewById(R.id.layout_huifu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QueAndAnsFragment.qaFragment must be non-null when this is tapped.
				QueAndAnsFragment.qaFragment.showReplyEdit(false, qa.getQuestion_id(), qa.getStudent_id());
			}
		});
		convertView.findViewById(R.id.tv_chakan_xiangqing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, QuestionActivity.class);
				intent.putExtra("question_id", qa.getQuestion_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
