/*
 * Wraps the spinner_item_small layout, whose root is a lone TextView exposed as lblSpinnerText.
 * bind does no id lookups: it rejects a null root with a NullPointerException and otherwise casts
 * the root to TextView.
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

public final class SpinnerItemSmallBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same TextView as the root, since bind casts the root instead of searching beneath it.
   */
  @NonNull
  public final TextView lblSpinnerText;

  private SpinnerItemSmallBinding(@NonNull TextView rootView, @NonNull TextView lblSpinnerText) {
    this.rootView = rootView;
    this.lblSpinnerText = lblSpinnerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemSmallBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not block null at runtime, so a null view is caught here with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-TextView root fails here with ClassCastException.
    TextView lblSpinnerText = (TextView) rootView;

    return new SpinnerItemSmallBinding((TextView) rootView, lblSpinnerText);
  }
}
