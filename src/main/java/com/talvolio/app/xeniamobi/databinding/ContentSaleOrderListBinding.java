/*
 * Holds typed references to the views of the sale order list layout: a LinearLayout root, one
 * RecyclerView, two spinners and three text fields. Callers either inflate content_sale_order_list
 * through one of the inflate methods or pass an already inflated view to bind, and both paths end
 * in bind. bind looks each child up by id in a fixed order and builds the binding only when all
 * six are found. Otherwise it throws, naming the first id that was missing. Every field is final,
 * so a binding keeps the views found at bind time.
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

public final class ContentSaleOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvSaleOrderList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnOrderStatus;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtSaleOrderSearch;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private, so only bind creates instances, and bind passes a non-null view for every field.
   */
  private ContentSaleOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvSaleOrderList, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnOrderStatus, @NonNull EditText txtFromDateTime,
      @NonNull EditText txtSaleOrderSearch, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.lvSaleOrderList = lvSaleOrderList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnOrderStatus = spnOrderStatus;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSaleOrderSearch = txtSaleOrderSearch;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSaleOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container to derive the root's layout
    // parameters from, and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it would return the parent
    // instead of the layout root. The parent is still passed so the root gets layout parameters
    // suited to it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.content_sale_order_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSaleOrderListBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found. For example, if spnOrderStatus is absent, id holds R.id.spnOrderStatus and the three
    // text fields are never looked up.
    missingId: {
      id = R.id.lvSaleOrderList;
      RecyclerView lvSaleOrderList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleOrderList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnOrderStatus;
      Spinner spnOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (spnOrderStatus == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderSearch;
      EditText txtSaleOrderSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderSearch == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ContentSaleOrderListBinding((LinearLayout) rootView, lvSaleOrderList,
          spnDateFilterType, spnOrderStatus, txtFromDateTime, txtSaleOrderSearch, txtToDateTime);
    }
    // getResourceName turns the numeric id into its package:type/name string so the message shows
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
