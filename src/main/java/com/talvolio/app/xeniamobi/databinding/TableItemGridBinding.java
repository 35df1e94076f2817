/*
 * Binds the table_item_grid layout, a RelativeLayout root holding an image and a name label, to
 * typed fields. inflate builds the tree, and bind resolves the children or throws naming the first
 * missing id.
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

public final class TableItemGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTable;

  /**
   * This is the same object that getRoot returns, because bind assigns the root itself here rather
   * than looking up a child.
   */
  @NonNull
  public final RelativeLayout layTableGrid;

  @NonNull
  public final TextView txtTableName;

  private TableItemGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgTable,
      @NonNull RelativeLayout layTableGrid, @NonNull TextView txtTableName) {
    this.rootView = rootView;
    this.imgTable = imgTable;
    this.layTableGrid = layTableGrid;
    this.txtTableName = txtTableName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.table_item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableItemGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgTable;
      ImageView imgTable = ViewBindings.findChildViewById(rootView, id);
      if (imgTable == null) {
        break missingId;
      }

      // The root is the layTableGrid view, so no lookup is needed. This cast runs before
      // txtTableName is checked, so a root that is not a RelativeLayout throws ClassCastException
      // even if that child is also missing.
      RelativeLayout layTableGrid = (RelativeLayout) rootView;

      id = R.id.txtTableName;
      TextView txtTableName = ViewBindings.findChildViewById(rootView, id);
      if (txtTableName == null) {
        break missingId;
      }

      return new TableItemGridBinding((RelativeLayout) rootView, imgTable, layTableGrid,
          txtTableName);
    }
    // id holds whichever of imgTable or txtTableName was assigned last before the break, which is
    // the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
