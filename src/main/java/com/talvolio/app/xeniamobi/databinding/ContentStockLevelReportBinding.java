/*
 * Binds the stock level report layout to typed references to its RecyclerView, Spinner and
 * EditText under a LinearLayout root. Both inflate overloads build the views and pass the root to
 * bind, which finds each child by id. The private constructor runs only after all of them are
 * found, so every field is non-null.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentStockLevelReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvProductStockList;

  @NonNull
  public final Spinner spnStockFilterType;

  @NonNull
  public final EditText txtProductSearch;

  private ContentStockLevelReportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvProductStockList, @NonNull Spinner spnStockFilterType,
      @NonNull EditText txtProductSearch) {
    this.rootView = rootView;
    this.lvProductStockList = lvProductStockList;
    this.spnStockFilterType = spnStockFilterType;
    this.txtProductSearch = txtProductSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStockLevelReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned unattached and without layout params taken
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStockLevelReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded; the parent only supplies layout params, and the addView
    // below does the attaching, throwing NullPointerException if the flag is true but parent is
    // null.
    View root = inflater.inflate(R.layout.content_stock_level_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentStockLevelReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lvProductStockList;
      RecyclerView lvProductStockList = ViewBindings.findChildViewById(rootView, id);
      if (lvProductStockList == null) {
        break missingId;
      }

      id = R.id.spnStockFilterType;
      Spinner spnStockFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnStockFilterType == null) {
        break missingId;
      }

      id = R.id.txtProductSearch;
      EditText txtProductSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtProductSearch == null) {
        break missingId;
      }

      return new ContentStockLevelReportBinding((LinearLayout) rootView, lvProductStockList,
          spnStockFilterType, txtProductSearch);
    }
    // Example: if the RecyclerView is found but spnStockFilterType is not, id still holds
    // R.id.spnStockFilterType, and the message names it in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
