/*
 * Binds the content_add_category layout, rooted at a LinearLayout, to a holder with typed fields
 * for its cancel and save buttons, its list view and a MaterialEditText from the materialedittext
 * library. Both inflate overloads funnel into bind, which resolves the four children in
 * declaration order. It returns a holder only when all four are found, and otherwise throws naming
 * the first missing id. The holder keeps no other state, and its fields are final.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentAddCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCategoryCancel;

  @NonNull
  public final Button btnCategorySave;

  @NonNull
  public final ListView lvCategoryList;

  /**
   * The view with this id must be a MaterialEditText or a subclass; otherwise the assignment in
   * bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MaterialEditText txtCategoryName;

  private ContentAddCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCategoryCancel, @NonNull Button btnCategorySave,
      @NonNull ListView lvCategoryList, @NonNull MaterialEditText txtCategoryName) {
    this.rootView = rootView;
    this.btnCategoryCancel = btnCategoryCancel;
    this.btnCategorySave = btnCategorySave;
    this.lvCategoryList = lvCategoryList;
    this.txtCategoryName = txtCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment is left to the next step so the return
    // value is the layout's root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.content_add_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run cancel, save, list, then text field; with the save button and list both absent,
    // the message names btnCategorySave.
    missingId: {
      id = R.id.btnCategoryCancel;
      Button btnCategoryCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryCancel == null) {
        break missingId;
      }

      id = R.id.btnCategorySave;
      Button btnCategorySave = ViewBindings.findChildViewById(rootView, id);
      if (btnCategorySave == null) {
        break missingId;
      }

      id = R.id.lvCategoryList;
      ListView lvCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (lvCategoryList == null) {
        break missingId;
      }

      id = R.id.txtCategoryName;
      MaterialEditText txtCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryName == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, unlike the RelativeLayout roots of the other
      // bindings, or the cast throws.
      return new ContentAddCategoryBinding((LinearLayout) rootView, btnCategoryCancel,
          btnCategorySave, lvCategoryList, txtCategoryName);
    }
    // getResourceName turns the failing int id into its resource name, so the message reads as a
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
