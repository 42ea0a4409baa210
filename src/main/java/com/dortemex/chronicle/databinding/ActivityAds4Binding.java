/*
 * Binds the activity_ads4 layout, whose root must be a RelativeLayout, to three fields: a TextView
 * button, a LinearLayout open and an ImageView start. Both inflate methods end in bind, so the
 * same lookups and the same missing-view check run however the view is made.
 */
package com.dortemex.chronicle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.chronicle.R;

public final class ActivityAds4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout open;

  @NonNull
  public final ImageView start;

  private ActivityAds4Binding(@NonNull RelativeLayout rootView, @NonNull TextView button,
      @NonNull LinearLayout open, @NonNull ImageView start) {
    this.rootView = rootView;
    this.button = button;
    this.open = open;
    this.start = start;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAds4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAds4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, layout params come from it even though nothing is attached yet. With
    // parent null, the root's layout attributes from the XML are not turned into layout params.
    View root = inflater.inflate(R.layout.activity_ads4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAds4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.open;
      LinearLayout open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ActivityAds4Binding((RelativeLayout) rootView, button, open, start);
    }
    // Reached only through a break; getResourceName turns the saved int back into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
