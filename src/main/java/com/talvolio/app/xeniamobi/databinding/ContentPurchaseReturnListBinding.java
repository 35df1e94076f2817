/*
 * Ties the five required views of the content_purchase_return_list layout to typed final fields: a
 * RecyclerView, a Spinner and three EditText fields. Either inflate overload builds the view tree
 * and passes its root to bind, which looks up each id in order. bind constructs the object only
 * when all five are found; otherwise it throws a NullPointerException naming the first absent id.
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

public final class ContentPurchaseReturnListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvPurchaseReturnList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtPurchaseReturnSearch;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Only bind calls this, after every lookup has returned non-null, so all fields are set once and
   * are never null.
   */
  private ContentPurchaseReturnListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvPurchaseReturnList, @NonNull Spinner spnDateFilterType,
      @NonNull EditText txtFromDateTime, @NonNull EditText txtPurchaseReturnSearch,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.lvPurchaseReturnList = lvPurchaseReturnList;
    this.spnDateFilterType = spnDateFilterType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtPurchaseReturnSearch = txtPurchaseReturnSearch;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPurchaseReturnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation rather than by the inflater.
   */
  @NonNull
  public static ContentPurchaseReturnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_purchase_return_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported: with txtFromDateTime and txtToDateTime both
   * absent, the message names txtFromDateTime because it is checked first.
   */
  @NonNull
  public static ContentPurchaseReturnListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lvPurchaseReturnList;
      RecyclerView lvPurchaseReturnList = ViewBindings.findChildViewById(rootView, id);
      if (lvPurchaseReturnList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnSearch;
      EditText txtPurchaseReturnSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnSearch == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type ends in a ClassCastException
      // rather than the missing-view error.
      return new ContentPurchaseReturnListBinding((LinearLayout) rootView, lvPurchaseReturnList,
          spnDateFilterType, txtFromDateTime, txtPurchaseReturnSearch, txtToDateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
