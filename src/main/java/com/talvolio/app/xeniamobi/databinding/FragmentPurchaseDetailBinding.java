/*
 * Inflates the fragment_purchase_detail layout and binds two views, a RelativeLayout and a
 * RecyclerView, under a LinearLayout root. Both inflate overloads go through bind. bind checks the
 * two ids in order and throws, naming the first missing one, instead of building the binding.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class FragmentPurchaseDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout rather than Button, so only View and ViewGroup methods are available
   * on it, such as setOnClickListener.
   */
  @NonNull
  public final RelativeLayout btnPurchaseDetailItemAdd;

  @NonNull
  public final RecyclerView lvPurchaseDetailsList;

  private FragmentPurchaseDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnPurchaseDetailItemAdd,
      @NonNull RecyclerView lvPurchaseDetailsList) {
    this.rootView = rootView;
    this.btnPurchaseDetailItemAdd = btnPurchaseDetailItemAdd;
    this.lvPurchaseDetailsList = lvPurchaseDetailsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching, when asked for, is done by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_purchase_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in 'id' for the error message.
    int id;
    missingId: {
      id = R.id.btnPurchaseDetailItemAdd;
      // If this view is missing, the list is never looked up, so the error names this id even when
      // both are absent.
      RelativeLayout btnPurchaseDetailItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseDetailItemAdd == null) {
        break missingId;
      }

      id = R.id.lvPurchaseDetailsList;
      RecyclerView lvPurchaseDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (lvPurchaseDetailsList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentPurchaseDetailBinding((LinearLayout) rootView, btnPurchaseDetailItemAdd,
          lvPurchaseDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the missing id goes into a NullPointerException, and no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
