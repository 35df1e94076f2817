/*
 * Wraps the barcode_format_warning layout so callers reach its OK text view, warning image and
 * card view through typed fields instead of lookups by id. Both inflate overloads build the view
 * tree and pass it to bind, which finds the three children, checks each one and builds the holder.
 * bind can also be called directly on a tree inflated elsewhere. All fields are final and set once
 * in the private constructor.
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

public final class BarcodeFormatWarningBinding implements ViewBinding {
  /**
   * Root handed to bind and returned by getRoot, so this is the view a caller attaches or sets as
   * content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView OkBtn;

  @NonNull
  public final ImageView WarningImage;

  @NonNull
  public final CardView layItemBillingHeader;

  private BarcodeFormatWarningBinding(@NonNull RelativeLayout rootView, @NonNull TextView OkBtn,
      @NonNull ImageView WarningImage, @NonNull CardView layItemBillingHeader) {
    this.rootView = rootView;
    this.OkBtn = OkBtn;
    this.WarningImage = WarningImage;
    this.layItemBillingHeader = layItemBillingHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeFormatWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root without layout params from any parent and detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeFormatWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachment is done by
    // hand so the returned root is the layout's own root rather than the parent; parent must be
    // non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.barcode_format_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeFormatWarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.OkBtn;
      TextView OkBtn = ViewBindings.findChildViewById(rootView, id);
      if (OkBtn == null) {
        break missingId;
      }

      id = R.id.WarningImage;
      ImageView WarningImage = ViewBindings.findChildViewById(rootView, id);
      if (WarningImage == null) {
        break missingId;
      }

      id = R.id.layItemBillingHeader;
      CardView layItemBillingHeader = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingHeader == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout; any other root throws ClassCastException
      // here.
      return new BarcodeFormatWarningBinding((RelativeLayout) rootView, OkBtn, WarningImage,
          layItemBillingHeader);
    }
    // Reached only through a break, so id holds the first id not found: with OkBtn present and
    // WarningImage absent, the message names WarningImage's resource and layItemBillingHeader is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
