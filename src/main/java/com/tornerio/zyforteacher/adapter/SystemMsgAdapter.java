/*
 * Lists system messages, one row per SystemMsg, with the text and the formatted send time.
 */
package com.tornerio.zyforteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.bean.SystemMsg;
import com.tornerio.zyforteacher.utils.TimeUtil;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes to the list appear after notifyDataSetChanged.
	 */
	private List<SystemMsg> msgs;

	public SystemMsgAdapter(Context context, List<SystemMsg> msgs) {
		this.context = context;
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		// msgs must be non-null; an empty list yields no rows.
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; both text fields are always overwritten, so no
		// stale message remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_system_msg, parent, false);
		}
		SystemMsg msg = msgs.get(position);
		((TextView) convertView.findViewById(R.id.tv_info)).setText(msg.getContext());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.formatFromNoformt(msg.getSend_time()));
		return convertView;
	}
}
