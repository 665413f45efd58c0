/*
 * Gives typed access to the activity_pc303 layout: callers reach its 28 required child views
 * through public final fields instead of repeated id lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind resolves every child by id, stops at the first one
 * that is absent, and otherwise hands all of them to the private constructor. So an instance
 * either holds a complete set of non-null views or is never created. No field changes after
 * construction, so one instance stays valid for as long as its root view is used.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing which concrete layout it
 * holds.
 */
public final class ActivityPc303Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final ImageView bpBleState;

  @NonNull
  public final ConstraintLayout bpInfo;

  @NonNull
  public final CardView bpLayout;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final RelativeLayout ecgBkg;

  @NonNull
  public final CardView ecgLayout;

  @NonNull
  public final RelativeLayout ecgView;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final TextView hr;

  @NonNull
  public final ConstraintLayout info;

  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView tvDia;

  @NonNull
  public final TextView tvMean;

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
  public final TextView tvPrBp;

  @NonNull
  public final TextView tvPrUnit;

  @NonNull
  public final TextView tvPs;

  @NonNull
  public final TextView tvSys;

  @NonNull
  public final TextView unitOxy;

  /**
   * Only bind calls this, after all 28 lookups returned non-null. Many parameters share the type
   * TextView, so a swapped pair here or at the call in bind would still compile and silently wire
   * fields to the wrong views; keep both argument lists in the same order.
   */
  private ActivityPc303Binding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull ImageView bpBleState,
      @NonNull ConstraintLayout bpInfo, @NonNull CardView bpLayout, @NonNull TextView dataLog,
      @NonNull RelativeLayout ecgBkg, @NonNull CardView ecgLayout, @NonNull RelativeLayout ecgView,
      @NonNull Button getInfo, @NonNull TextView hr, @NonNull ConstraintLayout info,
      @NonNull ImageView oxyBleState, @NonNull ConstraintLayout oxyInfo,
      @NonNull CardView oxyLayout, @NonNull TextView slash, @NonNull TextView tvDia,
      @NonNull TextView tvMean, @NonNull TextView tvOxy, @NonNull TextView tvOxyUnit,
      @NonNull TextView tvPi, @NonNull TextView tvPiUnit, @NonNull TextView tvPr,
      @NonNull TextView tvPrBp, @NonNull TextView tvPrUnit, @NonNull TextView tvPs,
      @NonNull TextView tvSys, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.bpBleState = bpBleState;
    this.bpInfo = bpInfo;
    this.bpLayout = bpLayout;
    this.dataLog = dataLog;
    this.ecgBkg = ecgBkg;
    this.ecgLayout = ecgLayout;
    this.ecgView = ecgView;
    this.getInfo = getInfo;
    this.hr = hr;
    this.info = info;
    this.oxyBleState = oxyBleState;
    this.oxyInfo = oxyInfo;
    this.oxyLayout = oxyLayout;
    this.slash = slash;
    this.tvDia = tvDia;
    this.tvMean = tvMean;
    this.tvOxy = tvOxy;
    this.tvOxyUnit = tvOxyUnit;
    this.tvPi = tvPi;
    this.tvPiUnit = tvPiUnit;
    this.tvPr = tvPr;
    this.tvPrBp = tvPrBp;
    this.tvPrUnit = tvPrUnit;
    this.tvPs = tvPs;
    this.tvSys = tvSys;
    this.unitOxy = unitOxy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view handed to bind, not a copy, so attaching it or setting it as content
    // shows the views these fields point at.
    return rootView;
  }

  @NonNull
  public static ActivityPc303Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no parent LayoutParams, and it is left detached
    // for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPc303Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than the parent; the parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_pc303, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a child is missing the exception is thrown while
    // the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPc303Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the view that failed. The
    // only normal exit is the return inside the block, so the code after it runs only when some
    // view is missing. Ids after the first missing one are never checked.
    missingId: {
      id = R.id.ble_name;
      // findChildViewById returns null rather than throwing when no view under rootView carries
      // the id, and every check below depends on that.
      TextView bleName = ViewBindings.findChildViewById(rootView, id);
      if (bleName == null) {
        break missingId;
      }

      id = R.id.ble_state;
      ImageView bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.bp_ble_state;
      ImageView bpBleState = ViewBindings.findChildViewById(rootView, id);
      if (bpBleState == null) {
        break missingId;
      }

      id = R.id.bp_info;
      ConstraintLayout bpInfo = ViewBindings.findChildViewById(rootView, id);
      if (bpInfo == null) {
        break missingId;
      }

      id = R.id.bp_layout;
      CardView bpLayout = ViewBindings.findChildViewById(rootView, id);
      if (bpLayout == null) {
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

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.tv_dia;
      TextView tvDia = ViewBindings.findChildViewById(rootView, id);
      if (tvDia == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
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

      id = R.id.tv_pr_bp;
      TextView tvPrBp = ViewBindings.findChildViewById(rootView, id);
      if (tvPrBp == null) {
        break missingId;
      }

      id = R.id.tv_pr_unit;
      TextView tvPrUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPrUnit == null) {
        break missingId;
      }

      id = R.id.tv_ps;
      TextView tvPs = ViewBindings.findChildViewById(rootView, id);
      if (tvPs == null) {
        break missingId;
      }

      id = R.id.tv_sys;
      TextView tvSys = ViewBindings.findChildViewById(rootView, id);
      if (tvSys == null) {
        break missingId;
      }

      id = R.id.unit_oxy;
      TextView unitOxy = ViewBindings.findChildViewById(rootView, id);
      if (unitOxy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, such as a view from a different layout.
      return new ActivityPc303Binding((ConstraintLayout) rootView, bleName, bleState, bpBleState,
          bpInfo, bpLayout, dataLog, ecgBkg, ecgLayout, ecgView, getInfo, hr, info, oxyBleState,
          oxyInfo, oxyLayout, slash, tvDia, tvMean, tvOxy, tvOxyUnit, tvPi, tvPiUnit, tvPr, tvPrBp,
          tvPrUnit, tvPs, tvSys, unitOxy);
    }
    // Worked case: if the first 16 lookups succeed and tv_dia is absent, id still holds
    // R.id.tv_dia. getResourceName then yields a name of the form package:id/tv_dia.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so the log shows the layout
    // id to look for rather than a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
