/*
 * Binds the four views of the content_add_modifiers layout (two buttons, a RecyclerView and a
 * MaterialEditText) under a LinearLayout root. inflate builds the tree and calls bind, or callers
 * call bind on a tree they already have. bind checks each id in order and throws
 * NullPointerException naming the first missing one, so a constructed binding always holds four
 * non-null views.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentAddModifiersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnModifierCancel;

  @NonNull
  public final Button btnModifierSave;

  @NonNull
  public final RecyclerView mLvModifiersList;

  @NonNull
  public final MaterialEditText txtModifierName;

  private ContentAddModifiersBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnModifierCancel, @NonNull Button btnModifierSave,
      @NonNull RecyclerView mLvModifiersList, @NonNull MaterialEditText txtModifierName) {
    this.rootView = rootView;
    this.btnModifierCancel = btnModifierCancel;
    this.btnModifierSave = btnModifierSave;
    this.mLvModifiersList = mLvModifiersList;
    this.txtModifierName = txtModifierName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the new root comes back rather than the parent; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.content_add_modifiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddModifiersBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps to the throw below with id still set to the view that was not found.
    missingId: {
      id = R.id.btnModifierCancel;
      Button btnModifierCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnModifierCancel == null) {
        break missingId;
      }

      id = R.id.btnModifierSave;
      Button btnModifierSave = ViewBindings.findChildViewById(rootView, id);
      if (btnModifierSave == null) {
        break missingId;
      }

      id = R.id.mLvModifiersList;
      RecyclerView mLvModifiersList = ViewBindings.findChildViewById(rootView, id);
      if (mLvModifiersList == null) {
        break missingId;
      }

      id = R.id.txtModifierName;
      MaterialEditText txtModifierName = ViewBindings.findChildViewById(rootView, id);
      if (txtModifierName == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the root is of another type, even
      // when all four ids are present.
      return new ContentAddModifiersBinding((LinearLayout) rootView, btnModifierCancel,
          btnModifierSave, mLvModifiersList, txtModifierName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
