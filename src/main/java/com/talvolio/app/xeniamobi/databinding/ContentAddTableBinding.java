/*
 * Binds the content_add_table layout. inflate builds the view tree, and bind finds a save Button,
 * two RadioButtons, a Spinner and two MaterialEditText fields under its root, then passes them
 * with the LinearLayout root to the private constructor. A binding exists only when all six
 * lookups succeed, so its public fields are never null; otherwise bind throws a
 * NullPointerException naming the first id not found.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentAddTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RadioButton rbAC;

  @NonNull
  public final RadioButton rbNonAC;

  @NonNull
  public final Spinner spnPriceList;

  @NonNull
  public final MaterialEditText txtTableChairCount;

  @NonNull
  public final MaterialEditText txtTableName;

  private ContentAddTableBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull RadioButton rbAC, @NonNull RadioButton rbNonAC, @NonNull Spinner spnPriceList,
      @NonNull MaterialEditText txtTableChairCount, @NonNull MaterialEditText txtTableName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.rbAC = rbAC;
    this.rbNonAC = rbNonAC;
    this.spnPriceList = spnPriceList;
    this.txtTableChairCount = txtTableChairCount;
    this.txtTableName = txtTableName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddTableBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, with no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below so that
    // the root, not the parent, is bound.
    View root = inflater.inflate(R.layout.content_add_table, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddTableBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The two radio buttons are looked up separately; nothing here checks that they share a
      // group or which one is checked.
      id = R.id.rbAC;
      RadioButton rbAC = ViewBindings.findChildViewById(rootView, id);
      if (rbAC == null) {
        break missingId;
      }

      id = R.id.rbNonAC;
      RadioButton rbNonAC = ViewBindings.findChildViewById(rootView, id);
      if (rbNonAC == null) {
        break missingId;
      }

      id = R.id.spnPriceList;
      Spinner spnPriceList = ViewBindings.findChildViewById(rootView, id);
      if (spnPriceList == null) {
        break missingId;
      }

      id = R.id.txtTableChairCount;
      MaterialEditText txtTableChairCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTableChairCount == null) {
        break missingId;
      }

      id = R.id.txtTableName;
      MaterialEditText txtTableName = ViewBindings.findChildViewById(rootView, id);
      if (txtTableName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ContentAddTableBinding((LinearLayout) rootView, btnSave, rbAC, rbNonAC,
          spnPriceList, txtTableChairCount, txtTableName);
    }
    // id holds the lookup that failed; with spnPriceList absent, for example, it is
    // R.id.spnPriceList and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
