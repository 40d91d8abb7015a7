/*
 * Downloads an APK from a given address into app-private storage, shows progress in a dialog, and
 * starts the system installer only if the file is this app's package with the same signatures.
 * checkUpdateInfo first asks the user through a notice dialog, while downApp goes straight to the
 * progress dialog. Both end in downloadApk, whose worker thread writes the file and posts
 * DOWN_UPDATE and DOWN_OVER messages to mHandler. The handler updates the bar and calls
 * installApk. The cancel view sets interceptFlag to stop the loop, and ApkProvider hands the file
 * to the installer read-only.
 */
package com.example.newniceclient.util;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirio.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**  
 *   类名称：UpdateManager
 *   类描述：检查更新
 */
public class UpdateManager {
	private Context mContext;
	/**
	 * Written by the cancel click and read by the download thread on each chunk; volatile makes
	 * the change visible across threads.
	 */
	private volatile boolean interceptFlag = false;
	private String updateUrl = "";
	private String msg = "";
	private String newv = "";

	private TextView tv_title, tv_msg, tv_ok_net, tv_cancel_net, tv_progress,
			tv_cancel_down, tv_dialog_title;
	private ProgressBar mProgress;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	// 应用自己的文件夹（getFilesDir）下的相对路径
	private static final String savePath = "JiuKuaiWu/Cache/Download/";
	/**
	 * Relative to getFilesDir(). The download, installApk and ApkProvider all resolve this same
	 * path.
	 */
	private static final String saveFileName = savePath + "NiceUpdate.apk";
	private Thread downLoadThread;
	/**
	 * Percent written by the download thread and read by mHandler when it handles DOWN_UPDATE.
	 */
	private int progress;
	/**
	 * The progress dialog currently shown. It is replaced on each download start and cancelled
	 * when the download ends.
	 */
	private AlertDialog mbuild;

	public UpdateManager(Context context,String updateUrl) {
		this.mContext = context;
		this.updateUrl = updateUrl;
	}

	/**
	 * newv and msg fill the notice dialog. The two-argument constructor leaves them empty, which
	 * is enough for downApp because downApp skips that dialog.
	 */
	public UpdateManager(Context context,String updateUrl,String newv,String msg) {
		this.mContext = context;
		this.msg = msg;
		this.newv = newv;
		this.updateUrl = updateUrl;
	}

	/**
	 * @content 检查更新信息
	 * */
	public void checkUpdateInfo() {
		showNoticeDialog();
	}
	/**
	 * @content 直接下载apk
	 * */
	public void downApp(){
		showDownAppDialog();
	};

	private void showNoticeDialog() {
		AlertDialog build = new AlertDialog.Builder(mContext).create();
		Window window = build.getWindow();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown, and that would otherwise override this one.
		build.show();
		window.setContentView(R.layout.layout_dialog_net);// 给dialog指定layout文件

		tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("检测到新版本（最新版本号：" + newv + "）");

		tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);

		tv_ok_net = (TextView) window.findViewById(R.id.tv_ok_net);
		tv_cancel_net = (TextView) window.findViewById(R.id.tv_cancel_net);

		tv_ok_net.setText("下载更新");
		tv_cancel_net.setText("以后再说");

