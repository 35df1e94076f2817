/*
 * Binds the purchase list layout, whose root is a LinearLayout, to five typed fields: a
 * RecyclerView, a date-filter Spinner and three EditTexts. inflate builds the tree, and bind
 * resolves each child by ID in order, throwing NullPointerException with the resource name of the
 * first one missing, so a returned instance has every field set.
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

public final class ContentPurchaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvPurchaseList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtPurchaseSearch;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Reachable only from bind, which calls it only after all five lookups have returned non-null
   * views.
   */
  private ContentPurchaseListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvPurchaseList, @NonNull Spinner spnDateFilterType,
      @NonNull EditText txtFromDateTime, @NonNull EditText txtPurchaseSearch,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.lvPurchaseList = lvPurchaseList;
    this.spnDateFilterType = spnDateFilterType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtPurchaseSearch = txtPurchaseSearch;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPurchaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPurchaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.content_purchase_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPurchaseListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first failing lookup breaks out of this block with id naming that view, so the order of
    // the lookups decides which ID is reported when several are absent.
    missingId: {
      id = R.id.lvPurchaseList;
      RecyclerView lvPurchaseList = ViewBindings.findChildViewById(rootView, id);
      if (lvPurchaseList == null) {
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

      id = R.id.txtPurchaseSearch;
      EditText txtPurchaseSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseSearch == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class gives
      // ClassCastException, not the missing-ID error.
      return new ContentPurchaseListBinding((LinearLayout) rootView, lvPurchaseList,
          spnDateFilterType, txtFromDateTime, txtPurchaseSearch, txtToDateTime);
    }
    // Only reached through a break; for example, when txtPurchaseSearch alone is absent, the
    // message ends in id/txtPurchaseSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
