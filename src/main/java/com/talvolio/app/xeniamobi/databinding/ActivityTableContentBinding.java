/*
 * Inflates or binds activity_table_content, checks that its three required views exist and exposes
 * them as final fields. bind searches the root for each id in turn and fails on the first one it
 * cannot find. Both inflate methods end in bind.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;

/**
 * Typed references to the views with ids in activity_table_content, whose root is a
 * RelativeLayout.
 */
public final class ActivityTableContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnTblCustomer;

  @NonNull
  public final RecyclerView rvTableList;

  @NonNull
  public final EditText txtItemSearch;

  private ActivityTableContentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fbtnTblCustomer, @NonNull RecyclerView rvTableList,
      @NonNull EditText txtItemSearch) {
    this.rootView = rootView;
    this.fbtnTblCustomer = fbtnTblCustomer;
    this.rvTableList = rvTableList;
    this.txtItemSearch = txtItemSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTableContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the root is added by hand only when asked, and that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_table_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTableContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.fbtnTblCustomer;
      FloatingActionButton fbtnTblCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fbtnTblCustomer == null) {
        break missingId;
      }

      id = R.id.rvTableList;
      RecyclerView rvTableList = ViewBindings.findChildViewById(rootView, id);
      if (rvTableList == null) {
        break missingId;
      }

      id = R.id.txtItemSearch;
      EditText txtItemSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSearch == null) {
        break missingId;
      }

      // This cast fails if the layout's root is ever changed from a RelativeLayout.
      return new ActivityTableContentBinding((RelativeLayout) rootView, fbtnTblCustomer,
          rvTableList, txtItemSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if rvTableList is missing, the message names it in getResourceName's
    // package:id/rvTableList form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
