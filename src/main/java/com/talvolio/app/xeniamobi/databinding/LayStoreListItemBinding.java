/*
 * Binds the single TextView of the lay_store_list_item layout under a RelativeLayout root.
 * Inflation, optional attaching and the bind lookup follow the same steps as the other list-item
 * bindings.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.annotation.SuppressLint;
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

public final class LayStoreListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lblStoreName;

  /**
   * Reached only from bind once lblStoreName has been found.
   */
  private LayStoreListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lblStoreName) {
    this.rootView = rootView;
    this.lblStoreName = lblStoreName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayStoreListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayStoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_store_list_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("NonConstantResourceId")
  @NonNull
  public static LayStoreListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure names lblStoreName.
      id = R.id.lblStoreName;
      TextView lblStoreName = ViewBindings.findChildViewById(rootView, id);
      if (lblStoreName == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout's root element is not a RelativeLayout.
      return new LayStoreListItemBinding((RelativeLayout) rootView, lblStoreName);
    }
    // Reached only when lblStoreName is absent; the id is converted to its resource name before
    // throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
