/*
 * Binds the content_kot_list layout, whose root is a LinearLayout, to typed fields: a
 * SwipeRefreshLayout, a RecyclerView, an empty-state layout, three spinners and a search text
 * field. Either inflate leads to bind, which looks up each child by ID in a fixed order, then
 * calls the private constructor. A missing child aborts bind with a NullPointerException that
 * names its ID, so every field of a returned instance is set.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentKotListBinding implements ViewBinding {
  /**
   * The root that bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout SwipeRefresh;

  @NonNull
  public final RelativeLayout layEmptyView;

  @NonNull
  public final RecyclerView lvKotList;

  @NonNull
  public final Spinner spnDiningType;

  @NonNull
  public final Spinner spnTables;

  @NonNull
  public final Spinner spnWaiters;

  @NonNull
  public final EditText txtSaleSearch;

  /**
   * Private, so only bind, after its null checks, can create an instance.
   */
  private ContentKotListBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout SwipeRefresh, @NonNull RelativeLayout layEmptyView,
      @NonNull RecyclerView lvKotList, @NonNull Spinner spnDiningType, @NonNull Spinner spnTables,
      @NonNull Spinner spnWaiters, @NonNull EditText txtSaleSearch) {
    this.rootView = rootView;
    this.SwipeRefresh = SwipeRefresh;
    this.layEmptyView = layEmptyView;
    this.lvKotList = lvKotList;
    this.spnDiningType = spnDiningType;
    this.spnTables = spnTables;
    this.spnWaiters = spnWaiters;
    this.txtSaleSearch = txtSaleSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentKotListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentKotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching the view; a non-null parent only lends
    // layout parameters.
    View root = inflater.inflate(R.layout.content_kot_list, parent, false);
    // Attaching manually needs a non-null parent; a true flag with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentKotListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks to the shared error code after this block. Only when all seven
    // children are found does control reach the return.
    missingId: {
      id = R.id.SwipeRefresh;
      SwipeRefreshLayout SwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (SwipeRefresh == null) {
        break missingId;
      }

      id = R.id.layEmptyView;
      RelativeLayout layEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyView == null) {
        break missingId;
      }

      id = R.id.lvKotList;
      RecyclerView lvKotList = ViewBindings.findChildViewById(rootView, id);
      if (lvKotList == null) {
        break missingId;
      }

      id = R.id.spnDiningType;
      Spinner spnDiningType = ViewBindings.findChildViewById(rootView, id);
      if (spnDiningType == null) {
        break missingId;
      }

      id = R.id.spnTables;
      Spinner spnTables = ViewBindings.findChildViewById(rootView, id);
      if (spnTables == null) {
        break missingId;
      }

      id = R.id.spnWaiters;
      Spinner spnWaiters = ViewBindings.findChildViewById(rootView, id);
      if (spnWaiters == null) {
        break missingId;
      }

      id = R.id.txtSaleSearch;
      EditText txtSaleSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleSearch == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ContentKotListBinding((LinearLayout) rootView, SwipeRefresh, layEmptyView,
          lvKotList, spnDiningType, spnTables, spnWaiters, txtSaleSearch);
    }
    // id still holds the ID whose lookup failed. If both SwipeRefresh and lvKotList are missing,
    // only SwipeRefresh is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
