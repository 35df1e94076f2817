/*
 * Binds the dining bubble item layout: inflate loads R.layout.dinning_bubble_adapter and passes
 * its root to bind. bind finds an ImageView, a CardView and a TextView under the RelativeLayout
 * root and builds the binding only when all three are present.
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

public final class DinningBubbleAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDining;

  @NonNull
  public final CardView itemListData;

  @NonNull
  public final TextView lblTableName;

  /**
   * Private; instances come only from bind, so the three public fields are never null once the
   * object exists.
   */
  private DinningBubbleAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDining, @NonNull CardView itemListData, @NonNull TextView lblTableName) {
    this.rootView = rootView;
    this.imgDining = imgDining;
    this.itemListData = itemListData;
    this.lblTableName = lblTableName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DinningBubbleAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DinningBubbleAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the layout root rather than parent reaches
    // bind; the explicit attach that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.dinning_bubble_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DinningBubbleAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order image, card, label, and the first null breaks out with id still set
    // to that view's id. A layout lacking both the card and the label therefore reports only the
    // card.
    missingId: {
      id = R.id.imgDining;
      ImageView imgDining = ViewBindings.findChildViewById(rootView, id);
      if (imgDining == null) {
        break missingId;
      }

      id = R.id.itemListData;
      CardView itemListData = ViewBindings.findChildViewById(rootView, id);
      if (itemListData == null) {
        break missingId;
      }

      id = R.id.lblTableName;
      TextView lblTableName = ViewBindings.findChildViewById(rootView, id);
      if (lblTableName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new DinningBubbleAdapterBinding((RelativeLayout) rootView, imgDining, itemListData,
          lblTableName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
