/*
 * Wraps the layout_submit_confirm layout, a LinearLayout root holding three Buttons, so callers
 * reach each Button as a typed field instead of looking it up by id. Both inflate overloads create
 * the view tree and then call bind, which finds the Buttons under the root and builds the object
 * only when all three are present. If one is absent, bind throws a NullPointerException naming the
 * first id it could not find, so no binding is ever made with a null field.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayoutSubmitConfirmBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and handed out only through getRoot; bind casts it to
   * LinearLayout, so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitConfirmClose;

  @NonNull
  public final Button btnSubmitConfirmPrint;

  @NonNull
  public final Button btnSubmitConfirmShare;

  private LayoutSubmitConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmitConfirmClose, @NonNull Button btnSubmitConfirmPrint,
      @NonNull Button btnSubmitConfirmShare) {
    this.rootView = rootView;
    this.btnSubmitConfirmClose = btnSubmitConfirmClose;
    this.btnSubmitConfirmPrint = btnSubmitConfirmPrint;
    this.btnSubmitConfirmShare = btnSubmitConfirmShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubmitConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_ attributes have no parent to be resolved
    // against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubmitConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own top view rather than the parent,
    // and the parent only supplies layout params; attaching is done by hand in the next step.
    View root = inflater.inflate(R.layout.layout_submit_confirm, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubmitConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmitConfirmClose;
      Button btnSubmitConfirmClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitConfirmClose == null) {
        break missingId;
      }

      id = R.id.btnSubmitConfirmPrint;
      Button btnSubmitConfirmPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitConfirmPrint == null) {
        break missingId;
      }

      id = R.id.btnSubmitConfirmShare;
      Button btnSubmitConfirmShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitConfirmShare == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed.
      return new LayoutSubmitConfirmBinding((LinearLayout) rootView, btnSubmitConfirmClose,
          btnSubmitConfirmPrint, btnSubmitConfirmShare);
    }
    // id still holds the value set just before the failed lookup: if Close and Print are found but
    // Share is not, id is R.id.btnSubmitConfirmShare, and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
