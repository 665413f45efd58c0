/*
 * Binds the activity_vtm20f layout, exposing its root ConstraintLayout and twelve descendant views
 * as final fields. These are the same IDs and field types as the sp20 binding without its
 * get_battery, get_config, get_info and set_config buttons. Both inflate overloads hand the
 * inflated tree to bind, which looks up the twelve IDs in alphabetical order. bind builds the
 * binding only if every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first absent ID, so no partly bound instance is ever returned.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityVtm20fBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final TextView dataLog;

  /**
   * Bound from ID oxy_ble_state, so this binding has no bleState field, matching the sp20 binding
   * rather than the pc80b one.
   */
  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final TextView tvOxy;

  /**
   * tv_oxy_unit and unit_oxy are different IDs, and both are required by bind.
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
   * Only bind calls this, after confirming each argument is non-null, so the constructor just
   * stores them.
   */
  private ActivityVtm20fBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull TextView dataLog, @NonNull ImageView oxyBleState,
      @NonNull ConstraintLayout oxyInfo, @NonNull CardView oxyLayout, @NonNull TextView tvOxy,
      @NonNull TextView tvOxyUnit, @NonNull TextView tvPi, @NonNull TextView tvPiUnit,
      @NonNull TextView tvPr, @NonNull TextView tvPrUnit, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.dataLog = dataLog;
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
  public static ActivityVtm20fBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVtm20fBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create LayoutParams suited to it, while false keeps it
    // detached until the check below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vtm20f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVtm20fBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so when a null breaks out of this block the throw
    // below can report exactly that ID.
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

      // Example: if ble_name and data_log exist but oxy_ble_state does not, control breaks here
      // with id set to R.id.oxy_ble_state, and the remaining nine lookups never run.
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

      // The cast to ConstraintLayout throws ClassCastException when the layout root is of any
      // other type, even if all twelve views were found.
      return new ActivityVtm20fBinding((ConstraintLayout) rootView, bleName, dataLog, oxyBleState,
          oxyInfo, oxyLayout, tvOxy, tvOxyUnit, tvPi, tvPiUnit, tvPr, tvPrUnit, unitOxy);
    }
    // Resolves the ID to its resource name for the exception message, which starts with a fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
