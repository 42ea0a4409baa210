/*
 * Maps the activity_ads6 layout onto five typed views under a RelativeLayout root: a LinearLayout
 * adsTop, a Button, an ImageView openImg, a TextView progressNum and a SeekBar. inflate builds the
 * tree and hands it to bind, which fills the fields only when every lookup succeeds. Holders of
 * this object can therefore use each view without a null check.
 */
package com.dortemex.chronicle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortemex.chronicle.R;

public final class ActivityAds6Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adsTop;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView openImg;

  @NonNull
  public final TextView progressNum;

  @NonNull
  public final SeekBar seekBar;

  private ActivityAds6Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adsTop,
      @NonNull Button button, @NonNull ImageView openImg, @NonNull TextView progressNum,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.adsTop = adsTop;
    this.button = button;
    this.openImg = openImg;
    this.progressNum = progressNum;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAds6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAds6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ads6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAds6Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is ads_top while the field is adsTop; the other four IDs match their field names
      // exactly.
      id = R.id.ads_top;
      LinearLayout adsTop = ViewBindings.findChildViewById(rootView, id);
      if (adsTop == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.openImg;
      ImageView openImg = ViewBindings.findChildViewById(rootView, id);
      if (openImg == null) {
        break missingId;
      }

      id = R.id.progressNum;
      TextView progressNum = ViewBindings.findChildViewById(rootView, id);
      if (progressNum == null) {
        break missingId;
      }

      // The lookups run in a fixed order, so when several views are absent only the first one met
      // is reported. With both openImg and seekBar missing, the exception names openImg.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // rootView is cast only here, after all five views are found. A root that is not a
      // RelativeLayout fails with ClassCastException rather than the NullPointerException below.
      return new ActivityAds6Binding((RelativeLayout) rootView, adsTop, button, openImg,
          progressNum, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
