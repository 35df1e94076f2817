/*
 * Gives typed access to the ten views of the master_custom_list layout, nine TextViews and one
 * CardView, all under a RelativeLayout root. Callers either inflate the layout through one of the
 * two inflate overloads or pass an existing root to bind, and both ways end in bind. bind looks up
 * each view by id in a fixed order and returns a new binding only when all ten are found. The
 * first missing id stops the lookups and is turned into a resource name for a
 * NullPointerException, so a layout that only partly matches never yields a binding with null
 * fields.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class MasterCustomListBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed only through getRoot, which returns it typed as a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionAreas;

  @NonNull
  public final TextView actionCategories;

  @NonNull
  public final TextView actionCustomers;

  @NonNull
  public final TextView actionManufacturers;

  @NonNull
  public final TextView actionModifiers;

  @NonNull
  public final TextView actionPrinters;

  @NonNull
  public final TextView actionProducts;

  @NonNull
  public final TextView actionTables;

  @NonNull
  public final TextView actionVendors;

  /**
   * Found by lookup like the TextViews, so the card must sit below the root and cannot be the root
   * itself, since findChildViewById does not match the view it is given.
   */
  @NonNull
  public final CardView cvMaster;

  private MasterCustomListBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionAreas,
      @NonNull TextView actionCategories, @NonNull TextView actionCustomers,
      @NonNull TextView actionManufacturers, @NonNull TextView actionModifiers,
      @NonNull TextView actionPrinters, @NonNull TextView actionProducts,
      @NonNull TextView actionTables, @NonNull TextView actionVendors,
      @NonNull CardView cvMaster) {
    this.rootView = rootView;
    this.actionAreas = actionAreas;
    this.actionCategories = actionCategories;
    this.actionCustomers = actionCustomers;
    this.actionManufacturers = actionManufacturers;
    this.actionModifiers = actionModifiers;
    this.actionPrinters = actionPrinters;
    this.actionProducts = actionProducts;
    this.actionTables = actionTables;
    this.actionVendors = actionVendors;
    this.cvMaster = cvMaster;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MasterCustomListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so nothing is added to
    // any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterCustomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view, so root is the layout's own top view and
    // not the parent.
    View root = inflater.inflate(R.layout.master_custom_list, parent, false);
    // Setting attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterCustomListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ten lookups run in declaration order, and each one overwrites id before it searches. A
    // break therefore leaves id pointing at the view that was just missed.
    missingId: {
      id = R.id.action_areas;
      TextView actionAreas = ViewBindings.findChildViewById(rootView, id);
      if (actionAreas == null) {
        break missingId;
      }

      id = R.id.action_categories;
      TextView actionCategories = ViewBindings.findChildViewById(rootView, id);
      if (actionCategories == null) {
        break missingId;
      }

      id = R.id.action_customers;
      TextView actionCustomers = ViewBindings.findChildViewById(rootView, id);
      if (actionCustomers == null) {
        break missingId;
      }

      id = R.id.action_manufacturers;
      TextView actionManufacturers = ViewBindings.findChildViewById(rootView, id);
      if (actionManufacturers == null) {
        break missingId;
      }

      id = R.id.action_modifiers;
      TextView actionModifiers = ViewBindings.findChildViewById(rootView, id);
      if (actionModifiers == null) {
        break missingId;
      }

      id = R.id.action_printers;
      TextView actionPrinters = ViewBindings.findChildViewById(rootView, id);
      if (actionPrinters == null) {
        break missingId;
      }

      id = R.id.action_products;
      TextView actionProducts = ViewBindings.findChildViewById(rootView, id);
      if (actionProducts == null) {
        break missingId;
      }

      id = R.id.action_tables;
      TextView actionTables = ViewBindings.findChildViewById(rootView, id);
      if (actionTables == null) {
        break missingId;
      }

      id = R.id.action_vendors;
      TextView actionVendors = ViewBindings.findChildViewById(rootView, id);
      if (actionVendors == null) {
        break missingId;
      }

      id = R.id.cvMaster;
      CardView cvMaster = ViewBindings.findChildViewById(rootView, id);
      if (cvMaster == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new MasterCustomListBinding((RelativeLayout) rootView, actionAreas, actionCategories,
          actionCustomers, actionManufacturers, actionModifiers, actionPrinters, actionProducts,
          actionTables, actionVendors, cvMaster);
    }
    // For example, if action_areas through action_modifiers are found but action_printers is not,
    // id is R.id.action_printers, and the message ends with its resource name in the
    // package:id/action_printers form. The three later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
