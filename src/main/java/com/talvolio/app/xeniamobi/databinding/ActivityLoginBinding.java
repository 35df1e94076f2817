/*
 * Holds typed references to the login screen's RelativeLayout root and nine child views, so
 * callers can use the views without repeated lookups. A caller has two ways in. One is an inflate
 * overload, and both overloads end in bind. The other is to pass an already inflated root straight
 * to bind. bind resolves every child by id in a fixed order and builds the instance only when all
 * of them are present; otherwise it throws, naming the first id it did not find. All references
 * are final and set once in the private constructor, so an instance never changes after bind
 * returns.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the root it receives to this type, so getRoot returns
   * that same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDeviceInfo;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout laySignUp;

  @NonNull
  public final TextView lblPoweredBy;

  @NonNull
  public final TextView lblVersion;

  /**
   * Private, so within this class only bind creates instances, and it does so only after every
   * argument has been found.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnDeviceInfo,
      @NonNull Button btnLogin, @NonNull Button btnSignUp, @NonNull EditText editPassword,
      @NonNull EditText editUsername, @NonNull LinearLayout footer,
      @NonNull LinearLayout laySignUp, @NonNull TextView lblPoweredBy,
      @NonNull TextView lblVersion) {
    this.rootView = rootView;
    this.btnDeviceInfo = btnDeviceInfo;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
    this.footer = footer;
    this.laySignUp = laySignUp;
    this.lblPoweredBy = lblPoweredBy;
    this.lblVersion = lblVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false keeps
    // the root detached, so attaching happens in one place below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view and reports the first one that is missing.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the id that failed.
    // For example, if btnDeviceInfo is found but btnLogin is absent, the block is left with id
    // equal to R.id.btnLogin.
    missingId: {
      id = R.id.btnDeviceInfo;
      ImageView btnDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceInfo == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editUsername;
      EditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.laySignUp;
      LinearLayout laySignUp = ViewBindings.findChildViewById(rootView, id);
      if (laySignUp == null) {
        break missingId;
      }

      id = R.id.lblPoweredBy;
      TextView lblPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (lblPoweredBy == null) {
        break missingId;
      }

      id = R.id.lblVersion;
      TextView lblVersion = ViewBindings.findChildViewById(rootView, id);
      if (lblVersion == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnDeviceInfo, btnLogin, btnSignUp,
          editPassword, editUsername, footer, laySignUp, lblPoweredBy, lblVersion);
    }
    // Turns the numeric id into its resource name so the message names the view, then reports it
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
