/*
 * Gives typed, non-null access to the nine views of the activity_lem layout plus its
 * ConstraintLayout root. Inflating goes through bind, which searches for each view by id in
 * alphabetical order of id name. A lookup that finds nothing aborts the whole binding with an
 * exception naming that id, and only a full set of views reaches the private constructor.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityLemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It comes from casting bind's argument, so the layout must have a
   * ConstraintLayout at the top.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getBattery;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button heatSwitch;

  @NonNull
  public final Button setLevel;

  @NonNull
  public final Button setMode;

  @NonNull
  public final Button setTime;

  /**
   * Only bind calls this, after confirming each argument is non-null.
   */
  private ActivityLemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull Button getBattery,
      @NonNull Button getInfo, @NonNull Button heatSwitch, @NonNull Button setLevel,
      @NonNull Button setMode, @NonNull Button setTime) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.getBattery = getBattery;
    this.getInfo = getInfo;
    this.heatSwitch = heatSwitch;
    this.setLevel = setLevel;
    this.setMode = setMode;
    this.setTime = setTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The caller attaches getRoot itself, and layout params from the root's
   * layout_ attributes are not created.
   */
  @NonNull
  public static ActivityLemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added to it directly.
   */
  @NonNull
  public static ActivityLemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent. parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_lem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every search, so the code after the block knows which lookup failed. If
    // get_battery is absent, for example, the break leaves id at R.id.get_battery, and
    // heat_switch, set_level, set_mode and set_time are not looked up.
    missingId: {
      id = R.id.ble_name;
      TextView bleName = ViewBindings.findChildViewById(rootView, id);
      if (bleName == null) {
        break missingId;
      }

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

      id = R.id.heat_switch;
      Button heatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (heatSwitch == null) {
        break missingId;
      }

      id = R.id.set_level;
      Button setLevel = ViewBindings.findChildViewById(rootView, id);
      if (setLevel == null) {
        break missingId;
      }

      id = R.id.set_mode;
      Button setMode = ViewBindings.findChildViewById(rootView, id);
      if (setMode == null) {
        break missingId;
      }

      id = R.id.set_time;
      Button setTime = ViewBindings.findChildViewById(rootView, id);
      if (setTime == null) {
        break missingId;
      }

      // Only reached once all nine lookups have succeeded.
      return new ActivityLemBinding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          getBattery, getInfo, heatSwitch, setLevel, setMode, setTime);
    }
    // The full resource name makes the failure message identify the view by its layout id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
