/*
 * Holds the four child views of the content_route_view layout in typed fields, so callers reach
 * them without id lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind resolves every child before the private constructor runs, so a built object never holds a
 * null view.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Instances never change after creation: every field is final and set once by the private
 * constructor, which only bind calls.
 */
public final class ContentRouteViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLoadMore;

  @NonNull
  public final RecyclerView lvCustomerList;

  @NonNull
  public final Spinner spnAreas;

  @NonNull
  public final EditText txtCustomerSearch;

  private ContentRouteViewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLoadMore,
      @NonNull RecyclerView lvCustomerList, @NonNull Spinner spnAreas,
      @NonNull EditText txtCustomerSearch) {
    this.rootView = rootView;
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
  public static ContentRouteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRouteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params, but attaching
    // happens by hand below; when attachToParent is true the parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.content_route_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRouteViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.lvCustomerList;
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

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new ContentRouteViewBinding((RelativeLayout) rootView, btnLoadMore, lvCustomerList,
          spnAreas, txtCustomerSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
