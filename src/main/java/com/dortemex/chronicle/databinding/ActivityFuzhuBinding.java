/*
 * Connects the activity_fuzhu layout to four views held under a CoordinatorLayout root: an
 * ATNativeView adsView, a RecyclerView, a TextView title and a LinearLayout zixun. Callers get a
 * ready object from either inflate method or from bind on an existing tree. In each case bind
 * checks all four views before any field is set.
 */
package com.dortemex.chronicle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.anythink.nativead.api.ATNativeView;
import com.dortemex.chronicle.R;

public final class ActivityFuzhuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ATNativeView adsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout zixun;

  private ActivityFuzhuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ATNativeView adsView, @NonNull RecyclerView recyclerView,
      @NonNull TextView title, @NonNull LinearLayout zixun) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.recyclerView = recyclerView;
    this.title = title;
    this.zixun = zixun;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuzhuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuzhuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the tree is added to
    // parent exactly once, by the addView call below.
    View root = inflater.inflate(R.layout.activity_fuzhu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFuzhuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsView;
      ATNativeView adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only found and stored here. No adapter or layout manager is set, so
      // that is left to whoever uses the binding.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zixun;
      LinearLayout zixun = ViewBindings.findChildViewById(rootView, id);
      if (zixun == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The root cast expects a
      // CoordinatorLayout and throws ClassCastException for any other type.
      return new ActivityFuzhuBinding((CoordinatorLayout) rootView, adsView, recyclerView, title,
          zixun);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
