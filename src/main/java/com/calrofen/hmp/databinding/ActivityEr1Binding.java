/*
 * Binds one inflated layout to a set of typed public fields, one per required view, so callers
 * reach each widget directly. inflate creates the view tree and passes its root to bind; bind can
 * also be called alone on a tree inflated elsewhere. bind searches for each required ID in turn
 * and builds an instance only when every search succeeds, otherwise it throws with the resource
 * name of the ID it could not find. The fields include buttons, text labels, an image, nested
 * layouts, a CardView and a RecyclerView, all guaranteed non-null once an instance exists.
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

public final class ActivityEr1Binding implements ViewBinding {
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

  /**
   * Only located here; this class sets no adapter or layout manager, so the caller must configure
   * the list before it shows anything.
   */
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
  public final Button startRtTask;

  @NonNull
  public final Button stopRtTask;

  /**
   * Stores views that bind has already verified as non-null; private so no other path can create a
   * binding.
   */
  private ActivityEr1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull RelativeLayout ecgBkg,
      @NonNull RecyclerView ecgFileRcv, @NonNull CardView ecgLayout,
      @NonNull RelativeLayout ecgView, @NonNull Button factoryReset, @NonNull Button getConfig,
      @NonNull Button getFileList, @NonNull Button getInfo, @NonNull TextView hr,
      @NonNull ConstraintLayout info, @NonNull Button readFile, @NonNull Button setConfig,
      @NonNull Button startRtTask, @NonNull Button stopRtTask) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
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
    this.startRtTask = startRtTask;
    this.stopRtTask = stopRtTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the same root object passed to bind, unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityEr1Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, leaving the root unattached and
    // without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEr1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout's own root instead of parent;
    // parent still provides layout parameters when non-null.
    View root = inflater.inflate(R.layout.activity_er1, parent, false);
    // Attaching manually means parent must be non-null whenever attachToParent is true, since
    // addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the null checks in bind apply to every binding created.
    return bind(root);
  }

  @NonNull
  public static ActivityEr1Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this labeled block by break is the only way to reach the error code below, and id
    // then holds the ID of the view that was absent. For example, if get_config is missing, the
    // block exits after that lookup with id set to R.id.get_config, and get_file_list through
    // stop_rt_task are never searched. Lookups follow alphabetical order of ID name, which decides
    // which ID is named when several are missing.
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
      RelativeLayout ecgBkg = ViewBindings.findChildViewById(rootView, id);
      if (ecgBkg == null) {
        break missingId;
      }

      id = R.id.ecg_file_rcv;
      // The view found under this ID must be a RecyclerView, since the lookup result is cast to
      // the type of the variable it is assigned to.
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

      // Reached only once all seventeen lookups have found a view; casting rootView here throws a
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityEr1Binding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          ecgBkg, ecgFileRcv, ecgLayout, ecgView, factoryReset, getConfig, getFileList, getInfo,
          hr, info, readFile, setConfig, startRtTask, stopRtTask);
    }
    // Converts the failing numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, and the constructor was never
    // reached, so no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
