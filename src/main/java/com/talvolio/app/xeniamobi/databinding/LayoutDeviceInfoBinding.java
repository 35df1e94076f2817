/*
 * Holds direct references to the views of the device information layout so callers look each one
 * up only once. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated tree to bind, and both paths end in bind. bind resolves eight child views by
 * id and builds the holder. If any required view is absent bind throws instead of returning a
 * partial holder, so every public field is non-null once construction succeeds.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayoutDeviceInfoBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts the passed root to LinearLayout, so a layout whose
   * top element is another view class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final RelativeLayout layDeviceInfoFooter;

  @NonNull
  public final TextView layLicenceExpiredTitle;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtDeviceId;

  @NonNull
  public final TextView txtLicenceKey;

  @NonNull
  public final TextView txtLicenceNumber;

  @NonNull
  public final TextView txtLicenceValidity;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull RelativeLayout layDeviceInfoFooter, @NonNull TextView layLicenceExpiredTitle,
      @NonNull TextView txtCompanyName, @NonNull TextView txtDeviceId,
      @NonNull TextView txtLicenceKey, @NonNull TextView txtLicenceNumber,
      @NonNull TextView txtLicenceValidity) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.layDeviceInfoFooter = layDeviceInfoFooter;
    this.layLicenceExpiredTitle = layLicenceExpiredTitle;
    this.txtCompanyName = txtCompanyName;
    this.txtDeviceId = txtDeviceId;
    this.txtLicenceKey = txtLicenceKey;
    this.txtLicenceNumber = txtLicenceNumber;
    this.txtLicenceValidity = txtLicenceValidity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes produce no layout
    // parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root from its
    // attributes. Attaching is always left false here and done by addView below, which means a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the exception names only
      // the first. For example, with both btnClose and txtDeviceId missing, the message reports
      // btnClose.
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layDeviceInfoFooter;
      RelativeLayout layDeviceInfoFooter = ViewBindings.findChildViewById(rootView, id);
      if (layDeviceInfoFooter == null) {
        break missingId;
      }

      id = R.id.layLicenceExpiredTitle;
      TextView layLicenceExpiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (layLicenceExpiredTitle == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      TextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txtDeviceId;
      TextView txtDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceId == null) {
        break missingId;
      }

      id = R.id.txtLicenceKey;
      TextView txtLicenceKey = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenceKey == null) {
        break missingId;
      }

      id = R.id.txtLicenceNumber;
      TextView txtLicenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenceNumber == null) {
        break missingId;
      }

      id = R.id.txtLicenceValidity;
      TextView txtLicenceValidity = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenceValidity == null) {
        break missingId;
      }

      return new LayoutDeviceInfoBinding((LinearLayout) rootView, btnClose, layDeviceInfoFooter,
          layLicenceExpiredTitle, txtCompanyName, txtDeviceId, txtLicenceKey, txtLicenceNumber,
          txtLicenceValidity);
    }
    // Turns the numeric id left by the break into its resource name, so the message reads in
    // package:type/entry form rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
