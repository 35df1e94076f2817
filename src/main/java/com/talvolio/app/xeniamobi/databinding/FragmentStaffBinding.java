/*
 * Connects the fragment_staff layout, a RelativeLayout root holding one GridView, to a binding
 * object. Both inflate overloads pass the inflated root to bind. bind requires the GridView to be
 * present and the root to be a RelativeLayout before it creates the instance.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class FragmentStaffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only bound child; callers reach every other view in this layout through getRoot().
   */
  @NonNull
  public final GridView gvStaff;

  private FragmentStaffBinding(@NonNull RelativeLayout rootView, @NonNull GridView gvStaff) {
    this.rootView = rootView;
    this.gvStaff = gvStaff;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStaffBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, breaking out always leaves id as R.id.gvStaff, so the error message
    // always names that view.
    missingId: {
      id = R.id.gvStaff;
      GridView gvStaff = ViewBindings.findChildViewById(rootView, id);
      if (gvStaff == null) {
        break missingId;
      }

      // The root is cast only after the GridView is found; a non-RelativeLayout root throws
      // ClassCastException at this point.
      return new FragmentStaffBinding((RelativeLayout) rootView, gvStaff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
