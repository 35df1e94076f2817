/*
 * Connects the fragment_purchase_product layout, whose LinearLayout root holds an EditText, a
 * RecyclerView and a TabLayout, to typed final fields. Both inflate overloads pass the inflated
 * root to bind. bind looks up the three children in field order and builds the object only when
 * all three are present.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;

public final class FragmentPurchaseProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editProductSearch;

  @NonNull
  public final RecyclerView lvProducts;

  @NonNull
  public final TabLayout tabCategory;

  /**
   * Private and free of checks; bind supplies views that are already known to be non-null.
   */
  private FragmentPurchaseProductBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editProductSearch, @NonNull RecyclerView lvProducts,
      @NonNull TabLayout tabCategory) {
    this.rootView = rootView;
    this.editProductSearch = editProductSearch;
    this.lvProducts = lvProducts;
    this.tabCategory = tabCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and never parent; it is
    // attached afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_purchase_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If editProductSearch and lvProducts are found but tabCategory is not, id is left at
    // R.id.tabCategory and the exception names that view.
    missingId: {
      id = R.id.editProductSearch;
      EditText editProductSearch = ViewBindings.findChildViewById(rootView, id);
      if (editProductSearch == null) {
        break missingId;
      }

      id = R.id.lvProducts;
      RecyclerView lvProducts = ViewBindings.findChildViewById(rootView, id);
      if (lvProducts == null) {
        break missingId;
      }

      id = R.id.tabCategory;
      TabLayout tabCategory = ViewBindings.findChildViewById(rootView, id);
      if (tabCategory == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view passed to bind is not a LinearLayout,
      // even when all three children exist.
      return new FragmentPurchaseProductBinding((LinearLayout) rootView, editProductSearch,
          lvProducts, tabCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the resource name of the id, so the error names the view and not a raw
    // number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
