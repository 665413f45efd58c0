/*
 * Binds the activity_pc68b layout to 13 public final view fields, the same set of names and types
 * as the pc60fw binding. inflate creates the tree and hands its root to bind. bind resolves every
 * child by id and either returns a fully populated instance or throws on the first absent view.
 * Nothing is reassigned after construction.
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

public final class ActivityPc68bBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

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
  public final TextView unitOxy;

  /**
   * bind is the only caller, and only after all 13 lookups succeed. Keep the parameter order in
   * step with that call, since swapping two TextViews would still compile.
   */
  private ActivityPc68bBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull TextView dataLog, @NonNull Button getInfo, @NonNull ImageView oxyBleState,
      @NonNull ConstraintLayout oxyInfo, @NonNull CardView oxyLayout, @NonNull TextView tvOxy,
      @NonNull TextView tvOxyUnit, @NonNull TextView tvPi, @NonNull TextView tvPiUnit,
      @NonNull TextView tvPr, @NonNull TextView tvPrUnit, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.dataLog = dataLog;
    this.getInfo = getInfo;
    this.oxyBleState = oxyBleState;
    this.oxyInfo = oxyInfo;
    this.oxyLayout = oxyLayout;
    this.tvOxy = tvOxy;
    this.tvOxyUnit = tvOxyUnit;
    this.tvPi = tvPi;
    this.tvPiUnit = tvPiUnit;
    this.tvPr = tvPr;
    this.tvPrUnit = tvPrUnit;
    this.unitOxy = unitOxy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPc68bBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it gets no parent LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPc68bBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_pc68b, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPc68bBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // id is updated before every lookup, so a break leaves the failing id in place for the message
    // below. Lookups stop at the first missing view.
    missingId: {
      id = R.id.ble_name;
      // Null here means nothing under rootView has this id.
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

      id = R.id.unit_oxy;
      TextView unitOxy = ViewBindings.findChildViewById(rootView, id);
      if (unitOxy == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new ActivityPc68bBinding((ConstraintLayout) rootView, bleName, dataLog, getInfo,
          oxyBleState, oxyInfo, oxyLayout, tvOxy, tvOxyUnit, tvPi, tvPiUnit, tvPr, tvPrUnit,
          unitOxy);
    }
    // Example: if the first 12 views are found but unit_oxy is not, id stays R.id.unit_oxy and the
    // name resolves to package:id/unit_oxy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
