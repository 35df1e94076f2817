/*
 * Binds the subscription layout to typed references to a Button, a CardView, a RecyclerView and
 * four TextViews under a RelativeLayout root. An inflate overload builds the views and passes the
 * root to bind, or a caller binds an existing view. bind finds each child by id, and it constructs
 * the instance only when all seven are found.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnProceed;

  /**
   * A CardView from the androidx cardview library, looked up second in bind.
   */
  @NonNull
  public final CardView laySubscriptionHeader;

  @NonNull
  public final TextView lblSubscriptionTitle;

  @NonNull
  public final RecyclerView rvSubscriptionPlans;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtDeviceId;

  @NonNull
  public final TextView txtLicenceValidity;

  /**
   * Private; only bind calls it, after every argument passed its null check.
   */
  private ContentSubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull Button btnProceed,
      @NonNull CardView laySubscriptionHeader, @NonNull TextView lblSubscriptionTitle,
      @NonNull RecyclerView rvSubscriptionPlans, @NonNull TextView txtCompanyName,
      @NonNull TextView txtDeviceId, @NonNull TextView txtLicenceValidity) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.laySubscriptionHeader = laySubscriptionHeader;
    this.lblSubscriptionTitle = lblSubscriptionTitle;
    this.rvSubscriptionPlans = rvSubscriptionPlans;
    this.txtCompanyName = txtCompanyName;
    this.txtDeviceId = txtDeviceId;
    this.txtLicenceValidity = txtLicenceValidity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is left to the addView below, which
    // throws NullPointerException if attachToParent is true with a null parent, and bind then runs
    // on the attached root.
    View root = inflater.inflate(R.layout.content_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if btnProceed and laySubscriptionHeader exist but lblSubscriptionTitle does not,
      // the third lookup breaks out with id still R.id.lblSubscriptionTitle, and the later four
      // are never looked up.
      id = R.id.btnProceed;
      Button btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.laySubscriptionHeader;
      CardView laySubscriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySubscriptionHeader == null) {
        break missingId;
      }

      id = R.id.lblSubscriptionTitle;
      TextView lblSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.rvSubscriptionPlans;
      RecyclerView rvSubscriptionPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscriptionPlans == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      TextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txtDeviceId;
      TextView txtDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceId == null) {
        break missingId;
      }

      id = R.id.txtLicenceValidity;
      TextView txtLicenceValidity = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenceValidity == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only when every child was found.
      return new ContentSubscriptionBinding((RelativeLayout) rootView, btnProceed,
          laySubscriptionHeader, lblSubscriptionTitle, rvSubscriptionPlans, txtCompanyName,
          txtDeviceId, txtLicenceValidity);
    }
    // The name is in package:type/entry form, ending in id/lblSubscriptionTitle in the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
