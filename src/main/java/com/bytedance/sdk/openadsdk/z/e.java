package com.bytedance.sdk.openadsdk.z;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

// Counts started activities to tell when the app goes to the background, and keeps the last resumed activity.
class e implements Application.ActivityLifecycleCallbacks {

  private volatile WeakReference<Activity> z;

  /**
   * c() runs on every activity start; e() runs only when the started count drops to zero.
   */
  public interface e_2 {
    void c();

    void e();

  }

  private int c = 0;

  // True once no activity is started any more.
  private static volatile boolean e = false;

  private e_2 y;

  public Boolean e() {
    return e;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Fires on every start, not just the first, so listeners can see repeated foreground calls.
    c++;
    e = false;
    if (y != null) {
      y.c();
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // A weak reference keeps the activity collectable; c() then returns null.
    z = new WeakReference<>(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    // This pairs with onActivityStarted. Background is reported only on the transition to zero.
    c--;
    if (c == 0) {
      e = true;
      if (y != null) {
        y.e();
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  public void e(e_2 listener) {
    this.y = listener;
  }

  public Activity c() {
    if (z == null) return null;
    return z.get();
  }
}
