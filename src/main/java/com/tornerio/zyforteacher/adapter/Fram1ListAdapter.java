/*
 * Supplies the course grid: each cell shows a Course's name, its play count and a thumbnail taken
 * from thumb_url.
 */
package com.tornerio.zyforteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.bean.Course;

import org.xutils.x;

import java.util.List;

/**
 * 我的课程网格
 */
public class Fram1ListAdapter extends BaseAdapter {
	private List<Course> courses;
	private Context context;

	public Fram1ListAdapter(List<Course> courses, Context context) {
		this.courses = courses;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the grid's layout params apply while
			// the grid adds the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_home, parent, false);
		}
		// Recycled cells are refilled: the name, the count and the image are all set again for
		// this course.
		Course course = courses.get(position);
		((TextView) convertView.findViewById(R.id.tv_titile1)).setText(course.getCourse_name());
		((TextView) convertView.findViewById(R.id.tv_views)).setText("播放 " + course.getWatch_count());
		x.image().bind((ImageView) convertView.findViewById(R.id.iv_shiping), course.getThumb_url());
		return convertView;
	}
}
