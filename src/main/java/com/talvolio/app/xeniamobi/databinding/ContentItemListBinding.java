/*
 * Binds the item list layout: inflate creates content_item_list, and bind finds its four required
 * children, an image button, a button, a RecyclerView and a text field, under a LinearLayout root.
 * If any is missing, bind throws an exception naming it, so a returned binding always holds all
 * four views.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddNewItem;

  @NonNull
  public final Button btnLoadMore;

  @NonNull
  public final RecyclerView lvItemList;

  @NonNull
  public final EditText txtItemSearch;

  private ContentItemListBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageButton btnAddNewItem, @NonNull final Button btnLoadMore,
      @NonNull final RecyclerView lvItemList, @NonNull final EditText txtItemSearch) {
    this.rootView = rootView;
    this.btnAddNewItem = btnAddNewItem;
    this.btnLoadMore = btnLoadMore;
    this.lvItemList = lvItemList;
    this.txtItemSearch = txtItemSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the LinearLayout root itself, which bind needs;
    // attaching happens separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.content_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentItemListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, leaving that view's id in id so only
    // the first missing one is reported.
    missingId: {
      id = R.id.btnAddNewItem;
      // Typed as ImageButton; a view of another class under this id raises ClassCastException at
      // this assignment instead of the missing-view error.
      ImageButton btnAddNewItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewItem == null) {
        break missingId;
      }

      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.lvItemList;
      RecyclerView lvItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvItemList == null) {
        break missingId;
      }

      id = R.id.txtItemSearch;
      EditText txtItemSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSearch == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only after all four views were found and throws
      // ClassCastException if the bound tree has some other root type.
      return new ContentItemListBinding((LinearLayout) rootView, btnAddNewItem, btnLoadMore,
          lvItemList, txtItemSearch);
    }
    // Converts the id left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
