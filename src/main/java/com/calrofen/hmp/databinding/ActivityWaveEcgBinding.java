/*
 * Binds the activity_wave_ecg layout, whose root is a LinearLayout, and exposes a single required
 * RelativeLayout, rl_ecg_container. Both inflate overloads pass the inflated tree to bind, which
 * constructs the binding only when that view is found and otherwise throws naming it.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

public final class ActivityWaveEcgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlEcgContainer;

  private ActivityWaveEcgBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlEcgContainer) {
    this.rootView = rootView;
    this.rlEcgContainer = rlEcgContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout here, unlike the ConstraintLayout roots of the other bindings in this
    // package.
    return rootView;
  }

  @NonNull
  public static ActivityWaveEcgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaveEcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only to derive LayoutParams. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wave_ecg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaveEcgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is only one lookup, so if the break is taken, id is always R.id.rl_ecg_container.
    missingId: {
      id = R.id.rl_ecg_container;
      RelativeLayout rlEcgContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlEcgContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityWaveEcgBinding((LinearLayout) rootView, rlEcgContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
