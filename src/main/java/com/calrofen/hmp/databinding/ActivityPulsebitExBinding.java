/*
 * Binds the activity_pulsebit_ex layout, giving typed access to its root ConstraintLayout, two
 * text views, a status image and three buttons. Both inflate overloads inflate the layout and
 * defer to bind. bind searches for the six IDs in alphabetical order and calls the private
 * constructor only once all are found. A single missing view ends the method with a
 * NullPointerException carrying that view's resource name, so every field of a returned instance
 * is non-null.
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

public final class ActivityPulsebitExBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getFileList;

  @NonNull
  public final Button getInfo;

  @NonNull
  public final Button readFile;

  private ActivityPulsebitExBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull Button getFileList,
      @NonNull Button getInfo, @NonNull Button readFile) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.getFileList = getFileList;
    this.getInfo = getInfo;
    this.readFile = readFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPulsebitExBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the detached case: no parent is used for LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPulsebitExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but is told not to attach, so LayoutParams match the container
    // while attaching waits for the flag check below. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_pulsebit_ex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPulsebitExBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result breaks out of this block to the throw, with id still holding the ID that
    // was just searched for.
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

      // Example: if ble_name, ble_state and data_log are present but get_file_list is missing,
      // control breaks here with id equal to R.id.get_file_list, and get_info and read_file are
      // never looked up.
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

      id = R.id.read_file;
      Button readFile = ViewBindings.findChildViewById(rootView, id);
      if (readFile == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityPulsebitExBinding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          getFileList, getInfo, readFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message combines a fixed prefix with the full resource name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
