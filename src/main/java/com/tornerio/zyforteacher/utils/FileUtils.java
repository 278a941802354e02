/*
 * Writes and reads Java-serialized objects as files in one folder on external storage, and tells
 * whether a file is stale or absent. saveObject and readObject take a bare name that is appended
 * to that folder path, while isCacheDataFailure takes a full path.
 */
package com.tornerio.zyforteacher.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressLint("SdCardPath")
public class FileUtils {
	final static String CachePath = Environment.getExternalStorageDirectory()
			+ "/zhuoyue/";

	public static boolean saveObject(Serializable ser, String cache) {
		File dirFile = new File(CachePath);
		// mkdir makes only the last folder level. If it fails, opening the stream throws and the
		// method returns false.
		if (!dirFile.exists())
			dirFile.mkdir();
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(CachePath + cache);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If a constructor threw, the stream is still null and the exception from the
				// close call is swallowed.
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static Serializable readObject(String cache) {
		File dirFile = new File(CachePath + cache);
		if (!dirFile.exists())
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(CachePath + cache);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static boolean isCacheDataFailure(String path) {
		boolean failure = false;
		File data = new File(path);
		// 1,440,000 ms is 24 minutes. A file written 30 minutes ago gives 1,800,000 > 1,440,000,
		// so it counts as failed, and so does a missing file.
		final long CACHE_TIME = 1440000;
		if (data.exists()
				&& (System.currentTimeMillis() - data.lastModified()) > CACHE_TIME)
			failure = true;
		else if (!data.exists())
			failure = true;
		return failure;
	}

}
