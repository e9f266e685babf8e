/*
 * Helpers for the app's self-update flow and its logo. showUpdateDialog shows a dialog that cannot
 * be dismissed except by its buttons. Its positive button leads to downloadUpdate, which runs a
 * DownloadFileTask naming the file after the package with an .apk suffix while a horizontal
 * progress dialog is shown. Cancelling that dialog goes to a listener holding the task. With
 * forceUpdate set, the negative button exits the app instead of closing the dialog. The class also
 * builds an endless spin animation and loads a logo cached on external storage.
 */
package com.rennevan.hangye.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.FileUtil;
import com.rennevan.hangye.common.ImageUtil;
import com.rennevan.hangye.common.Md5Util;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.task.DownloadFileTask;

public final class UpdateUtils {

	public static RotateAnimation createSpinAnimation(final Context context) {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 on both axes rotates the view around
		// its own centre.
		final RotateAnimation animation = new RotateAnimation(0F, 360F, 1, 0.5F, 1, 0.5F);
		// Makes one full turn per second at constant speed, restarting forever until the caller
		// stops it.
		animation.setDuration(1000L);
		animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));
		animation.setFillAfter(true);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}

	public static void downloadUpdate(final Context context, final String url, final boolean forceUpdate) {
		//未挂载SDCard时提示
		if(!FileUtil.isExternalStorageMounted()){
			ResourceUtil.showToast(context, context.getResources().getString(ResourceUtil.getResourceId(context, "error_4", "string")));
		}else {
			final ProgressDialog progressDialog = new ProgressDialog(context);
			final DownloadFileTask downloadFileTask = new DownloadFileTask();
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.setMessage("连接网络...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Touching outside does not dismiss the dialog, but the back key still cancels it,
			// which triggers DownloadCancelListener with the task.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DownloadCancelListener(downloadFileTask));
			progressDialog.show();
			// The task is configured after show() and before execute(), which passes the url as
			// its only argument.
			downloadFileTask.setFileName(context.getPackageName());
			downloadFileTask.setSuffix(".apk");	
			downloadFileTask.setListener(new DownloadCallback(progressDialog,downloadFileTask,context, forceUpdate, url));
			
			downloadFileTask.execute(new String[] { url });
		}
	}

	public static void showUpdateDialog(final Context context, final String[] data, final boolean forceUpdate) {
		// data[0] is the title and data[1] the message. setCancelable(false) means only the two
		// buttons close the dialog.
		new AlertDialog.Builder(context).setTitle(data[0]).setMessage(data[1])
				.setPositiveButton("立即更新", new UpdateClickListener(context, data, forceUpdate))
				.setNegativeButton(forceUpdate ? "退出系统" : "下次再说", new ExitClickListener(forceUpdate, context)).setCancelable(false)
				.create().show();
	}

	public static void loadLogo(ImageView logo,MainApp app) {
		// dirSD stays null when storage is not mounted, and then nothing is loaded.
		String dirSD=FileUtil.isExternalStorageMounted()?Environment.getExternalStorageDirectory().getPath():null;
	      //有SD卡时,从SD卡上的缓存文件加载logo
      	  if(dirSD!=null){
		// An empty logourl preference means no cached logo is known.
		String imgUrl=app.getPreference("logourl", "");
		if(!imgUrl.equals("")){
    		  // The cache path is the storage root, then FILE_DATA_DIR (default
    		  // AppConstants.dataDir), then the MD5 of the URL, then SUFFIX_IMAGE (default .img).
    		  // For example, root /sdcard, dir /x/ and key abc give /sdcard/x/abc.img.
    		  String dataDirPath =dirSD+MainApp.getPropertyUtf8("FILE_DATA_DIR", AppConstants.dataDir);	String imgfilePath="";	String cacheKey="";
    		  cacheKey=Md5Util.md5(imgUrl);
    		  imgfilePath=dataDirPath+cacheKey+MainApp.getPropertyUtf8("SUFFIX_IMAGE", ".img");
    		  if(FileUtil.fileExists(imgfilePath)){
    				logo.setImageBitmap(ImageUtil.decodeBitmap(imgfilePath,false));
    		  }else{
    			  // A missing cache file clears the stored URL so later calls skip the lookup, and
    			  // the view keeps whatever image it had.
    			  app.putPreference("logourl", "");
    		  }
		}
      }
	}

}
