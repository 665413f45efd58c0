/*
 * Binds the activity_pc102 layout to typed references for twenty-four child views. These fall into
 * two card sections, each with its own CardView, nested ConstraintLayout and ImageView, plus text
 * views and one button. inflate builds the view tree and passes its root to bind. bind looks up
 * each child by id in a fixed order and keeps them, with the ConstraintLayout root, in final
 * fields. A binding is returned only after every lookup succeeds. Otherwise the first absent view
 * is named in a NullPointerException and no object is created.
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

/**
 * Several of these fields use the same R.id constants as ActivityOxyBinding, so both layouts hold
 * views with matching ids; each binding searches only the tree passed to its own bind.
 */
public final class ActivityPc102Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bpBleState;

  @NonNull
  public final ConstraintLayout bpInfo;

  @NonNull
  public final CardView bpLayout;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView startBp;

  @NonNull
  public final TextView stopBp;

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
   * Private so that only bind can create an instance, and only after all twenty-four views were
   * found.
   */
  private ActivityPc102Binding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bpBleState, @NonNull ConstraintLayout bpInfo, @NonNull CardView bpLayout,
      @NonNull TextView dataLog, @NonNull Button getInfo, @NonNull ImageView oxyBleState,
      @NonNull ConstraintLayout oxyInfo, @NonNull CardView oxyLayout, @NonNull TextView slash,
      @NonNull TextView startBp, @NonNull TextView stopBp, @NonNull TextView tvDia,
      @NonNull TextView tvMean, @NonNull TextView tvOxy, @NonNull TextView tvOxyUnit,
      @NonNull TextView tvPi, @NonNull TextView tvPiUnit, @NonNull TextView tvPr,
      @NonNull TextView tvPrBp, @NonNull TextView tvPrUnit, @NonNull TextView tvPs,
      @NonNull TextView tvSys, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bpBleState = bpBleState;
    this.bpInfo = bpInfo;
    this.bpLayout = bpLayout;
    this.dataLog = dataLog;
    this.getInfo = getInfo;
    this.oxyBleState = oxyBleState;
    this.oxyInfo = oxyInfo;
    this.oxyLayout = oxyLayout;
    this.slash = slash;
    this.startBp = startBp;
    this.stopBp = stopBp;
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
    // Returned as ConstraintLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static ActivityPc102Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPc102Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater build layout parameters without
    // adding the root yet.
    View root = inflater.inflate(R.layout.activity_pc102, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // unchecked.
      parent.addView(root);
    }
    // Binding after attaching means the root is already in the parent's hierarchy when bind runs;
    // bind only searches the root's own tree.
    return bind(root);
  }

  @NonNull
  public static ActivityPc102Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from any lookup jumps past the return with id set to the failed view. For example,
    // if tv_dia is missing, id equals R.id.tv_dia and the thirteen lookups before it were already
    // done.
    missingId: {
      id = R.id.ble_name;
      TextView bleName = ViewBindings.findChildViewById(rootView, R.id.ble_name);
      if (bleName == null) {
        break missingId;
      }

      id = R.id.bp_ble_state;
      // The first ImageView lookup; a view with this id of another type throws ClassCastException
      // at this assignment instead of reaching the null check.
      ImageView bpBleState = ViewBindings.findChildViewById(rootView, R.id.bp_ble_state);
      if (bpBleState == null) {
        break missingId;
      }

      id = R.id.bp_info;
      ConstraintLayout bpInfo = ViewBindings.findChildViewById(rootView, R.id.bp_info);
      if (bpInfo == null) {
        break missingId;
      }

      id = R.id.bp_layout;
      CardView bpLayout = ViewBindings.findChildViewById(rootView, R.id.bp_layout);
      if (bpLayout == null) {
        break missingId;
      }

      id = R.id.data_log;
      TextView dataLog = ViewBindings.findChildViewById(rootView, R.id.data_log);
      if (dataLog == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, R.id.get_info);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.oxy_ble_state;
      ImageView oxyBleState = ViewBindings.findChildViewById(rootView, R.id.oxy_ble_state);
      if (oxyBleState == null) {
        break missingId;
      }

      id = R.id.oxy_info;
      ConstraintLayout oxyInfo = ViewBindings.findChildViewById(rootView, R.id.oxy_info);
      if (oxyInfo == null) {
        break missingId;
      }

      // The second CardView; its children, like those of bp_layout, are located by their own
      // lookups rather than through this reference.
      id = R.id.oxy_layout;
      CardView oxyLayout = ViewBindings.findChildViewById(rootView, R.id.oxy_layout);
      if (oxyLayout == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, R.id.slash);
      if (slash == null) {
        break missingId;
      }

      id = R.id.start_bp;
      // Held as a TextView, not a Button; any view at this id that extends TextView matches the
      // assignment.
      TextView startBp = ViewBindings.findChildViewById(rootView, R.id.start_bp);
      if (startBp == null) {
        break missingId;
      }

      id = R.id.stop_bp;
      TextView stopBp = ViewBindings.findChildViewById(rootView, R.id.stop_bp);
      if (stopBp == null) {
        break missingId;
      }

      id = R.id.tv_dia;
      TextView tvDia = ViewBindings.findChildViewById(rootView, R.id.tv_dia);
      if (tvDia == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, R.id.tv_mean);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_oxy;
      TextView tvOxy = ViewBindings.findChildViewById(rootView, R.id.tv_oxy);
      if (tvOxy == null) {
        break missingId;
      }

      id = R.id.tv_oxy_unit;
      TextView tvOxyUnit = ViewBindings.findChildViewById(rootView, R.id.tv_oxy_unit);
      if (tvOxyUnit == null) {
        break missingId;
      }

      id = R.id.tv_pi;
      TextView tvPi = ViewBindings.findChildViewById(rootView, R.id.tv_pi);
      if (tvPi == null) {
        break missingId;
      }

      id = R.id.tv_pi_unit;
      TextView tvPiUnit = ViewBindings.findChildViewById(rootView, R.id.tv_pi_unit);
      if (tvPiUnit == null) {
        break missingId;
      }

      id = R.id.tv_pr;
      TextView tvPr = ViewBindings.findChildViewById(rootView, R.id.tv_pr);
      if (tvPr == null) {
        break missingId;
      }

      // The layout has separate ids for tv_pr and tv_pr_bp, so each is bound to its own field even
      // though their names differ only by suffix.
      id = R.id.tv_pr_bp;
      TextView tvPrBp = ViewBindings.findChildViewById(rootView, R.id.tv_pr_bp);
      if (tvPrBp == null) {
        break missingId;
      }

      id = R.id.tv_pr_unit;
      TextView tvPrUnit = ViewBindings.findChildViewById(rootView, R.id.tv_pr_unit);
      if (tvPrUnit == null) {
        break missingId;
      }

      id = R.id.tv_ps;
      TextView tvPs = ViewBindings.findChildViewById(rootView, R.id.tv_ps);
      if (tvPs == null) {
        break missingId;
      }

      id = R.id.tv_sys;
      TextView tvSys = ViewBindings.findChildViewById(rootView, R.id.tv_sys);
      if (tvSys == null) {
        break missingId;
      }

      id = R.id.unit_oxy;
      TextView unitOxy = ViewBindings.findChildViewById(rootView, R.id.unit_oxy);
      if (unitOxy == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups passed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout, before any field is set.
      return new ActivityPc102Binding((ConstraintLayout) rootView, bleName, bpBleState, bpInfo,
          bpLayout, dataLog, getInfo, oxyBleState, oxyInfo, oxyLayout, slash, startBp, stopBp,
          tvDia, tvMean, tvOxy, tvOxyUnit, tvPi, tvPiUnit, tvPr, tvPrBp, tvPrUnit, tvPs, tvSys,
          unitOxy);
    }
    // getResourceName converts the stored numeric id into its package:type/entry form, so the
    // message names the first missing view only, not every absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
