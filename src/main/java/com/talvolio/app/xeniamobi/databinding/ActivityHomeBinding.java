/*
 * Binds the activity_home layout, whose root is a DrawerLayout holding a NavigationView and two
 * TextViews named lblPoweredBy and lblversion. inflate loads the layout and hands the tree to
 * bind, which looks up the three child views in a fixed order and throws on the first one missing.
 * The root is stored twice, as rootView for getRoot and as the public drawerLayout field, so both
 * refer to the same object.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.talvolio.app.xeniamobi.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; it comes from casting the root, not from a lookup by ID, so bind
   * never reports it missing.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView lblPoweredBy;

  @NonNull
  public final TextView lblversion;

  @NonNull
  public final NavigationView navView;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView lblPoweredBy, @NonNull TextView lblversion,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.lblPoweredBy = lblPoweredBy;
    this.lblversion = lblversion;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a DrawerLayout throws ClassCastException before
      // any child lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Lookups run in this order, and the first miss ends the block: if both lblversion and
      // nav_view are absent, only lblversion is reported.
      id = R.id.lblPoweredBy;
      TextView lblPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (lblPoweredBy == null) {
        break missingId;
      }

      id = R.id.lblversion;
      TextView lblversion = ViewBindings.findChildViewById(rootView, id);
      if (lblversion == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout, lblPoweredBy, lblversion,
          navView);
    }
    // Turns the numeric ID into a name such as "com.talvolio.app.xeniamobi:id/nav_view"
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
