/*
 * Gives typed access to the six child views of the content_sale_list layout: one RecyclerView, two
 * Spinners and three EditTexts under a LinearLayout root. Both inflate overloads inflate the same
 * layout and hand the root to bind. bind looks up every child and only then calls the private
 * constructor, so either all fields are set together or the call fails with an exception.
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

public final class ContentSaleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvSaleList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnOrderStatus;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtSaleSearch;

  @NonNull
  public final EditText txtToDateTime;

  private ContentSaleListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvSaleList, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnOrderStatus, @NonNull EditText txtFromDateTime,
      @NonNull EditText txtSaleSearch, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.lvSaleList = lvSaleList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnOrderStatus = spnOrderStatus;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSaleSearch = txtSaleSearch;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSaleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller adds
    // getRoot() to a container itself when needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with addView only after
    // inflation, and only when the flag is true.
    View root = inflater.inflate(R.layout.content_sale_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSaleListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.lvSaleList;
      // findChildViewById returns null rather than throwing when no descendant has the id, which
      // is what lets each check below divert to the error path.
      RecyclerView lvSaleList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleList == null) {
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
      // Lookups run in this fixed order, so if both txtFromDateTime and txtToDateTime are absent,
      // id still holds R.id.txtFromDateTime when the block is left, and that name is reported.
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtSaleSearch;
      EditText txtSaleSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleSearch == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      return new ContentSaleListBinding((LinearLayout) rootView, lvSaleList, spnDateFilterType,
          spnOrderStatus, txtFromDateTime, txtSaleSearch, txtToDateTime);
    }
    // Reached only through a break, with id set to the child that was not found; getResourceName
    // turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
