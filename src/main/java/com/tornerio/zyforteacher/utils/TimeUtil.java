/*
 * Formats the current time as "yyyy-MM-dd HH:mm:ss" and measures how far a time string in that
 * format lies in the past. Both of the relative-time methods parse the current time and the input
 * with that same pattern, so they compare at whole-second precision.
 */
package com.tornerio.zyforteacher.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	//当前时间long
	public static long getTime(){
		return System.currentTimeMillis();
	}
	// 当前时间 yyyy-MM-dd HH:mm:ss格式
		public static String getDataTimenoformt(){
			SimpleDateFormat sd1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d=new Date();
			return sd1.format(d);
		}
		public static String formatFromNoformt(String str) {

	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try {
	            Date d1 = df.parse(getDataTimenoformt());
	            Date d2 = df.parse(str);
	            // diff is the current time minus the input time, in milliseconds. For example,
	            // 90,061,000 ms splits into 1 day, 1 hour and 1 minute.
	            long diff = d1.getTime() - d2.getTime();
	            long days = diff / (1000 * 60 * 60 * 24);
	            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
	            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/ (1000 * 60);

	            if(days==0 && hours==0 && minutes==0){
	                str="刚刚 ";
	            }else if(days==0 && hours==0 && minutes>0){
	                str=minutes+"分钟前 ";
	            }else if (days==0 && hours>0){
	                str=hours+"小时前 ";
	            }else if(1<=days && days<= 30){
	                // Characters 11 to 19 are the HH:mm:ss part of the input, so one day back
	                // shows "1天前 " followed by that clock time.
	                str=days+"天前 "+str.substring(11, 19);
	            }else if (days > 30 && days < 365) {
	                // This keeps "MM-dd HH:mm:ss" by dropping the year. Inputs 365 or more days
	                // old, or in the future, fall through every branch and are returned unchanged.
	                str = str.substring(5, 19);
	            }

	        } catch (Exception exception) {

	            System.out.println(exception.getMessage());
	        }
	        // If parsing fails, the original string is returned.
	        return str;
	    }
		
		// 获取当前相对时间几天前
		public static long getDays(String str) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			long days = 0;
			try {
				Date d1 = df.parse(getDataTimenoformt());
				Date d2 = df.parse(str);
				long diff = d1.getTime() - d2.getTime();
				// Integer division truncates toward zero, so 23 hours counts as 0 days. The result
				// stays 0 if parsing fails.
				days = diff / (1000 * 60 * 60 * 24);
			} catch (Exception exception) {
				System.out.println(exception.getMessage());
			}
			return days;
		}
		
		
	
}
