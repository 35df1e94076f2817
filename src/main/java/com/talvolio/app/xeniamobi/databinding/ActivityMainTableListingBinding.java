/*
 * Binds the table-listing screen, whose LinearLayout root contains two included sub-layouts, and
 * exposes each one as its own binding object rather than as raw views. inflate loads
 * activity_main_table_listing and hands the root to bind. bind finds the table content and toolbar
 * containers by id and wraps each one with the matching child binding's bind. If either container
 * is absent, it throws with that container's resource name.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityMainTableListingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActivityTableContentBinding tableContent;

  @NonNull
  public final CustomToolBarBinding toolbarContent;

  private ActivityMainTableListingBinding(@NonNull LinearLayout rootView,
      @NonNull ActivityTableContentBinding tableContent,
      @NonNull CustomToolBarBinding toolbarContent) {
    this.rootView = rootView;
    this.tableContent = tableContent;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTableListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTableListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_table_listing, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true makes this call throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTableListingBinding bind(@NonNull View rootView) {
    // Looks up each required child view and reports the first one that is missing.
    int id;
    missingId: {
      id = R.id.tableContent;
      // Found as a plain View and then handed to ActivityTableContentBinding.bind; any exception
      // from that nested bind leaves this method before the toolbar is looked up.
      View tableContent = ViewBindings.findChildViewById(rootView, id);
      if (tableContent == null) {
        break missingId;
      }
      ActivityTableContentBinding binding_tableContent = ActivityTableContentBinding.bind(tableContent);

      // The id is toolbar_content while the field is toolbarContent; if this lookup fails, id
      // holds R.id.toolbar_content, so the message names it.
      id = R.id.toolbar_content;
      View toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }
      CustomToolBarBinding binding_toolbarContent = CustomToolBarBinding.bind(toolbarContent);

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ActivityMainTableListingBinding((LinearLayout) rootView, binding_tableContent,
          binding_toolbarContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
