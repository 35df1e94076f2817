/*
 * Binds the lay_subscription_package_list_item layout, whose root is a CardView, to fields for
 * four TextViews and a RadioButton. Unlike the child lookups, the cvContainer field is the root
 * view itself, so it and getRoot always refer to one object. Both inflate overloads inflate the
 * layout and pass the root to bind. bind builds the binding only when every child is found, and
 * otherwise throws naming the first missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LaySubscriptionPackageListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot, and it is the same object as cvContainer.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by id. bind fills it by casting the root, so it always equals getRoot.
   */
  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final TextView lblPackageDescription;

  @NonNull
  public final TextView lblPackageName;

  @NonNull
  public final TextView lblPackageNoOfDays;

  @NonNull
  public final TextView lblPackagePrice;

  @NonNull
  public final RadioButton rbtnPackageSelect;

  /**
   * Receives the root twice, once as rootView and once as cvContainer.
   */
  private LaySubscriptionPackageListItemBinding(@NonNull CardView rootView,
      @NonNull CardView cvContainer, @NonNull TextView lblPackageDescription,
      @NonNull TextView lblPackageName, @NonNull TextView lblPackageNoOfDays,
      @NonNull TextView lblPackagePrice, @NonNull RadioButton rbtnPackageSelect) {
    this.rootView = rootView;
    this.cvContainer = cvContainer;
    this.lblPackageDescription = lblPackageDescription;
    this.lblPackageName = lblPackageName;
    this.lblPackageNoOfDays = lblPackageNoOfDays;
    this.lblPackagePrice = lblPackagePrice;
    this.rbtnPackageSelect = rbtnPackageSelect;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySubscriptionPackageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root view with no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySubscriptionPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the layout root. Passing parent still applies layout
    // params for that parent type.
    View root = inflater.inflate(R.layout.lay_subscription_package_list_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("NonConstantResourceId")
  @NonNull
  public static LaySubscriptionPackageListItemBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so that an early break can report it.
    int id;
    missingId: {
      // Cast before any lookup, so a non-CardView root throws a ClassCastException here, even
      // before the children are checked. No id is set yet, and this step cannot reach the
      // missing-id path.
      CardView cvContainer = (CardView) rootView;

      // The first missing id in this order, starting with lblPackageDescription, is the one
      // reported.
      id = R.id.lblPackageDescription;
      TextView lblPackageDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblPackageDescription == null) {
        break missingId;
      }

      id = R.id.lblPackageName;
      TextView lblPackageName = ViewBindings.findChildViewById(rootView, id);
      if (lblPackageName == null) {
        break missingId;
      }

      id = R.id.lblPackageNoOfDays;
      TextView lblPackageNoOfDays = ViewBindings.findChildViewById(rootView, id);
      if (lblPackageNoOfDays == null) {
        break missingId;
      }

      id = R.id.lblPackagePrice;
      TextView lblPackagePrice = ViewBindings.findChildViewById(rootView, id);
      if (lblPackagePrice == null) {
        break missingId;
      }

      id = R.id.rbtnPackageSelect;
      // The generic lookup result is cast to RadioButton at this assignment.
      RadioButton rbtnPackageSelect = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPackageSelect == null) {
        break missingId;
      }

      // The root is passed twice, as the private rootView and as the public cvContainer.
      return new LaySubscriptionPackageListItemBinding((CardView) rootView, cvContainer,
          lblPackageDescription, lblPackageName, lblPackageNoOfDays, lblPackagePrice,
          rbtnPackageSelect);
    }
    // Converts the saved id into its package:type/entry name so the error shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
