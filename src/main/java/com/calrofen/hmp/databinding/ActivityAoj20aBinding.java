/*
 * Gives typed access to the views of the activity_aoj20a layout: inflate builds the layout and
 * passes it to bind, which looks up each required child by id and returns a binding holding them
 * all, or throws NullPointerException naming the first id it could not find. The root must be a
 * ConstraintLayout, since bind casts it once every lookup succeeds.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityAoj20aBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All view fields are final and set once from bind's lookups, so each stays non-null for the
   * life of the binding.
   */
  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button deleteData;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button getList;

  @NonNull
  public final ConstraintLayout info;

  private ActivityAoj20aBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull Button deleteData,
      @NonNull Button getInfo, @NonNull Button getList, @NonNull ConstraintLayout info) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.deleteData = deleteData;
    this.getInfo = getInfo;
    this.getList = getList;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAoj20aBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes get no container to build
    // params from and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAoj20aBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root's layout params are created for that container, but always
    // with attachToRoot false, so inflate returns the inflated root itself rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_aoj20a, parent, false);
    if (attachToParent) {
      // parent is @Nullable, yet attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAoj20aBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below with the id of the first missing view.
    int id;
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

      id = R.id.delete_data;
      Button deleteData = ViewBindings.findChildViewById(rootView, id);
      if (deleteData == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, id);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.get_list;
      Button getList = ViewBindings.findChildViewById(rootView, id);
      if (getList == null) {
        break missingId;
      }

      id = R.id.info;
      ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new ActivityAoj20aBinding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          deleteData, getInfo, getList, info);
    }
    // getResourceName gives the package:type/entry form of the numeric id, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
