/*
 * Serves as a process-wide message handler. e() creates the single instance with double-checked
 * locking, and c() exposes its lifecycle tracker for registration with the Application. apply
 * routes each SparseArray by its code. Codes 2, 3 and 14 are answered from the tracker or the app
 * context. Codes 4 to 8 and 10 go through the modules set by e(z). Code 9 installs a listener that
 * forwards app state changes to a function supplied by the caller.
 */
package com.bytedance.sdk.openadsdk.z;

import android.app.Application;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTAppContextHolder;

import java.util.function.Function;

public final class y implements Function {

  private final e lifecycle = new e();

  /**
   * Volatile, so the double-checked locking in e() publishes a fully built instance.
   */
  private static volatile y instance;

  private z modules;

  private y() {
  }

  public static y e() {
    if (instance == null) {
      synchronized (y.class) {
        if (instance == null) {
          instance = new y();
        }
      }
    }
    return instance;
  }

  public Application.ActivityLifecycleCallbacks c() {
    return lifecycle;
  }

  public void e(z delegate) {
    this.modules = delegate;
  }

  private void e(c proxy) {
    // Each code 9 message replaces the previous listener, so only the most recent function is
    // notified.
    lifecycle.e(new e.AppStateListener() {
      @Override
      public void e() {
        proxy.e();
      }

      @Override
      public void c() {
        proxy.c();
      }
    });
  }

  @Override
  public Object apply(Object o) {
    return e((SparseArray<Object>) o);
  }

  public Object e(SparseArray<Object> msg) {
    // The message code is stored under key -99999987.
    int what = (int) msg.get(-99999987);
    switch (what) {
      case 2:
        return lifecycle.e();
      case 3:
        return TTAppContextHolder.getContext();
      case 14:
        return lifecycle.c();
      case 4:
      case 5:
      case 6:
      case 7:
      case 8: {
        if (modules != null) {
          Function<SparseArray<Object>, Object> module = modules.e(4);
          if (module != null) {
            return module.apply(msg);
          }
        }
        break;
      }
      case 9: {
        Object cb = msg.get(0);
        if (cb instanceof Function) {
          Function<SparseArray<Object>, Object> callback =
              (Function<SparseArray<Object>, Object>) cb;
          e(new c(callback));
        }
        break;
      }
      case 10: {
        if (modules == null) return null;
        return modules.e((Integer) msg.get(0));
      }
      case -99999986:
        SparseArray<Object> result = new SparseArray<>();
        result.put(10000, 5);
        return result;
      default:
        break;
    }
    return null;
  }
}
