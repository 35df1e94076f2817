/*
 * Binds the layout_staff_grid_item layout, whose RelativeLayout root holds a single staff name
 * label. inflate passes the new tree to bind, which finds the label by ID and wraps it with the
 * root in a new binding. If the label is absent, it throws, naming the missing ID.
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

public final class LayoutStaffGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lblStaffName;

  private LayoutStaffGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lblStaffName) {
    this.rootView = rootView;
    this.lblStaffName = lblStaffName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStaffGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStaffGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off here so that the inflated root itself, not the parent, reaches bind. A
    // true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_staff_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStaffGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lblStaffName;
      TextView lblStaffName = ViewBindings.findChildViewById(rootView, id);
      if (lblStaffName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new LayoutStaffGridItemBinding((RelativeLayout) rootView, lblStaffName);
    }
    // Only reached when the lookup above found nothing, so id still holds R.id.lblStaffName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