		tv_ok_net.setOnClickListener(new myOnClickListener(build, 1));
		tv_cancel_net.setOnClickListener(new myOnClickListener(build, 0));
	}
	/**
	 * flags 1 closes the notice and starts the download; 0 only closes it.
	 */
	class myOnClickListener implements android.view.View.OnClickListener {
		AlertDialog build = null;
		int flags = 0;

		public myOnClickListener(AlertDialog build, int flags) {
			this.build = build;
			this.flags = flags;
		}

		@Override
		public void onClick(View v) {
			this.build.cancel();
			if (flags == 1) {
				showDownloadDialog();
			}
		}
	}

	public void showDownAppDialog() {
		mbuild = new AlertDialog.Builder(mContext).create();
		Window window = mbuild.getWindow();
		mbuild.show();
		window.setContentView(R.layout.layout_dialog_down);// 给dialog指定layout文件
		tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
		mProgress = (ProgressBar) window.findViewById(R.id.progress);
		tv_progress = (TextView) window.findViewById(R.id.tv_progress);
		tv_cancel_down = (TextView) window.findViewById(R.id.tv_cancel_down);
		tv_dialog_title.setText("正在下载推荐应用...");

		tv_cancel_down.setOnClickListener(new mOnClickListener(mbuild));
		// Back press cannot dismiss this dialog, so the cancel view is the only way to close it
		// during a download, and that view also stops the transfer.
		mbuild.setCancelable(false);
		downloadApk();
	}
	private void showDownloadDialog() {
		mbuild = new AlertDialog.Builder(mContext).create();
		Window window = mbuild.getWindow();
		mbuild.show();
		window.setContentView(R.layout.layout_dialog_down);// 给dialog指定layout文件
		mProgress = (ProgressBar) window.findViewById(R.id.progress);
		tv_progress = (TextView) window.findViewById(R.id.tv_progress);
		tv_cancel_down = (TextView) window.findViewById(R.id.tv_cancel_down);
		tv_cancel_down.setOnClickListener(new mOnClickListener(mbuild));
		mbuild.setCancelable(false);
		downloadApk();
	}

	class mOnClickListener implements android.view.View.OnClickListener {
		AlertDialog build = null;

		public mOnClickListener(AlertDialog build) {
			this.build = build;
		}

		@Override
		public void onClick(View v) {
			build.cancel();
			interceptFlag = true;
		}
	}

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this
	 * UpdateManager. That thread must have a Looper, normally the UI thread that owns the dialog
	 * views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				tv_progress.setText(progress + "%");
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	private Runnable mdownApkRunnable = new Runnable() {

		public void run() {
			try {
				URL url = new URL(updateUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(mContext.getFilesDir(), savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(mContext.getFilesDir(), apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					count += numread;
					// Float division avoids truncation to 0. With length 2048, progress is 50
					// after the first 1024 bytes.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream, and only then is DOWN_OVER posted, so a
					// cancelled download never reaches installApk.
					if (numread <= 0) {
						//下载完毕
						mHandler.sendEmptyMessage(DOWN_OVER);
						mbuild.cancel();
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				fos.close();
				is.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private void installApk() {
		File apkfile = new File(mContext.getFilesDir(), saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// 只安装本应用的、与已安装的本应用签名相同的安装包
		PackageManager pm = mContext.getPackageManager();
		// getPackageArchiveInfo returns null for a file that is not a readable package, which
		// fails the check below.
		PackageInfo apk = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		PackageInfo own = null;
		try {
			own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Installation proceeds only when the package name matches this app and the signature
		// arrays are equal element by element. Otherwise the file is deleted.
		if (apk == null || own == null || !own.packageName.equals(apk.packageName)
				|| !Arrays.equals(own.signatures, apk.signatures)) {
			apkfile.delete();
			Toast.makeText(mContext, "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The installer reads the file through ApkProvider rather than by path, since
		// getFilesDir() is private to this app. FLAG_GRANT_READ_URI_PERMISSION lets it open that
		// URI.
		i.setDataAndType(Uri.parse("content://" + ApkProvider.AUTHORITY + "/" + saveFileName),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);

	}

	/**
	 * 安装程序通过它只读地取得下载的安装包
	 */
	public static class ApkProvider extends ContentProvider {
		/**
		 * installApk builds its content URI from this value, so it must match the authority under
		 * which the provider is registered.
		 */
		static final String AUTHORITY = "com.ralvirio.android.update";

		public boolean onCreate() {
			return true;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Ignores the URI path and the requested mode, and opens the single downloaded APK
			// read-only. A missing file throws FileNotFoundException.
			return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), saveFileName),
					ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public String getType(Uri uri) {
			return "application/vnd.android.package-archive";
		}

		/**
		 * The provider serves only openFile. query and the write methods return null or 0 and
		 * change nothing.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

}
