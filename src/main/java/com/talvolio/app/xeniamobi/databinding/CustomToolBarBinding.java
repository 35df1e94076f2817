/*
 * Wraps a layout whose root is an AppBarLayout and exposes its Toolbar, a title TextView and a
 * right-side TextView as typed fields. Callers inflate through either overload, which ends in
 * bind, or call bind on a tree they already hold. bind finds all three children before building
 * the object, so every field of a returned instance is non-null.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talvolio.app.xeniamobi.R;

public final class CustomToolBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarRightMenu;

  @NonNull
  public final TextView toolbarTitle;

  private CustomToolBarBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarRightMenu, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarRightMenu = toolbarRightMenu;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching but with the parent keeps the parent's layout params on the
    // root. The later addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.custom_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in the order toolbar, toolbar_right_menu, toolbar_title, matching the constructor
    // arguments. If the right menu view is absent, id is left at R.id.toolbar_right_menu, and that
    // name appears in the exception.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_right_menu;
      TextView toolbarRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an AppBarLayout.
      return new CustomToolBarBinding((AppBarLayout) rootView, toolbar, toolbarRightMenu,
          toolbarTitle);
    }
    // Only the first missing id is reported, so fixing one layout error may reveal another on the
    // next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
