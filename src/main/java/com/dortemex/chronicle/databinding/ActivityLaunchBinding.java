/*
 * Binds the activity_launch layout, rooted in a RelativeLayout, to an ImageView loadImg, a
 * LinearLayout logo, a FrameLayout openView and a ProgressBar. inflate creates the tree and passes
 * it to bind, which resolves the four IDs in that order. bind either returns a complete binding or
 * throws, so no partly filled instance exists.
 */
package com.dortemex.chronicle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.chronicle.R;

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loadImg;

  @NonNull
  public final LinearLayout logo;

  @NonNull
  public final FrameLayout openView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityLaunchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView loadImg,
      @NonNull LinearLayout logo, @NonNull FrameLayout openView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadImg = loadImg;
    this.logo = logo;
    this.openView = openView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view on every call; the binding keeps no state beyond the final fields
    // set once in the constructor.
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadImg;
      ImageView loadImg = ViewBindings.findChildViewById(rootView, id);
      if (loadImg == null) {
        break missingId;
      }

      id = R.id.logo;
      LinearLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.openView;
      // A missing openView still aborts binding even after loadImg and logo were found. The break
      // skips construction, and the message names openView because id was set to R.id.openView
      // just before the lookup.
      FrameLayout openView = ViewBindings.findChildViewById(rootView, id);
      if (openView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityLaunchBinding((RelativeLayout) rootView, loadImg, logo, openView,
          progressBar);
    }
    // The label missingId and this String share a name without clash because Java keeps statement
    // labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
