/*
 * Binds the views of the content_add_new_store layout to typed fields. inflate turns the layout
 * into a view tree, and bind looks up a save Button and nine MaterialEditText children by id under
 * the root and hands them to the private constructor. The constructor is reached only once every
 * lookup has succeeded, so every public field of a returned binding is non-null. A failed lookup
 * ends in a NullPointerException naming the id, and getRoot returns the RelativeLayout that bind
 * was given.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentAddNewStoreBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to RelativeLayout, so this is that
   * same object, not a child of it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final MaterialEditText txtStoreAddressLine1;

  @NonNull
  public final MaterialEditText txtStoreAddressLine2;

  @NonNull
  public final MaterialEditText txtStoreCity;

  @NonNull
  public final MaterialEditText txtStoreEmail;

  @NonNull
  public final MaterialEditText txtStoreGSTNumber;

  @NonNull
  public final MaterialEditText txtStoreName;

  @NonNull
  public final MaterialEditText txtStorePhone;

  @NonNull
  public final MaterialEditText txtStorePinCode;

  @NonNull
  public final MaterialEditText txtStoreState;

  /**
   * Called only from bind, after all ten children have been found; it stores the references
   * without checking them.
   */
  private ContentAddNewStoreBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull MaterialEditText txtStoreAddressLine1, @NonNull MaterialEditText txtStoreAddressLine2,
      @NonNull MaterialEditText txtStoreCity, @NonNull MaterialEditText txtStoreEmail,
      @NonNull MaterialEditText txtStoreGSTNumber, @NonNull MaterialEditText txtStoreName,
      @NonNull MaterialEditText txtStorePhone, @NonNull MaterialEditText txtStorePinCode,
      @NonNull MaterialEditText txtStoreState) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.txtStoreAddressLine1 = txtStoreAddressLine1;
    this.txtStoreAddressLine2 = txtStoreAddressLine2;
    this.txtStoreCity = txtStoreCity;
    this.txtStoreEmail = txtStoreEmail;
    this.txtStoreGSTNumber = txtStoreGSTNumber;
    this.txtStoreName = txtStoreName;
    this.txtStorePhone = txtStorePhone;
    this.txtStorePinCode = txtStorePinCode;
    this.txtStoreState = txtStoreState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddNewStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddNewStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the real parent but without attaching lets the inflater build layout params
    // for the root from that parent, while still returning the root itself rather than the parent.
    View root = inflater.inflate(R.layout.content_add_new_store, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddNewStoreBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if several views are absent only the first is reported;
      // with txtStoreCity absent, id still holds R.id.txtStoreCity at the break, and the views
      // found before it are dropped.
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.txtStoreAddressLine1;
      MaterialEditText txtStoreAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreAddressLine1 == null) {
        break missingId;
      }

      id = R.id.txtStoreAddressLine2;
      MaterialEditText txtStoreAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreAddressLine2 == null) {
        break missingId;
      }

      id = R.id.txtStoreCity;
      MaterialEditText txtStoreCity = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreCity == null) {
        break missingId;
      }

      id = R.id.txtStoreEmail;
      MaterialEditText txtStoreEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreEmail == null) {
        break missingId;
      }

      id = R.id.txtStoreGSTNumber;
      MaterialEditText txtStoreGSTNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreGSTNumber == null) {
        break missingId;
      }

      id = R.id.txtStoreName;
      MaterialEditText txtStoreName = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreName == null) {
        break missingId;
      }

      id = R.id.txtStorePhone;
      MaterialEditText txtStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (txtStorePhone == null) {
        break missingId;
      }

      id = R.id.txtStorePinCode;
      MaterialEditText txtStorePinCode = ViewBindings.findChildViewById(rootView, id);
      if (txtStorePinCode == null) {
        break missingId;
      }

      id = R.id.txtStoreState;
      MaterialEditText txtStoreState = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even when
      // all children were found.
      return new ContentAddNewStoreBinding((RelativeLayout) rootView, btnSave, txtStoreAddressLine1,
          txtStoreAddressLine2, txtStoreCity, txtStoreEmail, txtStoreGSTNumber, txtStoreName,
          txtStorePhone, txtStorePinCode, txtStoreState);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
