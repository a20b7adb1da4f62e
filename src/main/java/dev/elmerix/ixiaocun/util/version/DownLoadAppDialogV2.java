/*
 * Shows an update dialog that downloads an APK over HTTP into the app cache's appfile folder,
 * shows the progress in the dialog and in a status-bar notification, and then hands the file to an
 * installer. downAppStatus drives the download button: it starts at WAITDOWN, becomes DOWNLOADING
 * when downFile starts a worker thread, and ends as DOWNDONE or DOWNEXP depending on the result
 * code that doExption receives. The worker posts its text and notification updates through
 * m_mainHandler and checks the volatile isDownLoad flag between chunks, so dismiss() can stop it.
 * A non-cancelable dialog shown while WiFi is on starts downloading at once.
 */
package dev.elmerix.ixiaocun.util.version;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.network.NetworkManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载应用程序对话框
 */
public class DownLoadAppDialogV2 extends Dialog {
	private ProgressBar probar_download;
	private Button btn_downloadapp, btn_downloadcancle;
	private TextView tv_des, tv_pro, tv_content;
	/**
	 * Set to the same URL as downloadUrl in the constructor and passed to openFileV2 when
	 * installing.
	 */
	private String downloadPath = "";
	Thread thread;
	/**
	 * Static, so every instance shares it and each constructor overwrites it; the APK path is
	 * always savePath plus CommonUtils.getLocalApkName(context).
	 */
	public static String savePath = "";
	private NetworkManager netManager;
	String downloadUrl;
	boolean cancelable;
	String des;

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that builds the
	 * dialog; the worker thread posts its UI work here.
	 */
	Handler m_mainHandler;
	private Context context;
	private MyNotifyManager myNotifyManager;
	/**
	 * Decides what a click on the download button does; written only on the UI side, by downFile
	 * and doExption.
	 */
	private DownAppStatus downAppStatus;
	private UploadAppService.DownLoadAppJumpClass downLoadAppJumpClass;

	private volatile boolean isDownLoad = true;// 下载是否继续进行，关闭对话框后停止

	public DownLoadAppDialogV2(Context context, int theme, String downloadUrl,
                               boolean cancelable, String des, UploadAppService.DownLoadAppJumpClass downLoadAppJumpClass) {
		super(context, theme);
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.cancelable = cancelable;
		this.downloadPath = downloadUrl;
		this.des = des;
		this.downLoadAppJumpClass = downLoadAppJumpClass;
		myNotifyManager = new MyNotifyManager();
		downAppStatus = DownAppStatus.WAITDOWN;
		m_mainHandler = new Handler();
		netManager = NetworkManager.getInstance();
		File dirFile = StorageUtils.getIndividualCacheDirectory(context);
		savePath = dirFile.getAbsolutePath() + "/appfile/";
		System.out.println("--------------------------apk下载路径:" + savePath);
		File file1 = new File(savePath);
		if (!file1.exists()) {
			file1.mkdir();
		}
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		// One flag controls both touch-outside and back-key closing, matching whether the cancel
		// button is shown.
		setCanceledOnTouchOutside(cancelable);
		setCancelable(cancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_downloadapp);
		initViews();
	}

