/*
 * Implements AppStateListener by building, for each callback, a SparseArray that holds only a
 * state code under key -99999987 and passing it to the delegate. A null delegate makes both
 * methods do nothing.
 */
package com.bytedance.sdk.openadsdk.z;

import android.util.SparseArray;

import java.util.function.Function;

// Forwards background (0) and foreground (1) changes to the wrapped function.
public class c implements e.AppStateListener {

  private Function<SparseArray<Object>, Object> delegate;

  public c(Function<SparseArray<Object>, Object> delegate) {
    this.delegate = delegate;
  }

  @Override
  public void e() {
    SparseArray<Object> paramSet = new SparseArray<>();
    paramSet.put(-99999987, 0);
    if (delegate != null) {
      delegate.apply(paramSet);
    }
  }

  @Override
  public void c() {
    SparseArray<Object> paramSet = new SparseArray<>();
    paramSet.put(-99999987, 1);
    if (delegate != null) {
      delegate.apply(paramSet);
    }
  }
}
