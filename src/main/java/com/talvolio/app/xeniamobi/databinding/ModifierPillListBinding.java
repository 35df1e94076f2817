/*
 * Binds the modifier_pill_list layout, a RelativeLayout root with an ImageView and a TextView
 * beneath it. bind finds the two child views by id and returns a binding, or throws a
 * NullPointerException naming the first id it cannot find. The root is exposed twice, through
 * getRoot and as layMainView, and both refer to the same object.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ModifierPillListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgItemDelete;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout layMainView;

  @NonNull
  public final TextView txtModifierName;

  private ModifierPillListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItemDelete,
      @NonNull RelativeLayout layMainView, @NonNull TextView txtModifierName) {
    this.rootView = rootView;
    this.imgItemDelete = imgItemDelete;
    this.layMainView = layMainView;
    this.txtModifierName = txtModifierName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifierPillListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifierPillListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's top view; the parent, if given, only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.modifier_pill_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifierPillListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgItemDelete;
      ImageView imgItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgItemDelete == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, since findChildViewById searches only
      // below the view it is given and would never return the root. No null check is needed here.
      RelativeLayout layMainView = (RelativeLayout) rootView;

      id = R.id.txtModifierName;
      TextView txtModifierName = ViewBindings.findChildViewById(rootView, id);
      if (txtModifierName == null) {
        break missingId;
      }

      // rootView fills both the rootView and layMainView arguments.
      return new ModifierPillListBinding((RelativeLayout) rootView, imgItemDelete, layMainView,
          txtModifierName);
    }
    // For example, if imgItemDelete is found but txtModifierName is not, id is
    // R.id.txtModifierName when the exception message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
