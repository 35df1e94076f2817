/*
 * Holds typed references to the views of the nav_header_home layout, a RelativeLayout root with
 * one ImageView and five TextViews. inflate creates the layout and passes its root to bind, and
 * bind can also be called on a root that already exists. bind searches for the six children by id
 * one after another and builds the binding only if all of them are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id. All fields are final
 * and are filled once by the private constructor, so a binding never changes which views it refers
 * to.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class NavHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView txtDeviceId;

  @NonNull
  public final TextView txtLoggedInCompany;

  @NonNull
  public final TextView txtLoggedInCountry;

  @NonNull
  public final TextView txtLoggedInRole;

  @NonNull
  public final TextView txtLoggedInUser;

  private NavHeaderHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView txtDeviceId, @NonNull TextView txtLoggedInCompany,
      @NonNull TextView txtLoggedInCountry, @NonNull TextView txtLoggedInRole,
      @NonNull TextView txtLoggedInUser) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.txtDeviceId = txtDeviceId;
    this.txtLoggedInCompany = txtLoggedInCompany;
    this.txtLoggedInCountry = txtLoggedInCountry;
    this.txtLoggedInRole = txtLoggedInRole;
    this.txtLoggedInUser = txtLoggedInUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the layout_ attributes on the root are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the next step, so the
    // method works with the layout root and not with the parent.
    View root = inflater.inflate(R.layout.nav_header_home, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of the six lookups decides which id is reported when several are missing: the
    // earliest one in this sequence wins.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txtDeviceId;
      TextView txtDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceId == null) {
        break missingId;
      }

      id = R.id.txtLoggedInCompany;
      TextView txtLoggedInCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtLoggedInCompany == null) {
        break missingId;
      }

      id = R.id.txtLoggedInCountry;
      TextView txtLoggedInCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtLoggedInCountry == null) {
        break missingId;
      }

      id = R.id.txtLoggedInRole;
      TextView txtLoggedInRole = ViewBindings.findChildViewById(rootView, id);
      if (txtLoggedInRole == null) {
        break missingId;
      }

      id = R.id.txtLoggedInUser;
      TextView txtLoggedInUser = ViewBindings.findChildViewById(rootView, id);
      if (txtLoggedInUser == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout; any other type fails the cast.
      return new NavHeaderHomeBinding((RelativeLayout) rootView, imageView, txtDeviceId,
          txtLoggedInCompany, txtLoggedInCountry, txtLoggedInRole, txtLoggedInUser);
    }
    // For example, if both txtLoggedInRole and txtLoggedInUser are missing, id is
    // R.id.txtLoggedInRole, because the block is left before the last lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
