/*
 * Wraps the simple_spinner_item layout, whose root is a single TextView exposed again as
 * lblSpinnerText. inflate builds the view and bind casts it; no ids are looked up. A null root
 * produces a NullPointerException with the message rootView.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvolio.app.xeniamobi.R;

public final class SimpleSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the root view itself, so getRoot and lblSpinnerText return the same TextView.
   */
  @NonNull
  public final TextView lblSpinnerText;

  private SimpleSpinnerItemBinding(@NonNull TextView rootView,
      @NonNull TextView lblSpinnerText) {
    this.rootView = rootView;
    this.lblSpinnerText = lblSpinnerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleSpinnerItemBinding bind(@NonNull View rootView) {
    // This explicit check gives a null root a clear message, since the annotation alone does not
    // stop null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a TextView.
    TextView lblSpinnerText = (TextView) rootView;

    return new SimpleSpinnerItemBinding((TextView) rootView, lblSpinnerText);
  }
}
