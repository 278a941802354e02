/*
 * Lists the videos of the course open in the play screen, highlights the one being played, and
 * starts playback when a row is tapped. The list view, adapter, video list, current position and
 * length map are static, so the static refreshAdapter and reHandler can move the highlight without
 * an instance. A message to reHandler steps to the next video. The per-video map isLook is loaded
 * from user preferences under a key made from the course id when the view is created, and written
 * back in onDestroy.
 */
package com.tornerio.zyforteacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.activity.CoursePlayActivity;
import com.tornerio.zyforteacher.adapter.DirectoryAdapter;
import com.tornerio.zyforteacher.base.BaseFragment;
import com.tornerio.zyforteacher.bean.CourseAllInfo;
import com.tornerio.zyforteacher.bean.Video;
import com.tornerio.zyforteacher.returnbean.ReturnCourseInfo;
import com.tornerio.zyforteacher.utils.SharedPreUtils;
import com.tornerio.zyforteacher.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class DirectoryFragment extends BaseFragment {

    private View rootView;
    private static MyListView lv_directory;
    private TextView tv_courseName;
    private ReturnCourseInfo reCouInfo;
    private Gson gson = new Gson();
    private static DirectoryAdapter adapter;
    private static List<Video> videos;
    // Maps video id to a per-video number; a freshly built map holds 0 for every video, and
    // onDestroy saves it as JSON and then empties it.
    public Map<Integer, Integer> isLook = new HashMap<>();
    private static int position = 0;
    public static DirectoryFragment directoryFragment;
    private CourseAllInfo allInfo;
    // Maps video id to total time in seconds for the adapter; it is static and only ever added to,
    // so entries from courses opened earlier stay in it.
    private static Map<Integer, Integer> Length = new HashMap<>();

    // Each message moves the highlight one row on from the shared position by rebuilding the
    // adapter.
    public static Handler reHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            position++;
            refreshAdapter(position);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_directory, null);
        findView();
        initData();
        setOnClick();
        directoryFragment = this;
        return rootView;
    }

    @Override
    protected void findView() {

        tv_courseName = (TextView) rootView.findViewById(R.id.tv_courseName);
        lv_directory = (MyListView) rootView.findViewById(R.id.lv_directory);

    }

    @Override
    protected void initData() {
        reCouInfo = CoursePlayActivity.coursePlayActivity.reCouInfo;
        allInfo = reCouInfo == null ? null : reCouInfo.getAllInfo();
        if (reCouInfo != null && allInfo != null) {
            videos = allInfo.getVideoList();
            tv_courseName.setText(allInfo.getCourse().getCourse_name());
            String islook=SharedPreUtils.getUserInfo(getActivity(), "Couserid"+allInfo.getCourse().getCourse_id());
            // When nothing was stored for this course, the map is built with every video at 0
            // instead of being parsed.
            if(!islook.equals("")){
                isLook=gson.fromJson(islook, new TypeToken<Map<Integer, Integer>>(){}.getType());
            }else{
                getisLook();
            }
            getLength();
            // An empty video list leaves the list view without an adapter.
            if (videos.size() > 0) {
                adapter = new DirectoryAdapter(position, videos, getActivity(),Length);
                lv_directory.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void setOnClick() {
        lv_directory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position1,
                                    long id) {
                // The highlight is moved first, then the play activity's save runs before play
                // switches to the tapped row.
                refreshAdapter(position1);
                CoursePlayActivity.coursePlayActivity.save();
                CoursePlayActivity.coursePlayActivity.play(position1);
            }
        });
    }

    private void getisLook() {
        for (Video courseinfo : videos) {
            isLook.put(courseinfo.getVideo_id(), 0);
        }
    }

    // Stores the row so reHandler continues from it, then replaces the adapter entirely rather
    // than updating it.
    public static void refreshAdapter(int position1) {
        position = position1;
        adapter = new DirectoryAdapter(position1, videos, CoursePlayActivity.coursePlayActivity,Length);
        lv_directory.setAdapter(adapter);
    }

    private void getLength() {
        for (Video courseinfo : videos) {
           // total_time is parsed as an integer and multiplied by 60, e.g. "12" gives 720; a value
           // that is not an integer makes parseInt throw.
           Length.put(courseinfo.getVideo_id(), Integer.parseInt(courseinfo.getTotal_time())*60);
        }
    }

    @Override
    public void onDestroy() {
        // Resetting the static position makes the next directory opened start its highlight at the
        // first row.
        position = 0;
        if (allInfo != null) {
            SharedPreUtils.saveUserInfo(getActivity(), gson.toJson(isLook),"Couserid"+allInfo.getCourse().getCourse_id());
        }
        directoryFragment = null;
        isLook.clear();
        super.onDestroy();
    }
}
