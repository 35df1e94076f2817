/*
 * Binds the user form layout, whose root is a RelativeLayout, to typed fields: a role info image
 * button, a save button, a user type spinner and five MaterialEditText inputs. Callers either
 * inflate the layout or pass an existing root to bind. Both paths end in bind, which resolves the
 * eight children in a fixed order. It returns a binding only when all eight are present and
 * otherwise throws a NullPointerException naming the first missing one.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnRoleInfo;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Spinner spnUserType;

  @NonNull
  public final MaterialEditText txtUserEmail;

  @NonNull
  public final MaterialEditText txtUserMobileNo;

  @NonNull
  public final MaterialEditText txtUserName;

  @NonNull
  public final MaterialEditText txtUserPassword;

  @NonNull
  public final MaterialEditText txtUserUsername;

  /**
   * Private, so every instance has passed the checks in bind; the argument order must match the
   * call at the end of bind, and because five parameters share the MaterialEditText type, swapping
   * two of them would compile but wire the wrong fields.
   */
  private ContentUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnRoleInfo,
      @NonNull Button btnSave, @NonNull Spinner spnUserType, @NonNull MaterialEditText txtUserEmail,
      @NonNull MaterialEditText txtUserMobileNo, @NonNull MaterialEditText txtUserName,
      @NonNull MaterialEditText txtUserPassword, @NonNull MaterialEditText txtUserUsername) {
    this.rootView = rootView;
    this.btnRoleInfo = btnRoleInfo;
    this.btnSave = btnSave;
    this.spnUserType = spnUserType;
    this.txtUserEmail = txtUserEmail;
    this.txtUserMobileNo = txtUserMobileNo;
    this.txtUserName = txtUserName;
    this.txtUserPassword = txtUserPassword;
    this.txtUserUsername = txtUserUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates detached, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so the view bound is
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.content_user, parent, false);
    // attachToParent true with a null parent fails at addView, before any view lookup takes place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentUserBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when more than one view is missing;
      // for example, with the save button and the spinner both absent, the error names btnSave.
      id = R.id.btnRoleInfo;
      ImageButton btnRoleInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnRoleInfo == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.spnUserType;
      Spinner spnUserType = ViewBindings.findChildViewById(rootView, id);
      if (spnUserType == null) {
        break missingId;
      }

      id = R.id.txtUserEmail;
      MaterialEditText txtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEmail == null) {
        break missingId;
      }

      id = R.id.txtUserMobileNo;
      MaterialEditText txtUserMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobileNo == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      MaterialEditText txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtUserPassword;
      MaterialEditText txtUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtUserPassword == null) {
        break missingId;
      }

      id = R.id.txtUserUsername;
      MaterialEditText txtUserUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUserUsername == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; binding a view of another type
      // throws ClassCastException after all eight lookups have passed.
      return new ContentUserBinding((RelativeLayout) rootView, btnRoleInfo, btnSave, spnUserType,
          txtUserEmail, txtUserMobileNo, txtUserName, txtUserPassword, txtUserUsername);
    }
    // For example "com.talvolio.app.xeniamobi:id/txtUserPassword" when only the password
    // field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
