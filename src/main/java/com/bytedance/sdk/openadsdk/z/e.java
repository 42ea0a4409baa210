/*
 * Tracks app visibility from activity lifecycle callbacks and reports changes to one registered
 * AppStateListener. Starts call the listener's c(), and the stop that brings the count to zero
 * calls its e(). onActivityResumed stores a weak reference to the activity, and c() reads it back.
 */
package com.bytedance.sdk.openadsdk.z;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

// Counts started activities to tell when the app goes to the background, and keeps the last resumed activity.
class e implements Application.ActivityLifecycleCallbacks {

  /**
   * Weak, so the activity can still be garbage collected; c() then returns null.
   */
  private volatile WeakReference<Activity> lastResumed;

  public interface AppStateListener {
    void c();

    void e();

  }

  private int startedCount = 0;

  // True once no activity is started any more.
  private static volatile boolean inBackground = false;

  private AppStateListener listener;

  public Boolean e() {
    return inBackground;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedCount++;
    inBackground = false;
    if (listener != null) {
      // Called on every start, not only when leaving the background, so the listener can hear it
      // repeatedly while the app is visible.
      listener.c();
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    lastResumed = new WeakReference<>(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedCount--;
    // Example: A starts (1), B starts (2), A stops (1), B stops (0), and only this last stop
    // reports the background.
    if (startedCount == 0) {
      inBackground = true;
      if (listener != null) {
        listener.e();
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  public void e(AppStateListener listener) {
    // Replaces any earlier listener; only one is kept.
    this.listener = listener;
  }

  public Activity c() {
    if (lastResumed == null) return null;
    return lastResumed.get();
  }
}
