/*
 * Binds the activity_main layout to typed view references. inflate builds the view tree and hands
 * its root to bind, which looks up four children by id: an EditText, a TextView, a RecyclerView
 * and a Button. bind stores them, along with the ConstraintLayout root, in final fields. bind can
 * also be called on a tree inflated elsewhere, and it throws before any binding object exists if a
 * view is absent.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText bleSplit;

  @NonNull
  public final TextView demoModel;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final Button scan;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull EditText bleSplit,
      @NonNull TextView demoModel, @NonNull RecyclerView rcv, @NonNull Button scan) {
    this.rootView = rootView;
    this.bleSplit = bleSplit;
    this.demoModel = demoModel;
    this.rcv = rcv;
    this.scan = scan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it, while false
    // keeps the root detached so it is added only by the explicit step below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ble_split;
      EditText bleSplit = ViewBindings.findChildViewById(rootView, R.id.ble_split);
      if (bleSplit == null) {
        break missingId;
      }

      id = R.id.demo_model;
      TextView demoModel = ViewBindings.findChildViewById(rootView, R.id.demo_model);
      if (demoModel == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, R.id.rcv);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.scan;
      Button scan = ViewBindings.findChildViewById(rootView, R.id.scan);
      if (scan == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, bleSplit, demoModel, rcv, scan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
