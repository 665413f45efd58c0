/*
 * Binds the activity_checkme_monitor layout to typed fields: two status images, ten text views,
 * two RelativeLayouts, two CardViews and two ConstraintLayouts, with no buttons. Either inflate
 * overload inflates the layout and passes the result to bind, and bind also accepts a view built
 * elsewhere. bind looks up all eighteen children, stops at the first absent one with an exception,
 * and otherwise passes them to the private constructor with the root. The finished object adds no
 * logic; callers read and update the referenced views directly.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * All eighteen public fields are final and non-null after a successful bind, and they refer to
 * views inside the tree returned by getRoot.
 */
public final class ActivityCheckmeMonitorBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers attach or inspect the whole tree without
   * reaching into the constructor's arguments.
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
  public final RelativeLayout ecgBkg;

  @NonNull
  public final CardView ecgLayout;

  @NonNull
  public final RelativeLayout ecgView;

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
   * Takes the root plus eighteen children in one fixed order; bind passes them in that same order,
   * so reordering either side without the other would silently assign views to the wrong fields
   * where their types agree.
   */
  private ActivityCheckmeMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bleName, @NonNull ImageView bleState, @NonNull TextView dataLog,
      @NonNull RelativeLayout ecgBkg, @NonNull CardView ecgLayout, @NonNull RelativeLayout ecgView,
      @NonNull TextView hr, @NonNull ConstraintLayout info, @NonNull ImageView oxyBleState,
      @NonNull ConstraintLayout oxyInfo, @NonNull CardView oxyLayout, @NonNull TextView tvOxy,
      @NonNull TextView tvOxyUnit, @NonNull TextView tvPi, @NonNull TextView tvPiUnit,
      @NonNull TextView tvPr, @NonNull TextView tvPrUnit, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.ecgBkg = ecgBkg;
    this.ecgLayout = ecgLayout;
    this.ecgView = ecgView;
    this.hr = hr;
    this.info = info;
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
  public static ActivityCheckmeMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no container-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckmeMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater build suitable layout params, while attaching is held
    // back and done by addView below. When attachToParent is true, parent must therefore be
    // non-null.
    View root = inflater.inflate(R.layout.activity_checkme_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckmeMonitorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup that returns null breaks out of this labeled block, skipping the constructor
    // call and reaching the exception with id set to the failed lookup. Checks go from ble_name to
    // unit_oxy in this order, so if oxy_info and tv_pr are both absent, oxy_info is the one
    // reported.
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

      id = R.id.ecg_bkg;
      // Two children, ecg_bkg here and ecg_view below, are bound as RelativeLayout; if the layout
      // declares a different type for either, the generic lookup's result fails the type check
      // when assigned.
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

      // Casting the root to ConstraintLayout throws ClassCastException when the bound view is some
      // other type, even after all eighteen children were found.
      return new ActivityCheckmeMonitorBinding((ConstraintLayout) rootView, bleName, bleState,
          dataLog, ecgBkg, ecgLayout, ecgView, hr, info, oxyBleState, oxyInfo, oxyLayout, tvOxy,
          tvOxyUnit, tvPi, tvPiUnit, tvPr, tvPrUnit, unitOxy);
    }
    // getResourceName turns the numeric id into a readable qualified name, for example
    // com.calrofen.hmp:id/tv_pi_unit, which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
