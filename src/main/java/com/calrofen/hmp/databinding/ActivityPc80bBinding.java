/*
 * Inflates or wraps the activity_pc80b layout and hands out its root ConstraintLayout plus eleven
 * descendant views as public final fields. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor. As a result, an instance exists only when every one of
 * the eleven views was found, and otherwise an exception is thrown instead. The binding only holds
 * references. Views keep their own state in the view tree, so calling bind again on the same root
 * yields an equivalent binding.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityPc80bBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final RelativeLayout ecgBkg;

  @NonNull
  public final RecyclerView ecgFileRcv;

  @NonNull
  public final CardView ecgLayout;

  @NonNull
  public final RelativeLayout ecgView;

  @NonNull
  public final Button getBattery;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final TextView hr;

  @NonNull
  public final ConstraintLayout info;

  /**
   * Stores the views without checking them, because bind has already rejected every null before
   * calling here.
   */
  private ActivityPc80bBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull RelativeLayout ecgBkg,
      @NonNull RecyclerView ecgFileRcv, @NonNull CardView ecgLayout,
      @NonNull RelativeLayout ecgView, @NonNull Button getBattery, @NonNull Button getInfo,
      @NonNull TextView hr, @NonNull ConstraintLayout info) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.ecgBkg = ecgBkg;
    this.ecgFileRcv = ecgFileRcv;
    this.ecgLayout = ecgLayout;
    this.ecgView = ecgView;
    this.getBattery = getBattery;
    this.getInfo = getInfo;
    this.hr = hr;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPc80bBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no LayoutParams from a container and stays
    // detached until the caller adds it, for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPc80bBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams matching the parent's type,
    // while false defers attaching so it happens only on request in the next step.
    View root = inflater.inflate(R.layout.activity_pc80b, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPc80bBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block past the return and lands on the throw
    // below. Because id is reassigned before each lookup, it still holds the ID that failed at
    // that point.
    missingId: {
      id = R.id.ble_name;
      // Returns null when no view with this ID exists beneath rootView, which is what triggers the
      // break.
      TextView bleName = ViewBindings.findChildViewById(rootView, id);
      if (bleName == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name, so only the first missing view is reported.
      // For example, if ble_name is found but ble_state is absent, id equals R.id.ble_state at the
      // break, and the exception names ble_state even if later views are also missing.
      id = R.id.ble_state;
      ImageView bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.data_log;
      TextView dataLog = ViewBindings.findChildViewById(rootView, id);
      if (dataLog == null) {
        break missingId;
      }

      id = R.id.ecg_bkg;
      RelativeLayout ecgBkg = ViewBindings.findChildViewById(rootView, id);
      if (ecgBkg == null) {
        break missingId;
      }

      id = R.id.ecg_file_rcv;
      RecyclerView ecgFileRcv = ViewBindings.findChildViewById(rootView, id);
      if (ecgFileRcv == null) {
        break missingId;
      }

      id = R.id.ecg_layout;
      CardView ecgLayout = ViewBindings.findChildViewById(rootView, id);
      if (ecgLayout == null) {
        break missingId;
      }

      id = R.id.ecg_view;
      RelativeLayout ecgView = ViewBindings.findChildViewById(rootView, id);
      if (ecgView == null) {
        break missingId;
      }

      id = R.id.get_battery;
      Button getBattery = ViewBindings.findChildViewById(rootView, id);
      if (getBattery == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, id);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.hr;
      TextView hr = ViewBindings.findChildViewById(rootView, id);
      if (hr == null) {
        break missingId;
      }

      id = R.id.info;
      ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Calling bind on some other
      // view type that still contains all eleven IDs throws ClassCastException here.
      return new ActivityPc80bBinding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          ecgBkg, ecgFileRcv, ecgLayout, ecgView, getBattery, getInfo, hr, info);
    }
    // Converts the numeric ID back to its full resource name so the message shows which view is
    // missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
