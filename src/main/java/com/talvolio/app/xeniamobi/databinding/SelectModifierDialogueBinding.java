/*
 * Wraps the select_modifier_dialogue view tree, a RelativeLayout root with two buttons, an
 * empty-state container, a RecyclerView and two text views. inflate builds the tree from
 * R.layout.select_modifier_dialogue and hands it to bind. bind resolves the six required ids in
 * declaration order and constructs the binding only after all of them are found. The first absent
 * id is reported by name in a NullPointerException, so a returned binding has all six fields set.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class SelectModifierDialogueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnModifierAdd;

  @NonNull
  public final Button btnModifierSave;

  @NonNull
  public final RelativeLayout layEmptyView;

  /**
   * Only the view is bound here. No adapter or layout manager is attached, so the caller must
   * supply both before the list shows anything.
   */
  @NonNull
  public final RecyclerView mLvModifiersList;

  @NonNull
  public final TextView txtModifierWarning;

  @NonNull
  public final TextView txtSelectModifier;

  /**
   * Reachable only through bind, which guarantees every argument is non-null.
   */
  private SelectModifierDialogueBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnModifierAdd, @NonNull Button btnModifierSave,
      @NonNull RelativeLayout layEmptyView, @NonNull RecyclerView mLvModifiersList,
      @NonNull TextView txtModifierWarning, @NonNull TextView txtSelectModifier) {
    this.rootView = rootView;
    this.btnModifierAdd = btnModifierAdd;
    this.btnModifierSave = btnModifierSave;
    this.layEmptyView = layEmptyView;
    this.mLvModifiersList = mLvModifiersList;
    this.txtModifierWarning = txtModifierWarning;
    this.txtSelectModifier = txtSelectModifier;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectModifierDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectModifierDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. When attachToParent is true, the root is added
    // manually below, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.select_modifier_dialogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectModifierDialogueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored in id before its lookup so the error path can report it. Order matters:
      // a missing btnModifierAdd is reported even if later ids are also absent.
      id = R.id.btnModifierAdd;
      Button btnModifierAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnModifierAdd == null) {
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

      // The root is cast to RelativeLayout only after all six children are found; a different root
      // type throws ClassCastException here.
      return new SelectModifierDialogueBinding((RelativeLayout) rootView, btnModifierAdd,
          btnModifierSave, layEmptyView, mLvModifiersList, txtModifierWarning, txtSelectModifier);
    }
    // Converts the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
