/*
 * Binds the activity_sp20 layout, exposing its root ConstraintLayout and sixteen required
 * descendant views: text views, four buttons, a status image and two containers. inflate builds
 * the view tree and passes it to bind, which finds each view by ID in alphabetical order of ID
 * name. bind constructs the binding only when all sixteen are present, so every public field is
 * non-null. Unlike the ble_state layouts in this package, the status image here is bound from
 * oxy_ble_state as oxyBleState, and there is no bleState field.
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

public final class ActivitySp20Binding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout and not otherwise exposed.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Bound from ID oxy_ble_state. Code written against a bleState field elsewhere in this package
   * will not compile against this class.
   */
  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final Button setConfig;

  @NonNull
  public final TextView tvOxy;

  /**
   * Bound from tv_oxy_unit, a separate ID from unit_oxy below. Both must exist in the layout or
   * bind throws.
   */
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
   * Takes views only from bind, which has already checked each one for null, so nothing is
   * validated here.
   */
  private ActivitySp20Binding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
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
  public static ActivitySp20Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent LayoutParams and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySp20Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only to derive LayoutParams and attaches separately below. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sp20, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySp20Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks to the throw after this block. id is reassigned before each
    // lookup, so it always identifies the view that failed.
    missingId: {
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

      // Example: in a layout whose image uses ble_state instead of oxy_ble_state, the first five
      // lookups succeed and the break happens here, so the message names oxy_ble_state.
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

      // Last lookup: reaching the return below means all sixteen views were found.
      id = R.id.unit_oxy;
      TextView unitOxy = ViewBindings.findChildViewById(rootView, id);
      if (unitOxy == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException if the layout's top-level
      // view is of another type.
      return new ActivitySp20Binding((ConstraintLayout) rootView, bleName, dataLog, getBattery,
          getConfig, getInfo, oxyBleState, oxyInfo, oxyLayout, setConfig, tvOxy, tvOxyUnit, tvPi,
          tvPiUnit, tvPr, tvPrUnit, unitOxy);
    }
    // Turns the failing numeric ID into its resource name so the thrown message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
