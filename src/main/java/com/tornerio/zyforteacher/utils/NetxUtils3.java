/*
 * Wraps xUtils HTTP calls so callers get one final result. Every callback keeps the response from
 * onSuccess in a field and acts only in onFinished. Handler overloads post a Message to the
 * Handler, NetListener overloads call the listener with the text or a failure, and doDownload
 * saves an APK file and reports its path.
 */
package com.tornerio.zyforteacher.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tornerio.zyforteacher.port.NetListener;

import java.io.File;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("ShowToast")
public class NetxUtils3 {

	public static void doPost(RequestParams params, final Handler mHandler) {

		x.http().post(params, new CommonCallback<String>() {
			// In this overload onError only shows a toast and never sets hasError. The failure
			// branch is still reached because result stays null.
			private boolean hasError = false;
			String result = null;

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

				Toast.makeText(x.app(), "与服务器断开连接，请检查网络", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFinished() {

				if (!hasError && result != null) {
					// Both branches send from a new thread and the Handler delivers on its own
					// looper. Receivers tell the cases apart by arg1: 1 with the response in obj,
					// or 0 with obj null.
					Thread th = new Thread(new Runnable() {

						@Override
						public void run() {

							Message msg = new Message( );
							msg.obj = result;
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
						}
					});
					th.start();

				} else {

					Thread th = new Thread(new Runnable() {

						@Override
						public void run() {

							Message msg = new Message();
							msg.arg1 = 0;
							msg.obj = null;
							mHandler.sendMessage(msg);
						}
					});
					th.start();

				}
			}

			@Override
			public void onSuccess(String arg0) {

				this.result = arg0;
			}

		});
	}

	public static void doGet(RequestParams params, final Handler mHandler) {

		x.http().get(params, new CommonCallback<String>() {
			private boolean hasError = false;
			String result = null;

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;
				Toast.makeText(x.app(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {

				// Unlike doPost, neither message sets arg1. Success has what 0 and the response in
				// obj, and failure is an empty message with what 0, so only a null obj marks
				// failure.
				if (!hasError && result != null) {
					Thread th = new Thread(new Runnable() {

						@Override
						public void run() {

							Message msg = new Message();
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					});
					th.start();

				} else {
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onSuccess(String arg0) {

				this.result = arg0;
			}

		});
	}

	public static void doDownload(RequestParams params,
			final NetListener versionCallback) {
		// 设置断点续传
		params.setAutoResume(true);
		params.setAutoRename(true);
		String filePath;
		// With external storage mounted, the APK goes to a fixed sdcard path; otherwise it goes to
		// the app cache folder as zhuoyue.apk.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = "/sdcard/zhuoyue/zyForTeacher.apk";
		} else {
			filePath = x.app().getCacheDir().toString() + "/zhuoyue.apk";
			System.out.println(filePath);
		}
		params.setSaveFilePath(filePath);
		params.setCancelFast(true);

		x.http().get(params, new CommonCallback<File>() {
			private boolean hasError = false;
			private String result = null;

			@Override
			public void onSuccess(File arg0) {

				result = arg0.getPath();
				System.out.println(arg0.getPath());

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;

				ToastUtil.showToast(x.app(), "更新失败" + arg0.getMessage());
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				// The saved file path from onSuccess is passed to the listener's onSuccess. An
				// error or a missing file gives onFail.
				if (!hasError && result != null) {
					ToastUtil.showToast(x.app(), "下载成功" + result);
					versionCallback.onSuccess(result);
				} else {
					versionCallback.onFail();
				}
			}
		});
	}

	public static void doPost(RequestParams params, final NetListener Listener) {
		x.http().post(params, new CommonCallback<String>() {

			private boolean hasError = false;
			private boolean isCancelled = false;
			private String result = null;

			@Override
			public void onSuccess(String arg0) {
				this.result = arg0;
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;

			}

			@Override
			public void onCancelled(CancelledException arg0) {
				// A cancel reports through onException. If onFinished then runs, result is still
				// null, and the isCancelled check stops onFail from firing as well.
				isCancelled = true;
				Listener.onException(arg0);
			}

			@Override
			public void onFinished() {

				// Success needs no error and a non-null body, so a null response string also ends
				// in onFail.
				if (!hasError && result != null) {
					Listener.onSuccess(result);
				} else if (!isCancelled) {

					Listener.onFail();
				}

			}
		});

	}

	public static void doGet(RequestParams params, final NetListener Listener) {
		x.http().get(params, new CommonCallback<String>() {

			private boolean hasError = false;
			private boolean isCancelled = false;
			private String result = null;

			@Override
			public void onSuccess(String arg0) {
				this.result = arg0;
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hasError = true;

			}

			@Override
			public void onCancelled(CancelledException arg0) {
				isCancelled = true;
				Listener.onException(arg0);

			}

			@Override
			public void onFinished() {

				if (!hasError && result != null) {

					Listener.onSuccess(result);

				} else if (!isCancelled) {
					Listener.onFail();
				}
			}
		});

	}

}
