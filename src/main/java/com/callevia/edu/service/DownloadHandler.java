/*
 * Runs on the looper that created it and turns the download thread's message codes into UI actions
 * on DownApk.
 */
package com.callevia.edu.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler
{
  private DownApk service;

  DownloadHandler(DownApk service)
  {
    this.service = service;
  }

  public final void dispatchMessage(Message message)
  {
    // Code 1 means the download finished: the installer is opened before the service stops itself.
    if (message.what == 1)
    {
      this.service.toast.cancel();
      this.service.openApk();
      this.service.stopSelf();
      return;
    }
    if (message.what == 2)
    {
      Toast.makeText(this.service, "正在下载...", Toast.LENGTH_SHORT).show();
      return;
    }
    // Any other code, such as the 4 sent after each chunk, shows the progress toast again.
    this.service.toast.show();
  }
}
