/*
 * Holds typed references to the views of one inflated layout, letting callers use fields instead
 * of repeated ID lookups. Both inflate overloads inflate the layout and hand its root to bind,
 * which finds each required view by ID and builds the instance only when all are present. A single
 * missing view aborts the whole bind with an exception naming that ID, so a returned binding never
 * carries a null field. Several fields use view types from the com.noober.background library
 * alongside standard Android widgets and layouts.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class ActivityEcgwavePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView ab;

  @NonNull
  public final BLConstraintLayout bloodContainer;

  @NonNull
  public final RelativeLayout ecgBkg;

  @NonNull
  public final RelativeLayout ecgView;

  @NonNull
  public final TextView hr;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEcgBluetooth;

  @NonNull
  public final ImageView ivIcTime;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final BLTextView tvConnectBtn;

  @NonNull
  public final TextView tvConnectCode;

  @NonNull
  public final TextView tvConnectName;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEcgAction;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes views bind has already checked against null; being private, it cannot be called with
   * unchecked arguments from elsewhere.
   */
  private ActivityEcgwavePageBinding(@NonNull ConstraintLayout rootView, @NonNull BLTextView ab,
      @NonNull BLConstraintLayout bloodContainer, @NonNull RelativeLayout ecgBkg,
      @NonNull RelativeLayout ecgView, @NonNull TextView hr, @NonNull ImageView ivBack,
      @NonNull ImageView ivEcgBluetooth, @NonNull ImageView ivIcTime,
      @NonNull RelativeLayout titleBar, @NonNull BLTextView tvConnectBtn,
      @NonNull TextView tvConnectCode, @NonNull TextView tvConnectName,
      @NonNull TextView tvDuration, @NonNull TextView tvEcgAction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ab = ab;
    this.bloodContainer = bloodContainer;
    this.ecgBkg = ecgBkg;
    this.ecgView = ecgView;
    this.hr = hr;
    this.ivBack = ivBack;
    this.ivEcgBluetooth = ivEcgBluetooth;
    this.ivIcTime = ivIcTime;
    this.titleBar = titleBar;
    this.tvConnectBtn = tvConnectBtn;
    this.tvConnectCode = tvConnectCode;
    this.tvConnectName = tvConnectName;
    this.tvDuration = tvDuration;
    this.tvEcgAction = tvEcgAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the very view that was bound, ready to be shown or added to a hierarchy by the
    // caller.
    return rootView;
  }

  @NonNull
  public static ActivityEcgwavePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller owns placing the root
    // afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcgwavePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater returns the layout's root rather than
    // parent; parent, when given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_ecgwave_page, parent, false);
    // Manual attachment needs parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attachment, so a missing view is reported even though the root
    // may already sit in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEcgwavePageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps past the return to the error code below, with id left at the ID just
    // searched. For example, with tv_connect_code missing, the block exits after that lookup
    // holding R.id.tv_connect_code, and tv_connect_name onward are skipped. IDs are searched
    // alphabetically, which decides which one is named when more than one is absent.
    missingId: {
      id = R.id.ab;
      // The lookup's result type follows the variable it is assigned to, so the view found under
      // this ID must really be a BLTextView or the assignment fails with a ClassCastException.
      BLTextView ab = ViewBindings.findChildViewById(rootView, id);
      if (ab == null) {
        break missingId;
      }

      id = R.id.blood_container;
      BLConstraintLayout bloodContainer = ViewBindings.findChildViewById(rootView, id);
      if (bloodContainer == null) {
        break missingId;
      }

      id = R.id.ecg_bkg;
      RelativeLayout ecgBkg = ViewBindings.findChildViewById(rootView, id);
      if (ecgBkg == null) {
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

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ecg_bluetooth;
      ImageView ivEcgBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivEcgBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_ic_time;
      ImageView ivIcTime = ViewBindings.findChildViewById(rootView, id);
      if (ivIcTime == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_connect_btn;
      BLTextView tvConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectBtn == null) {
        break missingId;
      }

      id = R.id.tv_connect_code;
      TextView tvConnectCode = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectCode == null) {
        break missingId;
      }

      id = R.id.tv_connect_name;
      TextView tvConnectName = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectName == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_ecg_action;
      TextView tvEcgAction = ViewBindings.findChildViewById(rootView, id);
      if (tvEcgAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed; the cast requires the bound root to be a
      // ConstraintLayout.
      return new ActivityEcgwavePageBinding((ConstraintLayout) rootView, ab, bloodContainer,
          ecgBkg, ecgView, hr, ivBack, ivEcgBluetooth, ivIcTime, titleBar, tvConnectBtn,
          tvConnectCode, tvConnectName, tvDuration, tvEcgAction, tvTitle);
    }
    // Resource lookup gives the package:type/entry name for the ID that failed, making the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name; no binding object was created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
