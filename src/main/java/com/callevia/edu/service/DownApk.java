/*
 * Service that downloads an update package and hands it to the system installer. onCreate builds a
 * translucent toast carrying a horizontal progress bar and starts DownloadThread. The thread posts
 * progress through the handler field, and on completion the handler calls openApk and then stops
 * the service. openApk launches the installer only when the downloaded package has this app's name
 * and signatures.
 */
package com.callevia.edu.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callevia.edu.util.AppConfig;

import java.io.File;
import java.util.Arrays;

public class DownApk extends Service
{
  ProgressBar progressBar = null;
  Handler handler = new DownloadHandler(this);
  Toast toast = null;

  public final void openApk()
  {
    File apkFile = new File(AppConfig.externalDir, "me.apk");
    // The thread writes to external storage when it is mounted, and otherwise to the internal file
    // of the same name.
    if (!apkFile.exists())
      apkFile = getFileStreamPath("me.apk");
    if (!isSignedLikeThisApp(apkFile))
    {
      // A package that fails the check is deleted rather than offered for installation.
      apkFile.delete();
      return;
    }
    Intent intent = new Intent();
    // Needed because the activity is started from a service rather than from an activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
    startActivity(intent);
  }

  private boolean isSignedLikeThisApp(File apkFile)
  {
    try
    {
      PackageManager pm = getPackageManager();
      PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
      // An unparsable archive yields null; Arrays.equals then compares the signature arrays
      // element by element, in order.
      if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !getPackageName().equals(archive.packageName))
        return false;
      PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      return Arrays.equals(archive.signatures, installed.signatures);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return false;
    }
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    this.toast = Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT);
    LinearLayout toastLayout = (LinearLayout)this.toast.getView();
    // Index 1 places the bar after the toast view's first child, and alpha 100 of 255 makes the
    // background translucent.
    toastLayout.addView(this.progressBar, 1);
    toastLayout.getBackground().setAlpha(100);
    this.toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
    this.toast.setDuration(Toast.LENGTH_SHORT);
    new DownloadThread(this).start();
  }
}
