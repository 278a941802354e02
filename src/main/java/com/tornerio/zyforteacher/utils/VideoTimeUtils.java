/*
 * Keeps an integer per string key as one JSON object in "videoTime.txt", read and written through
 * FileUtils. Saving one entry loads the whole map, updates it and rewrites the whole file.
 */
package com.tornerio.zyforteacher.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class VideoTimeUtils {


    public  static int get_A_VideoTime(String key) {
       Map<String, Integer> all_VideoTime = get_All_VideoTime();
        int i=0;
        try{
            Log.i("VideoTimeUtils","返回一个时间"+ all_VideoTime.get(key));
            // For a missing key, get returns null, and unboxing it throws; the catch leaves i at
            // 0, so an absent key reads as 0.
            i=all_VideoTime.get(key);
        }catch (Exception e){
        }
        return i ;
    }



    public static Map<String, Integer> get_All_VideoTime() {
        Gson gson=new Gson();
        Map<String, Integer> map= new HashMap<String,Integer>();
        String soString= (String) FileUtils.readObject("videoTime.txt");
        // When nothing is read from the file, the empty map is returned.
        if (soString!=null ){
            map= gson.fromJson(soString, new TypeToken<Map<String, Integer>>() {}.getType());
        }
        Log.i("VideoTimeUtils","返回所有时间"+soString);
        return map;
    }
    public  static boolean save_All_VideoTime(Map<String , Integer> soMap) {
        Gson gson=new Gson();
        Log.i("VideoTimeUtils","保存s所有");
        return FileUtils.saveObject(gson.toJson(soMap),"videoTime.txt");

    }


    public  static boolean save_A_VideoTime(String key,Integer value) {
        Log.i("VideoTimeUtils","保存一个时间"+key+value);
        Map<String, Integer> all_VideoTime = get_All_VideoTime();

        boolean flag=false;
        try{
            // put replaces any earlier value under the same key.
            all_VideoTime.put(key,value);
            // flag stays false if anything here throws.
            flag=save_All_VideoTime(all_VideoTime);
        }catch (Exception e){
        }
        return  flag;
    }
}
