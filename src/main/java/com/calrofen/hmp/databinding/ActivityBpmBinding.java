/*
 * Binds the activity_bpm layout to typed fields, so callers can reach its labels, buttons, status
 * image and containers without repeated lookups. A caller either inflates the layout through an
 * inflate overload, both of which end in bind, or passes an already inflated view straight to
 * bind. bind resolves every required child by id and hands them all to the private constructor.
 * Once built, the object only holds final references and adds no behaviour of its own.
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
 * Each public field is final and non-null once construction succeeds, so it stays tied to the
 * single view tree that bind was given.
 */
public final class ActivityBpmBinding implements ViewBinding {
  /**
   * Held privately and handed out only through getRoot, which returns this same ConstraintLayout.
   */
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
  public final Button getFileList;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button getRtState;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView tvDia;

  @NonNull
  public final TextView tvMean;

  @NonNull
  public final TextView tvPrBp;

  @NonNull
  public final TextView tvPs;

  @NonNull
  public final TextView tvSys;

  private ActivityBpmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bpBleState, @NonNull ConstraintLayout bpInfo, @NonNull CardView bpLayout,
      @NonNull TextView dataLog, @NonNull Button getFileList, @NonNull Button getInfo,
      @NonNull Button getRtState, @NonNull TextView slash, @NonNull TextView tvDia,
      @NonNull TextView tvMean, @NonNull TextView tvPrBp, @NonNull TextView tvPs,
      @NonNull TextView tvSys) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bpBleState = bpBleState;
    this.bpInfo = bpInfo;
    this.bpLayout = bpLayout;
    this.dataLog = dataLog;
    this.getFileList = getFileList;
    this.getInfo = getInfo;
    this.getRtState = getRtState;
    this.slash = slash;
    this.tvDia = tvDia;
    this.tvMean = tvMean;
    this.tvPrBp = tvPrBp;
    this.tvPs = tvPs;
    this.tvSys = tvSys;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBpmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // kept false here and done below with addView when requested, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_bpm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBpmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, so control falls
    // to the exception with id still holding the missing view's id. Lookups run in this fixed
    // order, so only the first absent id is reported: if both tv_dia and tv_sys are absent, tv_dia
    // is named.
    missingId: {
      id = R.id.ble_name;
      TextView bleName = ViewBindings.findChildViewById(rootView, id);
      if (bleName == null) {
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

      id = R.id.get_file_list;
      Button getFileList = ViewBindings.findChildViewById(rootView, id);
      if (getFileList == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, id);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.get_rt_state;
      Button getRtState = ViewBindings.findChildViewById(rootView, id);
      if (getRtState == null) {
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

      id = R.id.tv_pr_bp;
      TextView tvPrBp = ViewBindings.findChildViewById(rootView, id);
      if (tvPrBp == null) {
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

      // The cast throws ClassCastException if the given view is not a ConstraintLayout, even when
      // every child was found.
      return new ActivityBpmBinding((ConstraintLayout) rootView, bleName, bpBleState, bpInfo,
          bpLayout, dataLog, getFileList, getInfo, getRtState, slash, tvDia, tvMean, tvPrBp, tvPs,
          tvSys);
    }
    // getResourceName gives the package-qualified name, for example com.calrofen.hmp:id/tv_sys, so
    // the message names the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
