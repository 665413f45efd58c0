/*
 * Gives typed access to the five views of the activity_bioland_bgm layout: inflate builds it and
 * passes the root to bind, which finds each view by id and returns a binding that holds them, or
 * throws NullPointerException with the resource name of the first id not found. The root is cast
 * to ConstraintLayout once every lookup succeeds.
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

public final class ActivityBiolandBgmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are final and set only through bind's constructor call, so each is non-null once a
   * binding exists.
   */
  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getData;

  @NonNull
  public final Button getInfo;

  private ActivityBiolandBgmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull Button getData,
      @NonNull Button getInfo) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.getData = getData;
    this.getInfo = getInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiolandBgmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached root whose layout_* attributes
    // have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiolandBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root; when attaching is asked for,
    // the root is added to parent by hand, so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_bioland_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiolandBgmBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which missing id gets reported when more than one is absent.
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

      id = R.id.get_data;
      Button getData = ViewBindings.findChildViewById(rootView, id);
      if (getData == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, id);
      if (getInfo == null) {
        break missingId;
      }

      return new ActivityBiolandBgmBinding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          getData, getInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
