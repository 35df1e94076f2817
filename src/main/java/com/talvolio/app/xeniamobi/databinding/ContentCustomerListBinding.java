/*
 * Gathers the views of the content_customer_list layout into final fields: an area spinner with
 * its enclosing LinearLayout, a search box, a RecyclerView list and a load-more button. Either
 * inflate method ends in bind, and an already inflated view can also go straight to bind.
 * Instances come only from bind, which throws a NullPointerException naming the first missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentCustomerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout SPNLAY;

  @NonNull
  public final Button btnLoadMore;

  @NonNull
  public final RecyclerView lvCustomerList;

  @NonNull
  public final Spinner spnAreas;

  @NonNull
  public final EditText txtCustomerSearch;

  /**
   * Parameters follow the field order. bind passes views it has already checked are non-null.
   */
  private ContentCustomerListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout SPNLAY,
      @NonNull Button btnLoadMore, @NonNull RecyclerView lvCustomerList, @NonNull Spinner spnAreas,
      @NonNull EditText txtCustomerSearch) {
    this.rootView = rootView;
    this.SPNLAY = SPNLAY;
    this.btnLoadMore = btnLoadMore;
    this.lvCustomerList = lvCustomerList;
    this.spnAreas = spnAreas;
    this.txtCustomerSearch = txtCustomerSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind casts to
    // RelativeLayout. A parent, if given, only supplies layout params until addView attaches the
    // root.
    View root = inflater.inflate(R.layout.content_customer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, uppercase-initial SPNLAY first. So with both btnLoadMore and
   * spnAreas missing, btnLoadMore is the id reported.
   */
  @NonNull
  public static ContentCustomerListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.SPNLAY;
      LinearLayout SPNLAY = ViewBindings.findChildViewById(rootView, id);
      if (SPNLAY == null) {
        break missingId;
      }

      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.lvCustomerList;
      // Because of the unchecked generic result, a view at this id that is not a RecyclerView
      // raises a ClassCastException rather than the missing-view error.
      RecyclerView lvCustomerList = ViewBindings.findChildViewById(rootView, id);
      if (lvCustomerList == null) {
        break missingId;
      }

      id = R.id.spnAreas;
      Spinner spnAreas = ViewBindings.findChildViewById(rootView, id);
      if (spnAreas == null) {
        break missingId;
      }

      id = R.id.txtCustomerSearch;
      EditText txtCustomerSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerSearch == null) {
        break missingId;
      }

      // This line is reached only when all lookups succeed. A root that is not a RelativeLayout
      // fails at this cast.
      return new ContentCustomerListBinding((RelativeLayout) rootView, SPNLAY, btnLoadMore,
          lvCustomerList, spnAreas, txtCustomerSearch);
    }
    // For example, a missing spnAreas is reported as
    // "com.talvolio.app.xeniamobi:id/spnAreas".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