	private void initViews() {
		initLayout();
		btn_downloadapp = (Button) findViewById(R.id.btn_downloadapp);
		btn_downloadcancle = (Button) findViewById(R.id.btn_downloadcancle);
		probar_download = (ProgressBar) findViewById(R.id.probar_download);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_des = (TextView) findViewById(R.id.tv_des);

		if (!TextUtils.isEmpty(des)) {
			tv_des.setText(des);
		}

		if (!cancelable) {
			btn_downloadcancle.setVisibility(View.GONE);
		} else {
			btn_downloadcancle.setVisibility(View.VISIBLE);
		}
		btn_downloadcancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btn_downloadapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Only DOWNDONE, DOWNEXP and WAITDOWN are handled; during DOWNLOADING a click does
				// nothing, and the button is also made unclickable then.
				if (downAppStatus == DownAppStatus.DOWNDONE) {
					installApk();
					btn_downloadapp.setText("下载完成，点击安装");
					setDownBgColor(false);
				} else if (downAppStatus == DownAppStatus.DOWNEXP
						|| downAppStatus == DownAppStatus.WAITDOWN) {
					btn_downloadapp.setText("更新中");
					setDownBgColor(true);
					downFile(downloadUrl);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The button starts grey and unclickable until show() decides whether the user may start
		// the download.
		setDownBgColor(true);
	}

	@Override
	public void show() {
		super.show();
		// 判断是否开启wifi
		if (!netManager.isOpenWifi()) {
			tv_content.setVisibility(View.VISIBLE);
			btn_downloadapp.setText(context.getString(R.string.download));
			setDownBgColor(false);
		} else {
			if (!cancelable) {
				tv_content.setVisibility(View.GONE);
				btn_downloadapp.setText("更新中");
				setDownBgColor(true);
				// 不可取消时，WiFi状态下默认下载
				downFile(downloadUrl);
			} else {
				tv_content.setVisibility(View.GONE);
				btn_downloadapp.setText(context.getString(R.string.download));
				setDownBgColor(false);
			}
		}
	}

	/**
	 * 不是wifi时提示
	 * 
	 */
	private void checkWifiStatus() {
		// Called when a download starts and after a failure, so the warning reflects the network
		// at that moment.
		if (!netManager.isOpenWifi()) {
			tv_content.setVisibility(View.VISIBLE);
		} else {
			tv_content.setVisibility(View.GONE);
		}
	}

	/**
	 * 禁用下载按钮颜色
	 * 
	 * @param b
	 */
	private void setDownBgColor(boolean b) {
		// The flag means "disable": true gives the grey, unclickable button, false the blue,
		// clickable one.
		if (b) {
			btn_downloadapp.setBackgroundResource(R.drawable.bg_gray_2dp);
			btn_downloadapp.setClickable(false);
		} else {
			btn_downloadapp.setBackgroundResource(R.drawable.bg_blue_2dp);
			btn_downloadapp.setClickable(true);
		}
	}

	private void installApk() {
		File file = new File(savePath + CommonUtils.getLocalApkName(context));
		CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
		// openFileV2 returns a result code; doExption maps 0 to success and 1 or 2 to a failed
		// state the user can retry.
		int action = callOtherOpeanFile.openFileV2(context, file, savePath,
				downloadPath, UploadAppService.DownLoadAppJumpClass.DOWNLOADDIALOG
						.valuse);
		doExption(action);
	}

	/**
	 * 跳转界面后进行异常处理
	 * 
	 * @param action
	 */
	private void doExption(int action) {
		switch (action) {
		case 0:// 成功
			downAppStatus = DownAppStatus.DOWNDONE;
			// loadSucced uses the notification built by createNotification in downFile, so this
			// branch needs a download to have started first.
			myNotifyManager.loadSucced(savePath + CommonUtils.getLocalApkName(context),context);
			break;
		case 1:
		case 2:// 打开失败

			// DOWNEXP lets the next button click restart the download through downFile.
			downAppStatus = DownAppStatus.DOWNEXP;
			btn_downloadapp.setText("下载异常，重新下载");
			myNotifyManager.cancle();
			setDownBgColor(false);

			break;

		default:
			break;
		}

	}

	/*
	 * 适配不同的分辨率屏幕显示比例
	 */
	private void initLayout() {
		final FrameLayout fra_layout = (FrameLayout) findViewById(R.id.fra_layout);
		// The cast requires the dialog to be created with an Activity context.
		final WindowManager m = ((Activity) context).getWindowManager();
		// Posting defers the work until after layout, so fra_layout.getHeight() returns a measured
		// height instead of 0.
		fra_layout.post(new Runnable() {

			@Override
			public void run() {
				Display d = m.getDefaultDisplay();
				// Width is the full display width; height is the measured height plus the
				// mampaydialog_topheigh dimension passed through dip2px.
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
						d.getWidth(), fra_layout.getHeight()
								+ CommonUtils.dip2px(
								context,
								context.getResources().getDimension(
										R.dimen.mampaydialog_topheigh)));
				p.gravity = Gravity.CENTER;
				fra_layout.setLayoutParams(p);
			}
		});
	}

