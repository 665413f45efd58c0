/*
 * Gives typed access to the sixteen views of the activity_ap20 layout plus its root: inflate
 * builds the layout and hands it to bind, which resolves each view by id in a fixed order and
 * returns a binding holding them all. The first id that cannot be found stops the lookup and is
 * reported in a NullPointerException. bind casts the root to ConstraintLayout after the lookups
 * succeed, so a layout with another root type fails with ClassCastException.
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

public final class ActivityAp20Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and assigned only in the private constructor, which only bind calls,
   * so none can be null once a binding exists.
   */
  @NonNull
  public final TextView bleName;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getBattery;

  @NonNull
  public final Button getConfig;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  /**
   * The view at oxy_layout must be a CardView, unlike the other containers here, or the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final Button setConfig;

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

  private ActivityAp20Binding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull TextView dataLog, @NonNull Button getBattery, @NonNull Button getConfig,
      @NonNull Button getInfo, @NonNull ImageView oxyBleState, @NonNull ConstraintLayout oxyInfo,
      @NonNull CardView oxyLayout, @NonNull Button setConfig, @NonNull TextView tvOxy,
      @NonNull TextView tvOxyUnit, @NonNull TextView tvPi, @NonNull TextView tvPiUnit,
      @NonNull TextView tvPr, @NonNull TextView tvPrUnit, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.dataLog = dataLog;
    this.getBattery = getBattery;
    this.getConfig = getConfig;
    this.getInfo = getInfo;
    this.oxyBleState = oxyBleState;
    this.oxyInfo = oxyInfo;
    this.oxyLayout = oxyLayout;
    this.setConfig = setConfig;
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
  public static ActivityAp20Binding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, so the root's layout_* attributes have no container to
    // build params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAp20Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the inflated root rather than the parent;
    // the parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_ap20, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAp20Binding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so only the first missing id is reported even when several are
      // absent.
      id = R.id.ble_name;
      TextView bleName = ViewBindings.findChildViewById(rootView, id);
      if (bleName == null) {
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

      id = R.id.get_config;
      Button getConfig = ViewBindings.findChildViewById(rootView, id);
      if (getConfig == null) {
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

      id = R.id.set_config;
      Button setConfig = ViewBindings.findChildViewById(rootView, id);
      if (setConfig == null) {
        break missingId;
      }

      // tv_oxy through unit_oxy must all be TextViews; any other view type at those ids fails the
      // typed assignment with ClassCastException.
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

      // The cast to ConstraintLayout happens only after every lookup has succeeded.
      return new ActivityAp20Binding((ConstraintLayout) rootView, bleName, dataLog, getBattery,
          getConfig, getInfo, oxyBleState, oxyInfo, oxyLayout, setConfig, tvOxy, tvOxyUnit, tvPi,
          tvPiUnit, tvPr, tvPrUnit, unitOxy);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
