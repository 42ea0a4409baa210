package com.bytedance.sdk.openadsdk.z;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * The modules that y forwards to, each a message Function under its id.
 */
public class z {

  private final SparseArray<Function<SparseArray<Object>, Object>> modules;

  public z(SparseArray<Function<SparseArray<Object>, Object>> modules) {
    this.modules = modules;
  }

  /** The module under the id, or null when there is none. */
  public Function<SparseArray<Object>, Object> e(int id) {
    return modules.get(id);
  }
}