	private void downFile(final String url) {
		// Removing earlier notifications first means a retry starts with a fresh 0% notification.
		myNotifyManager.cancle();
		myNotifyManager.createNotification(getContext(),downLoadAppJumpClass);
		downAppStatus = DownAppStatus.DOWNLOADING;
		checkWifiStatus();
		thread = new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				try {
					HttpResponse response ;
					if (!(client instanceof HttpClient)) {
						response = client.execute(get);
					}else {
						response = NBSInstrumentation.execute((HttpClient)client,get);
					}

					// Any status other than 200 is turned into an IOException so it follows the
					// same recovery path as network errors.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
					}
					HttpEntity entity = response.getEntity();
					// HttpEntity reports a negative length when the size is unknown; then the
					// length > 0 check below skips all percentage updates.
					long length = entity.getContentLength();
					probar_download.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
					if (is != null) {
						File file = new File(savePath
								+ CommonUtils.getLocalApkName(context));
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							// Checked after each 1024-byte read, so a dismiss stops the loop on
							// the next chunk rather than at once.
							if (!isDownLoad) {
								m_mainHandler.post(new Runnable() {

									@Override
									public void run() {
										myNotifyManager.loadingNotify(0);
										probar_download.setProgress(0);
										myNotifyManager.cancle();
									}
								});
								// Returning here skips down(), so a cancelled download never opens
								// the installer; the finally block still closes both streams.
								get.abort();
								return;
							}
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								probar_download.setProgress(count);
								// For example 512000 bytes of 1024000 gives 0.5, shown as
								// "正在下载：50%" and sent to the notification as 50.
								final float result = (float) count / length;
								// Skips updates if the server sends more bytes than it declared,
								// keeping the percentage at 100 or below.
								if (result <= 1.0) {
									m_mainHandler.post(new Runnable() {

										@Override
										public void run() {
											tv_pro.setText("正在下载："
													+ (int) (result * 100) + "%");
											myNotifyManager
													.loadingNotify((int) (result * 100));
										}
									});
								}

							}
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					} finally {
						closeQuietly(fileOutputStream);
						closeQuietly(is);
					}
					// Reached only when the loop ends at end of stream without a cancel.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					m_mainHandler.post(new Runnable() {

						@Override
						public void run() {
							doExption(2);
							tv_pro.setText("正在下载：0%");
							probar_download.setProgress(0);
							checkWifiStatus();
							myNotifyManager.cancle();
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					m_mainHandler.post(new Runnable() {

						@Override
						public void run() {
							doExption(2);
							tv_pro.setText("正在下载：0%");
							probar_download.setProgress(0);
							checkWifiStatus();
							myNotifyManager.cancle();
						}
					});
				}
			}
		};
		thread.start();
	}

	private void down() {
		// A dismiss that happens after the last chunk still prevents the installer from opening.
		if (isDownLoad) {
			m_mainHandler.post(new Runnable() {
				@Override
				public void run() {
					installApk();
					isDownLoad = false;
					btn_downloadapp.setText("下载完成，点击安装");
					setDownBgColor(false);
				}
			});
		}
	}

	/**
	 * Errors on close are printed and swallowed so a failing close cannot hide the real result of
	 * the download.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dismiss() {
		// The worker sees the flag at its next read and aborts the request.
		super.dismiss();
		// 关闭对话框时停止下载
		isDownLoad = false;
	}

}
