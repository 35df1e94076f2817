/*
 * Gives typed access to the qr_code_dialogue layout, a RelativeLayout root with a CardView, an
 * ImageView and three TextViews. Both inflate overloads build the layout and then call bind. bind
 * looks the five views up by id in order and returns a binding only when all are found. Otherwise
 * it throws a NullPointerException with the resource name of the first missing id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class QrCodeDialogueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a TextView, not a Button; bind looks it up with TextView as the target type.
   */
  @NonNull
  public final TextView CloseButton;

  @NonNull
  public final ImageView UPIScanImage;

  /**
   * R.id.cvMaster is also bound by MasterCustomListBinding; each binding searches only below its
   * own root, so the two never clash.
   */
  @NonNull
  public final CardView cvMaster;

  @NonNull
  public final TextView txtUPIAmountValue;

  @NonNull
  public final TextView txtUPIidValue;

  private QrCodeDialogueBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView CloseButton, @NonNull ImageView UPIScanImage, @NonNull CardView cvMaster,
      @NonNull TextView txtUPIAmountValue, @NonNull TextView txtUPIidValue) {
    this.rootView = rootView;
    this.CloseButton = CloseButton;
    this.UPIScanImage = UPIScanImage;
    this.cvMaster = cvMaster;
    this.txtUPIAmountValue = txtUPIAmountValue;
    this.txtUPIidValue = txtUPIidValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the root to a view
    // group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's top view; the parent is used only for layout
    // params.
    View root = inflater.inflate(R.layout.qr_code_dialogue, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeDialogueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order of the fields, with id updated before each one, so the reported id
    // is the first view in this order that is missing.
    missingId: {
      id = R.id.CloseButton;
      TextView CloseButton = ViewBindings.findChildViewById(rootView, id);
      if (CloseButton == null) {
        break missingId;
      }

      id = R.id.UPIScanImage;
      ImageView UPIScanImage = ViewBindings.findChildViewById(rootView, id);
      if (UPIScanImage == null) {
        break missingId;
      }

      id = R.id.cvMaster;
      CardView cvMaster = ViewBindings.findChildViewById(rootView, id);
      if (cvMaster == null) {
        break missingId;
      }

      id = R.id.txtUPIAmountValue;
      TextView txtUPIAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (txtUPIAmountValue == null) {
        break missingId;
      }

      id = R.id.txtUPIidValue;
      TextView txtUPIidValue = ViewBindings.findChildViewById(rootView, id);
      if (txtUPIidValue == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; any other root type throws ClassCastException at this cast.
      return new QrCodeDialogueBinding((RelativeLayout) rootView, CloseButton, UPIScanImage,
          cvMaster, txtUPIAmountValue, txtUPIidValue);
    }
    // For example, if CloseButton and UPIScanImage are found but cvMaster is not, id is
    // R.id.cvMaster, and the last two lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
