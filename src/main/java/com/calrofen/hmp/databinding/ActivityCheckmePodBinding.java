/*
 * Wraps one inflated screen layout and exposes its views as typed public final fields, so callers
 * avoid repeated ID lookups and casts. An instance comes from either inflate overload or from bind
 * on a view that is already inflated, and both inflate paths end in bind. bind resolves each view,
 * stops at the first one absent, and only after all succeed calls the private constructor. As a
 * result, every field of a returned instance is non-null. The bound views are text labels,
 * buttons, an image and two nested containers, a ConstraintLayout and a CardView.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityCheckmePodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button getList;

  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final Button startRtTask;

  @NonNull
  public final Button stopRtTask;

  @NonNull
  public final TextView tvOxy;

  @NonNull
  public final TextView tvOxyUnit;

  @NonNull
  public final TextView tvPi;

  @NonNull
  public final TextView tvPiUnit;

  @NonNull
  public final TextView tvPr;

  @NonNull
  public final TextView tvPrUnit;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTempUnit;

  @NonNull
  public final TextView unitOxy;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null; the constructor just stores them in field order.
   */
  private ActivityCheckmePodBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull TextView dataLog, @NonNull Button getInfo, @NonNull Button getList,
      @NonNull ImageView oxyBleState, @NonNull ConstraintLayout oxyInfo,
      @NonNull CardView oxyLayout, @NonNull Button startRtTask, @NonNull Button stopRtTask,
      @NonNull TextView tvOxy, @NonNull TextView tvOxyUnit, @NonNull TextView tvPi,
      @NonNull TextView tvPiUnit, @NonNull TextView tvPr, @NonNull TextView tvPrUnit,
      @NonNull TextView tvTemp, @NonNull TextView tvTempUnit, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.dataLog = dataLog;
    this.getInfo = getInfo;
    this.getList = getList;
    this.oxyBleState = oxyBleState;
    this.oxyInfo = oxyInfo;
    this.oxyLayout = oxyLayout;
    this.startRtTask = startRtTask;
    this.stopRtTask = stopRtTask;
    this.tvOxy = tvOxy;
    this.tvOxyUnit = tvOxyUnit;
    this.tvPi = tvPi;
    this.tvPiUnit = tvPiUnit;
    this.tvPr = tvPr;
    this.tvPrUnit = tvPrUnit;
    this.tvTemp = tvTemp;
    this.tvTempUnit = tvTempUnit;
    this.unitOxy = unitOxy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, so it keeps whatever parent it already had.
    return rootView;
  }

  @NonNull
  public static ActivityCheckmePodBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for the root
    // from, and nothing is attached; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckmePodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, because with true the inflater would return parent
    // instead of the layout's own root, which bind needs; a non-null parent still supplies the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.activity_checkme_pod, parent, false);
    // Attaching is done by hand after inflation, which requires a non-null parent whenever
    // attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing both overloads through bind means freshly inflated and pre-inflated views pass the
    // same checks.
    return bind(root);
  }

  @NonNull
  public static ActivityCheckmePodBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup leaves this labeled block by break, skipping the constructor call, while id
    // still holds the ID that was not found. For example, if tv_pi is absent, control leaves right
    // after that lookup with id equal to R.id.tv_pi, and tv_pi_unit and later IDs are never
    // searched. Lookups run in alphabetical order of ID name, so when several views are absent the
    // first of them in that order is the one reported.
    missingId: {
      id = R.id.ble_name;
      // findChildViewById searches the views under rootView for this ID and gives null when none
      // matches, which is what triggers the break.
      TextView bleName = ViewBindings.findChildViewById(rootView, id);
      if (bleName == null) {
        break missingId;
      }

      id = R.id.data_log;
      TextView dataLog = ViewBindings.findChildViewById(rootView, id);
      if (dataLog == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, id);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.get_list;
      Button getList = ViewBindings.findChildViewById(rootView, id);
      if (getList == null) {
        break missingId;
      }

      id = R.id.oxy_ble_state;
      ImageView oxyBleState = ViewBindings.findChildViewById(rootView, id);
      if (oxyBleState == null) {
        break missingId;
      }

      id = R.id.oxy_info;
      ConstraintLayout oxyInfo = ViewBindings.findChildViewById(rootView, id);
      if (oxyInfo == null) {
        break missingId;
      }

      id = R.id.oxy_layout;
      CardView oxyLayout = ViewBindings.findChildViewById(rootView, id);
      if (oxyLayout == null) {
        break missingId;
      }

      id = R.id.start_rt_task;
      Button startRtTask = ViewBindings.findChildViewById(rootView, id);
      if (startRtTask == null) {
        break missingId;
      }

      id = R.id.stop_rt_task;
      Button stopRtTask = ViewBindings.findChildViewById(rootView, id);
      if (stopRtTask == null) {
        break missingId;
      }

      id = R.id.tv_oxy;
      TextView tvOxy = ViewBindings.findChildViewById(rootView, id);
      if (tvOxy == null) {
        break missingId;
      }

      id = R.id.tv_oxy_unit;
      TextView tvOxyUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvOxyUnit == null) {
        break missingId;
      }

      id = R.id.tv_pi;
      TextView tvPi = ViewBindings.findChildViewById(rootView, id);
      if (tvPi == null) {
        break missingId;
      }

      id = R.id.tv_pi_unit;
      TextView tvPiUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPiUnit == null) {
        break missingId;
      }

      id = R.id.tv_pr;
      TextView tvPr = ViewBindings.findChildViewById(rootView, id);
      if (tvPr == null) {
        break missingId;
      }

      id = R.id.tv_pr_unit;
      TextView tvPrUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPrUnit == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_temp_unit;
      TextView tvTempUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTempUnit == null) {
        break missingId;
      }

      id = R.id.unit_oxy;
      TextView unitOxy = ViewBindings.findChildViewById(rootView, id);
      if (unitOxy == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the cast further requires rootView
      // itself to be a ConstraintLayout, or a ClassCastException is thrown here.
      return new ActivityCheckmePodBinding((ConstraintLayout) rootView, bleName, dataLog, getInfo,
          getList, oxyBleState, oxyInfo, oxyLayout, startRtTask, stopRtTask, tvOxy, tvOxyUnit,
          tvPi, tvPiUnit, tvPr, tvPrUnit, tvTemp, tvTempUnit, unitOxy);
    }
    // Turns the numeric ID into its full resource name of the form package:type/entry, so the
    // message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, and no partly filled binding exists, since
    // the constructor was never called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
