/*
 * Background loop that downloads the package named by AppConfig.apkUrl into "me.apk", updating the
 * progress bar and signalling DownApk's handler with 2 at the start, 4 after each chunk and 1 when
 * done. A failure stops the service without installing anything.
 */
package com.callevia.edu.service;

import android.content.Context;
import android.os.Environment;

import com.callevia.edu.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class DownloadThread extends Thread
{
  private DownApk service;

  DownloadThread(DownApk service)
  {
    this.service = service;
  }

  public final void run()
  {
    this.service.handler.sendEmptyMessage(2);
    String apkUrl = AppConfig.apkUrl;
    try
    {
      int downloaded = 0;
      URL url = new URL(apkUrl);
      // A separate connection is opened only to read the length, which becomes the progress bar's
      // maximum.
      int contentLength = url.openConnection().getContentLength();
      InputStream input = url.openStream();
      OutputStream output;
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        output = new FileOutputStream(new File(AppConfig.externalDir, "me.apk"));
      else
        output = this.service.openFileOutput("me.apk", Context.MODE_WORLD_READABLE); // readable by the installer, writable by this app only
      byte[] buffer = new byte[1024];
      this.service.progressBar.setMax(contentLength);
      // Drops the queued "downloading" notice if the connection came up before it was shown.
      this.service.handler.removeMessages(2);
      while (true)
      {
        int read = input.read(buffer);
        if (read == -1)
          break;
        this.service.progressBar.setProgress(downloaded + read);
        downloaded += read;
        // Removing before sending keeps at most one progress message queued, however fast chunks
        // arrive.
        this.service.handler.removeMessages(4);
        this.service.handler.sendEmptyMessage(4);
        output.write(buffer, 0, read);
      }
      output.close();
      input.close();
      // Clearing the URL marks the update as fetched before the handler opens the installer.
      AppConfig.apkUrl = null;
      this.service.progressBar.setProgress(contentLength);
      this.service.handler.sendEmptyMessage(1);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.service.stopSelf();
    }
  }
}
