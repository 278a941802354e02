/*
 * Lists a course's videos. The playing index is shown in red with a flag, and each row shows the
 * video's minutes and the percentage watched, computed from seconds saved by VideoTimeUtils and
 * from the lengths map.
 */
package com.tornerio.zyforteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.bean.Video;
import com.tornerio.zyforteacher.utils.VideoTimeUtils;

import java.util.List;
import java.util.Map;

/**
 * 课程目录：标出正在播放的视频和每个视频看过的进度
 */
public class DirectoryAdapter extends BaseAdapter {
	/**
	 * Fixed when the adapter is built; no setter exists, so a new adapter is needed to move the
	 * highlight.
	 */
	private int playing;
	private List<Video> videos;
	private Context context;
	private Map<Integer, Integer> lengths;// 视频id -> 总秒数

	public DirectoryAdapter(int playing, List<Video> videos, Context context, Map<Integer, Integer> lengths) {
		this.playing = playing;
		this.videos = videos;
		this.context = context;
		this.lengths = lengths;
	}

	@Override
	public int getCount() {
		// videos must be non-null.
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_directory, parent, false);
		}
		Video video = videos.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_video_name);
		name.setText(video.getVideo_name());
		name.setTextColor(context.getResources().getColor(position == playing ? R.color.red : R.color.dark));
		convertView.findViewById(R.id.iv_flag).setVisibility(position == playing ? View.VISIBLE : View.INVISIBLE);
		int seen = VideoTimeUtils.get_A_VideoTime(String.valueOf(video.getVideo_id()));
		Integer length = lengths.get(video.getVideo_id());
		// A missing or zero length gives 0% and avoids division by zero; otherwise the value is
		// capped at 100. For example, 90 s of 600 gives 15, 59 gives 9 after integer truncation,
		// and 700 gives 100.
		int percent = length == null || length == 0 ? 0 : Math.min(100, seen * 100 / length);
		((TextView) convertView.findViewById(R.id.tv_video_time)).setText(video.getTotal_time() + "分钟  已看" + percent + "%");
		return convertView;
	}
}
