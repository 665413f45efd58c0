/*
 * Binds the activity_oxy layout to typed references for its eighteen child views: text views,
 * buttons, an image view, a nested ConstraintLayout and a CardView. inflate builds the view tree
 * from the layout and passes the root to bind. bind looks up each child by id in a fixed order and
 * stores them all, with the ConstraintLayout root, in final fields. It returns a binding only when
 * every lookup succeeds. The first absent view stops the search and is reported by its resource
 * name in a NullPointerException.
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

public final class ActivityOxyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button factoryReset;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button getRtParam;

  @NonNull
  public final ImageView oxyBleState;

  @NonNull
  public final ConstraintLayout oxyInfo;

  @NonNull
  public final CardView oxyLayout;

  @NonNull
  public final Button readFile;

  @NonNull
  public final Button setBuzzer;

  @NonNull
  public final Button setMotor;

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
   * Private so that instances come only from bind, which has checked every view for null before
   * calling it.
   */
  private ActivityOxyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull TextView dataLog, @NonNull Button factoryReset, @NonNull Button getInfo,
      @NonNull Button getRtParam, @NonNull ImageView oxyBleState, @NonNull ConstraintLayout oxyInfo,
      @NonNull CardView oxyLayout, @NonNull Button readFile, @NonNull Button setBuzzer,
      @NonNull Button setMotor, @NonNull TextView tvOxy, @NonNull TextView tvOxyUnit,
      @NonNull TextView tvPi, @NonNull TextView tvPiUnit, @NonNull TextView tvPr,
      @NonNull TextView tvPrUnit, @NonNull TextView unitOxy) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.dataLog = dataLog;
    this.factoryReset = factoryReset;
    this.getInfo = getInfo;
    this.getRtParam = getRtParam;
    this.oxyBleState = oxyBleState;
    this.oxyInfo = oxyInfo;
    this.oxyLayout = oxyLayout;
    this.readFile = readFile;
    this.setBuzzer = setBuzzer;
    this.setMotor = setMotor;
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
  public static ActivityOxyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout parameters; false here means
    // attaching happens solely in the step below.
    View root = inflater.inflate(R.layout.activity_oxy, parent, false);
    if (attachToParent) {
      // A caller passing true must also pass a non-null parent, because addView is invoked on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOxyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves the block with id still holding the view that was not found. For example, a
    // missing read_file breaks with id equal to R.id.read_file after the eight earlier lookups
    // succeeded.
    missingId: {
      id = R.id.ble_name;
      // The lookup result is assigned to the declared type, so a view with this id that is not a
      // TextView fails here with ClassCastException rather than with the missing-view message.
      TextView bleName = ViewBindings.findChildViewById(rootView, R.id.ble_name);
      if (bleName == null) {
        break missingId;
      }

      id = R.id.data_log;
      TextView dataLog = ViewBindings.findChildViewById(rootView, R.id.data_log);
      if (dataLog == null) {
        break missingId;
      }

      id = R.id.factory_reset;
      Button factoryReset = ViewBindings.findChildViewById(rootView, R.id.factory_reset);
      if (factoryReset == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, R.id.get_info);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.get_rt_param;
      Button getRtParam = ViewBindings.findChildViewById(rootView, R.id.get_rt_param);
      if (getRtParam == null) {
        break missingId;
      }

      id = R.id.oxy_ble_state;
      ImageView oxyBleState = ViewBindings.findChildViewById(rootView, R.id.oxy_ble_state);
      if (oxyBleState == null) {
        break missingId;
      }

      id = R.id.oxy_info;
      // Finding this nested layout does not bind the views inside it; those are reached by their
      // own lookups from rootView.
      ConstraintLayout oxyInfo = ViewBindings.findChildViewById(rootView, R.id.oxy_info);
      if (oxyInfo == null) {
        break missingId;
      }

      id = R.id.oxy_layout;
      CardView oxyLayout = ViewBindings.findChildViewById(rootView, R.id.oxy_layout);
      if (oxyLayout == null) {
        break missingId;
      }

      id = R.id.read_file;
      Button readFile = ViewBindings.findChildViewById(rootView, R.id.read_file);
      if (readFile == null) {
        break missingId;
      }

      id = R.id.set_buzzer;
      Button setBuzzer = ViewBindings.findChildViewById(rootView, R.id.set_buzzer);
      if (setBuzzer == null) {
        break missingId;
      }

      id = R.id.set_motor;
      Button setMotor = ViewBindings.findChildViewById(rootView, R.id.set_motor);
      if (setMotor == null) {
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

      id = R.id.tv_pr_unit;
      TextView tvPrUnit = ViewBindings.findChildViewById(rootView, R.id.tv_pr_unit);
      if (tvPrUnit == null) {
        break missingId;
      }

      id = R.id.unit_oxy;
      TextView unitOxy = ViewBindings.findChildViewById(rootView, R.id.unit_oxy);
      if (unitOxy == null) {
        break missingId;
      }

      // All eighteen lookups succeeded; the cast requires rootView itself to be a
      // ConstraintLayout, and any other root type fails with ClassCastException.
      return new ActivityOxyBinding((ConstraintLayout) rootView, bleName, dataLog, factoryReset,
          getInfo, getRtParam, oxyBleState, oxyInfo, oxyLayout, readFile, setBuzzer, setMotor,
          tvOxy, tvOxyUnit, tvPi, tvPiUnit, tvPr, tvPrUnit, unitOxy);
    }
    // getResourceName turns the numeric id into a package:type/entry name so the message names the
    // view. Only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
