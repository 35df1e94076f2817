/*
 * Binds the three required views of content_fragment_select_product, all under a LinearLayout
 * root: a search EditText, a RecyclerView and a TabLayout. Both inflate overloads end in bind,
 * which looks up each id in turn and throws NullPointerException with the resource name of the
 * first one missing.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;

public final class ContentFragmentSelectProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editProductSearch;

  @NonNull
  public final RecyclerView lvProducts;

  @NonNull
  public final TabLayout tabCategory;

  private ContentFragmentSelectProductBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editProductSearch, @NonNull RecyclerView lvProducts,
      @NonNull TabLayout tabCategory) {
    this.rootView = rootView;
    this.editProductSearch = editProductSearch;
    this.lvProducts = lvProducts;
    this.tabCategory = tabCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFragmentSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFragmentSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. The addView below does the attaching, so that bind
    // receives the root rather than parent. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.content_fragment_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFragmentSelectProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it holds the id of the missing view. If
    // lvProducts and tabCategory were both absent, only lvProducts would be reported.
    missingId: {
      id = R.id.editProductSearch;
      EditText editProductSearch = ViewBindings.findChildViewById(rootView, id);
      if (editProductSearch == null) {
        break missingId;
      }

      id = R.id.lvProducts;
      RecyclerView lvProducts = ViewBindings.findChildViewById(rootView, id);
      if (lvProducts == null) {
        break missingId;
      }

      id = R.id.tabCategory;
      TabLayout tabCategory = ViewBindings.findChildViewById(rootView, id);
      if (tabCategory == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ContentFragmentSelectProductBinding((LinearLayout) rootView, editProductSearch,
          lvProducts, tabCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
