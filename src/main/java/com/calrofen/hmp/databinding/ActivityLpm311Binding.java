/*
 * Binds the activity_lpm311 layout to four typed views plus its ConstraintLayout root. inflate
 * builds the tree and passes it to bind, which finds each view by id, throws naming the first one
 * absent, and otherwise builds the binding.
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

public final class ActivityLpm311Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bleName;

  @NonNull
  public final ImageView bleState;

  @NonNull
  public final TextView dataLog;

  @NonNull
  public final Button getData;

  private ActivityLpm311Binding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
      @NonNull ImageView bleState, @NonNull TextView dataLog, @NonNull Button getData) {
    this.rootView = rootView;
    this.bleName = bleName;
    this.bleState = bleState;
    this.dataLog = dataLog;
    this.getData = getData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLpm311Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller attaches getRoot and no layout params come from the root's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityLpm311Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view the layout root needed by bind.
    View root = inflater.inflate(R.layout.activity_lpm311, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLpm311Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup. If data_log is missing, the break leaves id at R.id.data_log
    // and get_data is never searched.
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

      id = R.id.get_data;
      Button getData = ViewBindings.findChildViewById(rootView, id);
      if (getData == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast needs a ConstraintLayout root.
      return new ActivityLpm311Binding((ConstraintLayout) rootView, bleName, bleState, dataLog,
          getData);
    }
    // The message carries the full resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
