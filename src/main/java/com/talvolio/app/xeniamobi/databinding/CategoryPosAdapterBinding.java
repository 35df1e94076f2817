/*
 * Binds the category_pos_adapter layout to a holder exposing an inner RelativeLayout and the text
 * view for a category name. Callers either inflate through one of the overloads or pass an
 * existing tree to bind; both routes end in bind, which resolves the two children in order and
 * throws if either is absent. The holder keeps only final references set in its constructor.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class CategoryPosAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child found by id under the root, separate from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layCategory;

  @NonNull
  public final TextView txtCategoryName;

  private CategoryPosAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layCategory, @NonNull TextView txtCategoryName) {
    this.rootView = rootView;
    this.layCategory = layCategory;
    this.txtCategoryName = txtCategoryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryPosAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryPosAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens in the next step, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.category_pos_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryPosAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layCategory;
      RelativeLayout layCategory = ViewBindings.findChildViewById(rootView, id);
      if (layCategory == null) {
        break missingId;
      }

      // Checked after layCategory, so when both are missing the error names layCategory only.
      id = R.id.txtCategoryName;
      TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout; a different root type throws
      // ClassCastException.
      return new CategoryPosAdapterBinding((RelativeLayout) rootView, layCategory,
          txtCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
