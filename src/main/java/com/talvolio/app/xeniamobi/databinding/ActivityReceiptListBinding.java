/*
 * Binds the receipt-list layout: a CoordinatorLayout root and one FloatingActionButton found by
 * id. Both inflate overloads pass the inflated root to bind, which either returns a binding with
 * the button set or throws NullPointerException naming the missing id, so callers never see a null
 * button field.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;

public final class ActivityReceiptListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fbtnAddNewReceipt;

  private ActivityReceiptListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fbtnAddNewReceipt) {
    this.rootView = rootView;
    this.fbtnAddNewReceipt = fbtnAddNewReceipt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater create layout params without attaching; attaching happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_receipt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptListBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required view is missing.
    int id;
    // Reaching the throw below means fbtnAddNewReceipt was not found under rootView; id then still
    // names it for the message.
    missingId: {
      id = R.id.fbtnAddNewReceipt;
      FloatingActionButton fbtnAddNewReceipt = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewReceipt == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityReceiptListBinding((CoordinatorLayout) rootView, fbtnAddNewReceipt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
