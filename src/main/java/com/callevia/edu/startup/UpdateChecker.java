/*
 * Asks the server for the latest package and stores its download URL in AppConfig.apkUrl when its
 * version differs from the running one.
 */
package com.callevia.edu.startup;

import com.callevia.edu.service.ApiClient;
import com.callevia.edu.util.AppConfig;

import java.util.Map;

final class UpdateChecker
  implements Runnable
{
  private AppInitializer owner;

  UpdateChecker(AppInitializer initializer)
  {
    this.owner = initializer;
  }

  public final void run()
  {
    try
    {
      Map.Entry entry = (Map.Entry)ApiClient.getInstance().getMarkerUrls("0").entrySet().iterator().next();
      // Any failure, including a null versionName, is swallowed, and delay is set to 10 either
      // way.
      if (!AppConfig.versionName.equals(entry.getValue()))
        AppConfig.apkUrl = (String)entry.getKey();
    }
    catch (Exception e)
    {
    }
    this.owner.delay = 10L;
  }
}
