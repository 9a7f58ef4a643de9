/*
 * Runs launch-time setup against the "e_hour" preferences and the static AppConfig. initialize
 * installs a home-screen shortcut on first run, records screen width, storage location and
 * version, and picks a delay, scheduling UpdateChecker when the last launch was long ago.
 * restoreSession then broadcasts the login action and reloads the saved user fields, falling back
 * to the stored width and version when no version was read in this process. UpdateChecker writes
 * to the package-visible delay field when it finishes.
 */
package com.callevia.edu.startup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.callevia.edu.R;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.ThreadPoolManager;

import java.io.File;

public final class AppInitializer
{
  private Context context;
  private SharedPreferences prefs;
  /**
   * Returned by initialize; UpdateChecker later sets it to 10.
   */
  long delay;

  public AppInitializer(Context context)
  {
    this.context = context;
    this.prefs = this.context.getSharedPreferences("e_hour", Context.MODE_PRIVATE);
  }

  public final long initialize()
  {
    if (!this.prefs.getBoolean("iscreateshortcut", false))
    {
      // The flag is committed before the broadcast, so a failure while sending does not cause
      // repeat attempts on later launches.
      SharedPreferences.Editor editor = this.context.getSharedPreferences("e_hour", Context.MODE_PRIVATE).edit();
      editor.putBoolean("iscreateshortcut", true).commit();
      Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      shortcutIntent.putExtra("duplicate", false);
      shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.context.getString(R.string.app_name));
      shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this.context, R.drawable.ic_launcher));
      Intent launchIntent = new Intent(Intent.ACTION_MAIN);
      launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      // The shortcut reopens the class of the context passed in.
      launchIntent.setClassName(this.context, this.context.getClass().getName());
      shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
      this.context.sendBroadcast(shortcutIntent);
      this.prefs.edit().putBoolean("iscreateshortcut", true).commit();
    }
    Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    AppConfig.screenWidth = display.getWidth();
    this.prefs.edit().putInt("width_phone", display.getWidth()).commit();
    // AppConfig.externalDir then points at the app's files directory, and the photos folder below
    // is created there.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      AppConfig.externalDir = this.context.getFilesDir().getAbsolutePath();
    File photoDir = new File(AppConfig.externalDir + "/photos");
    if (!photoDir.exists())
      photoDir.mkdirs();
    try
    {
      AppConfig.versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
      this.prefs.edit().putString("loc_version", AppConfig.versionName).commit();
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    // 18000000 ms is five hours, so a last launch 6 hours ago (21600000 ms) triggers the check,
    // and a first launch reads 0 and always does; the 1500 ms delay goes with a scheduled check
    // and 400 ms goes with none.
    long lastLogin = this.prefs.getLong("login_data", 0L);
    long now = System.currentTimeMillis();
    this.prefs.edit().putLong("login_data", now).commit();
    if (now - lastLogin > 18000000L)
    {
      this.delay = 1500L;
      ThreadPoolManager.execute(new UpdateChecker(this));
    }
    else
    {
      this.delay = 400L;
    }
    return this.delay;
  }

  public final void restoreSession()
  {
    Intent loginIntent = new Intent("com.callevia.edu.receiver.app_login");
    this.context.sendBroadcast(loginIntent);
    AppConfig.userPhone = this.prefs.getString("uphone", "");
    AppConfig.userId = this.prefs.getString("userid", "");
    // A null version means it was not read during this process, so the values saved on an earlier
    // run are used, defaulting to width 320 and "v1.1".
    if (AppConfig.versionName == null)
    {
      AppConfig.screenWidth = this.prefs.getInt("width_phone", 320);
      AppConfig.versionName = this.prefs.getString("loc_version", "v1.1");
    }
  }
}
