/*
 * Binds the activity_lp_bp2w layout to typed fields: twenty-seven views plus a ConstraintLayout
 * root, covering two cards, bp_layout and ecg_layout, and the shared controls. A caller either
 * inflates the layout through one of the inflate overloads or passes an existing tree to bind.
 * bind searches for every view by id in alphabetical order of id name and stops at the first miss
 * with an exception naming that id. Only a full set of found views reaches the private
 * constructor, so every field of a returned binding is non-null and fixed for its lifetime.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityLpBp2wBinding implements ViewBinding {
  /**
   * Root of the layout, exposed by getRoot. bind gets it by casting its argument, so a layout
   * whose top view is not a ConstraintLayout fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  /**
   * A second status image next to bleState. Both come from the same tree, so each must have its
   * own id in the layout.
   */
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
  public final RecyclerView ecgFileRcv;

  @NonNull
  public final CardView ecgLayout;

  @NonNull
  public final RelativeLayout ecgView;

  @NonNull
  public final Button factoryReset;

  @NonNull
  public final Button getConfig;

  @NonNull
  public final Button getFileList;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final TextView hr;

  @NonNull
  public final ConstraintLayout info;

  @NonNull
  public final Button readFile;

  @NonNull
  public final Button setConfig;

  @NonNull
  public final TextView slash;

  @NonNull
  public final Button startRtTask;

  @NonNull
  public final Button stopRtTask;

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

  @NonNull
  public final Button writeUsers;

  /**
   * Reachable only through bind, so the non-null annotations hold for every instance. The argument
   * order must match both the field assignments and the call in bind, since most parameters share
   * a type and a swap would compile silently.
   */
  private ActivityLpBp2wBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull ImageView bpBleState,
      @NonNull ConstraintLayout bpInfo, @NonNull CardView bpLayout, @NonNull TextView dataLog,
      @NonNull RelativeLayout ecgBkg, @NonNull RecyclerView ecgFileRcv, @NonNull CardView ecgLayout,
      @NonNull RelativeLayout ecgView, @NonNull Button factoryReset, @NonNull Button getConfig,
      @NonNull Button getFileList, @NonNull Button getInfo, @NonNull TextView hr,
      @NonNull ConstraintLayout info, @NonNull Button readFile, @NonNull Button setConfig,
      @NonNull TextView slash, @NonNull Button startRtTask, @NonNull Button stopRtTask,
      @NonNull TextView tvDia, @NonNull TextView tvMean, @NonNull TextView tvPrBp,
      @NonNull TextView tvPs, @NonNull TextView tvSys, @NonNull Button writeUsers) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.bpBleState = bpBleState;
    this.bpInfo = bpInfo;
    this.bpLayout = bpLayout;
    this.dataLog = dataLog;
    this.ecgBkg = ecgBkg;
    this.ecgFileRcv = ecgFileRcv;
    this.ecgLayout = ecgLayout;
    this.ecgView = ecgView;
    this.factoryReset = factoryReset;
    this.getConfig = getConfig;
    this.getFileList = getFileList;
    this.getInfo = getInfo;
    this.hr = hr;
    this.info = info;
    this.readFile = readFile;
    this.setConfig = setConfig;
    this.slash = slash;
    this.startRtTask = startRtTask;
    this.stopRtTask = stopRtTask;
    this.tvDia = tvDia;
    this.tvMean = tvMean;
    this.tvPrBp = tvPrBp;
    this.tvPs = tvPs;
    this.tvSys = tvSys;
    this.writeUsers = writeUsers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout_ attributes produce no layout params, and the caller
   * must attach getRoot itself.
   */
  @NonNull
  public static ActivityLpBp2wBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityLpBp2wBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than parent. parent
    // is still passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.activity_lp_bp2w, parent, false);
    // Attaching after inflation gives the same view hierarchy while keeping root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind both validates the tree and builds the binding, so inflation fails at once if the
    // layout lacks any required view.
    return bind(root);
  }

  @NonNull
  public static ActivityLpBp2wBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Because id is assigned right before each search, a break leaves it holding the id of the
    // view that was missing. For example, if bp_ble_state is found but bp_info is not, id is
    // R.id.bp_info at the break, and the remaining twenty-two lookups are skipped. When several
    // views are missing, only the alphabetically first id name is reported.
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

      // bp_layout and ecg_layout are both required as CardView. Removing either card from the
      // layout makes every bind of this layout throw.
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

      id = R.id.ecg_file_rcv;
      RecyclerView ecgFileRcv = ViewBindings.findChildViewById(rootView, id);
      if (ecgFileRcv == null) {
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

      id = R.id.factory_reset;
      Button factoryReset = ViewBindings.findChildViewById(rootView, id);
      if (factoryReset == null) {
        break missingId;
      }

      id = R.id.get_config;
      Button getConfig = ViewBindings.findChildViewById(rootView, id);
      if (getConfig == null) {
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

      id = R.id.read_file;
      Button readFile = ViewBindings.findChildViewById(rootView, id);
      if (readFile == null) {
        break missingId;
      }

      id = R.id.set_config;
      Button setConfig = ViewBindings.findChildViewById(rootView, id);
      if (setConfig == null) {
        break missingId;
      }

      // slash is a required TextView too. It is looked up and checked like every other field, even
      // though it sits between the config buttons and the task buttons in this order.
      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.start_rt_task;
      Button startRtTask = ViewBindings.findChildViewById(rootView, id);
      if (startRtTask == null) {
        break missingId;
      }

      id = R.id.stop_rt_task;
      Button stopRtTask = ViewBindings.findChildViewById(rootView, id);
      if (stopRtTask == null) {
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

      id = R.id.write_users;
      Button writeUsers = ViewBindings.findChildViewById(rootView, id);
      if (writeUsers == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups have succeeded. The locals go in the
      // constructor's parameter order.
      return new ActivityLpBp2wBinding((ConstraintLayout) rootView, bleName, bleState, bpBleState,
          bpInfo, bpLayout, dataLog, ecgBkg, ecgFileRcv, ecgLayout, ecgView, factoryReset,
          getConfig, getFileList, getInfo, hr, info, readFile, setConfig, slash, startRtTask,
          stopRtTask, tvDia, tvMean, tvPrBp, tvPs, tvSys, writeUsers);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException instead of producing a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
