/*
 * Binds the content_sale_return_list layout, whose root is a LinearLayout, to six typed fields.
 * inflate builds the view tree and passes its root to bind. bind finds each required child by id
 * in a fixed order and calls the private constructor only when all six were found; otherwise it
 * throws a NullPointerException naming the first absent id. Once an instance exists, the fields
 * and getRoot refer to views of one tree and are never reassigned.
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

public final class ContentSaleReturnListBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to LinearLayout. Callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvSaleReturnList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final Spinner spnReturnTypes;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtSaleReturnSearch;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Only bind calls this, after every lookup has succeeded, so every field it sets is non-null.
   */
  private ContentSaleReturnListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvSaleReturnList, @NonNull Spinner spnDateFilterType,
      @NonNull Spinner spnReturnTypes, @NonNull EditText txtFromDateTime,
      @NonNull EditText txtSaleReturnSearch, @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.lvSaleReturnList = lvSaleReturnList;
    this.spnDateFilterType = spnDateFilterType;
    this.spnReturnTypes = spnReturnTypes;
    this.txtFromDateTime = txtFromDateTime;
    this.txtSaleReturnSearch = txtSaleReturnSearch;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSaleReturnListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root's layout_ attributes have no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSaleReturnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so that inflate returns the layout's own root. Attaching is
    // then done by hand, and this requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_sale_return_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSaleReturnListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first view not found. For
    // example, if txtSaleReturnSearch is missing, the lookups for lvSaleReturnList through
    // txtFromDateTime have succeeded and the message names txtSaleReturnSearch.
    missingId: {
      id = R.id.lvSaleReturnList;
      // The generic result is cast to RecyclerView here. A view with this id but of another class
      // throws ClassCastException instead of taking the missing-id path.
      RecyclerView lvSaleReturnList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleReturnList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.spnReturnTypes;
      Spinner spnReturnTypes = ViewBindings.findChildViewById(rootView, id);
      if (spnReturnTypes == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnSearch;
      EditText txtSaleReturnSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnSearch == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root.
      return new ContentSaleReturnListBinding((LinearLayout) rootView, lvSaleReturnList,
          spnDateFilterType, spnReturnTypes, txtFromDateTime, txtSaleReturnSearch, txtToDateTime);
    }
    // The id is converted to its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
