/*
 * Holds typed references to the views of the layout_staff_authentication layout: the staff name
 * display, a password entry box and the done and cancel buttons. inflate creates the view tree and
 * passes it to bind, which finds all seven children by ID and then calls the private constructor.
 * If any child is missing, bind throws instead. The instance keeps only these final references and
 * the LinearLayout root.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayoutStaffAuthenticationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStaffAuthenticationCancel;

  @NonNull
  public final Button btnStaffAuthenticationDone;

  @NonNull
  public final TextView layStaffAuthTitle;

  @NonNull
  public final LinearLayout layStaffAuthenticationFooter;

  @NonNull
  public final TextView lblStaffName;

  /**
   * A read-only TextView, unlike txtStaffPassword, which is the only editable field here.
   */
  @NonNull
  public final TextView txtStaffName;

  @NonNull
  public final EditText txtStaffPassword;

  /**
   * Only bind calls this, after all seven lookups succeed, so every field is non-null.
   */
  private LayoutStaffAuthenticationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStaffAuthenticationCancel, @NonNull Button btnStaffAuthenticationDone,
      @NonNull TextView layStaffAuthTitle, @NonNull LinearLayout layStaffAuthenticationFooter,
      @NonNull TextView lblStaffName, @NonNull TextView txtStaffName,
      @NonNull EditText txtStaffPassword) {
    this.rootView = rootView;
    this.btnStaffAuthenticationCancel = btnStaffAuthenticationCancel;
    this.btnStaffAuthenticationDone = btnStaffAuthenticationDone;
    this.layStaffAuthTitle = layStaffAuthTitle;
    this.layStaffAuthenticationFooter = layStaffAuthenticationFooter;
    this.lblStaffName = lblStaffName;
    this.txtStaffName = txtStaffName;
    this.txtStaffPassword = txtStaffPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStaffAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStaffAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, with attaching off, so the inflater returns the
    // new root that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.layout_staff_authentication, parent, false);
    // A true flag requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStaffAuthenticationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, the throw below names the first view
      // that is missing.
      id = R.id.btnStaffAuthenticationCancel;
      Button btnStaffAuthenticationCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffAuthenticationCancel == null) {
        break missingId;
      }

      id = R.id.btnStaffAuthenticationDone;
      Button btnStaffAuthenticationDone = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffAuthenticationDone == null) {
        break missingId;
      }

      id = R.id.layStaffAuthTitle;
      TextView layStaffAuthTitle = ViewBindings.findChildViewById(rootView, id);
      if (layStaffAuthTitle == null) {
        break missingId;
      }

      id = R.id.layStaffAuthenticationFooter;
      LinearLayout layStaffAuthenticationFooter = ViewBindings.findChildViewById(rootView, id);
      if (layStaffAuthenticationFooter == null) {
        break missingId;
      }

      id = R.id.lblStaffName;
      TextView lblStaffName = ViewBindings.findChildViewById(rootView, id);
      if (lblStaffName == null) {
        break missingId;
      }

      id = R.id.txtStaffName;
      TextView txtStaffName = ViewBindings.findChildViewById(rootView, id);
      if (txtStaffName == null) {
        break missingId;
      }

      id = R.id.txtStaffPassword;
      EditText txtStaffPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtStaffPassword == null) {
        break missingId;
      }

      // This cast is where a root that is not a LinearLayout would fail.
      return new LayoutStaffAuthenticationBinding((LinearLayout) rootView,
          btnStaffAuthenticationCancel, btnStaffAuthenticationDone, layStaffAuthTitle,
          layStaffAuthenticationFooter, lblStaffName, txtStaffName, txtStaffPassword);
    }
    // Reached only by a break; the throw keeps callers from ever receiving a binding with null
    // fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
