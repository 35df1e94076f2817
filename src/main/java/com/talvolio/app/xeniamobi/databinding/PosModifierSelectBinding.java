/*
 * Maps the pos_modifier_select layout to typed fields: three Buttons, an EditText, two TextViews,
 * a RecyclerView and a nested RelativeLayout, all under a RelativeLayout root. inflate builds the
 * view tree from the layout and hands its root to bind. bind resolves the eight children by id in
 * a fixed order and constructs the binding only when every one is found. A missing child ends the
 * search, and bind throws a NullPointerException whose message gives the full resource name of
 * that id. The binding keeps no state beyond these final references.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class PosModifierSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnModifierAdd;

  @NonNull
  public final Button btnModifierClear;

  @NonNull
  public final Button btnModifierSave;

  /**
   * A child RelativeLayout found by id below the root, so it is a different object from rootView
   * even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout layEmptyView;

  /**
   * Returned as found; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView mLvModifiersList;

  /**
   * Typed as EditText so callers can read or change its text without a cast.
   */
  @NonNull
  public final EditText txtModifierText;

  @NonNull
  public final TextView txtModifierWarning;

  @NonNull
  public final TextView txtSelectModifier;

  private PosModifierSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnModifierAdd, @NonNull Button btnModifierClear,
      @NonNull Button btnModifierSave, @NonNull RelativeLayout layEmptyView,
      @NonNull RecyclerView mLvModifiersList, @NonNull EditText txtModifierText,
      @NonNull TextView txtModifierWarning, @NonNull TextView txtSelectModifier) {
    this.rootView = rootView;
    this.btnModifierAdd = btnModifierAdd;
    this.btnModifierClear = btnModifierClear;
    this.btnModifierSave = btnModifierSave;
    this.layEmptyView = layEmptyView;
    this.mLvModifiersList = mLvModifiersList;
    this.txtModifierText = txtModifierText;
    this.txtModifierWarning = txtModifierWarning;
    this.txtSelectModifier = txtSelectModifier;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosModifierSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned view is not added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosModifierSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the result the layout's top view; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.pos_modifier_select, parent, false);
    // The parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosModifierSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup below writes id first, so a break exits with id naming the view that came back
    // null.
    missingId: {
      id = R.id.btnModifierAdd;
      Button btnModifierAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnModifierAdd == null) {
        break missingId;
      }

      id = R.id.btnModifierClear;
      Button btnModifierClear = ViewBindings.findChildViewById(rootView, id);
      if (btnModifierClear == null) {
        break missingId;
      }

      id = R.id.btnModifierSave;
      Button btnModifierSave = ViewBindings.findChildViewById(rootView, id);
      if (btnModifierSave == null) {
        break missingId;
      }

      id = R.id.layEmptyView;
      RelativeLayout layEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyView == null) {
        break missingId;
      }

      id = R.id.mLvModifiersList;
      RecyclerView mLvModifiersList = ViewBindings.findChildViewById(rootView, id);
      if (mLvModifiersList == null) {
        break missingId;
      }

      id = R.id.txtModifierText;
      EditText txtModifierText = ViewBindings.findChildViewById(rootView, id);
      if (txtModifierText == null) {
        break missingId;
      }

      id = R.id.txtModifierWarning;
      TextView txtModifierWarning = ViewBindings.findChildViewById(rootView, id);
      if (txtModifierWarning == null) {
        break missingId;
      }

      id = R.id.txtSelectModifier;
      TextView txtSelectModifier = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectModifier == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which works only when the layout's top view is one.
      return new PosModifierSelectBinding((RelativeLayout) rootView, btnModifierAdd,
          btnModifierClear, btnModifierSave, layEmptyView, mLvModifiersList, txtModifierText,
          txtModifierWarning, txtSelectModifier);
    }
    // For example, if the three Buttons are found but layEmptyView is not, the exception names
    // R.id.layEmptyView and the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
