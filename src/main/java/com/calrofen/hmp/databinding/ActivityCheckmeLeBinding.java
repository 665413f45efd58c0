/*
 * Binds the activity_checkme_le layout to typed fields: one status image, three text views, two
 * containers and five buttons. Inflating through either overload ends in bind, and bind can also
 * wrap a view that was inflated elsewhere. bind checks each required child in turn and builds the
 * object only when all of them exist. After that, the binding is just a set of final references
 * for the activity to read and wire listeners onto.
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
 * A successful bind guarantees every field below is non-null, so callers need no null checks on
 * them.
 */
public final class ActivityCheckmeLeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final CardView ecgLayout;

  @NonNull
  public final Button getDlcList;

  @NonNull
  public final Button getEcgList;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button getOxyList;

  @NonNull
  public final TextView hr;

  @NonNull
  public final ConstraintLayout info;

  @NonNull
  public final Button readFile;

  private ActivityCheckmeLeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull CardView ecgLayout,
      @NonNull Button getDlcList, @NonNull Button getEcgList, @NonNull Button getInfo,
      @NonNull Button getOxyList, @NonNull TextView hr, @NonNull ConstraintLayout info,
      @NonNull Button readFile) {
    // Plain assignment in parameter order; the order of arguments in the bind call must match this
    // signature exactly.
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.ecgLayout = ecgLayout;
    this.getDlcList = getDlcList;
    this.getEcgList = getEcgList;
    this.getInfo = getInfo;
    this.getOxyList = getOxyList;
    this.hr = hr;
    this.info = info;
    this.readFile = readFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckmeLeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckmeLeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false for the inflater and applied afterwards by addView, so
    // passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_checkme_le, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckmeLeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing child breaks to the code after this block, and id then still names the lookup that
    // failed. Children are checked from ble_name down to read_file, so if several are absent, only
    // the earliest in that order is reported.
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

      id = R.id.ecg_layout;
      CardView ecgLayout = ViewBindings.findChildViewById(rootView, id);
      if (ecgLayout == null) {
        break missingId;
      }

      id = R.id.get_dlc_list;
      Button getDlcList = ViewBindings.findChildViewById(rootView, id);
      if (getDlcList == null) {
        break missingId;
      }

      id = R.id.get_ecg_list;
      Button getEcgList = ViewBindings.findChildViewById(rootView, id);
      if (getEcgList == null) {
        break missingId;
      }

      id = R.id.get_info;
      Button getInfo = ViewBindings.findChildViewById(rootView, id);
      if (getInfo == null) {
        break missingId;
      }

      id = R.id.get_oxy_list;
      Button getOxyList = ViewBindings.findChildViewById(rootView, id);
      if (getOxyList == null) {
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

      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // instead of the NullPointerException below.
      return new ActivityCheckmeLeBinding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          ecgLayout, getDlcList, getEcgList, getInfo, getOxyList, hr, info, readFile);
    }
    // The fully qualified resource name, such as com.calrofen.hmp:id/read_file, makes the failure
    // message point at a single id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
