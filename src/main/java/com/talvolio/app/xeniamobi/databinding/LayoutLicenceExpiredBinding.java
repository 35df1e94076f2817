/*
 * Binds the licence expired layout to typed fields by looking up thirteen child views once and
 * keeping them on an immutable holder: three images, two buttons, one LinearLayout and seven text
 * views. Both inflate overloads funnel into bind, which is also the entry point for a view tree
 * inflated elsewhere. bind either returns a holder whose fields are all non-null or throws, naming
 * the first child id it could not find.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayoutLicenceExpiredBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object passed to bind, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named exactly as its id, R.id.CallImage, including the leading capital.
   */
  @NonNull
  public final ImageView CallImage;

  @NonNull
  public final ImageView WhatsappImage;

  @NonNull
  public final Button btnLicenceAlreadyPaid;

  @NonNull
  public final Button btnLicenceSubscribe;

  @NonNull
  public final ImageView imgClose;

  /**
   * Typed as LinearLayout, so a view with this id of another class makes bind fail with a
   * ClassCastException at the assignment, not with the missing-view error.
   */
  @NonNull
  public final LinearLayout layLicenceExpiredFooter;

  @NonNull
  public final TextView layLicenceExpiredTitle;

  @NonNull
  public final TextView lblMessage;

  @NonNull
  public final TextView lblSupportInfo;

  @NonNull
  public final TextView txtCompanyCountry;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtDeviceId;

  @NonNull
  public final TextView txtLicenceNumber;

  /**
   * Only bind calls this, after checking all thirteen views, so the constructor does no checks of
   * its own.
   */
  private LayoutLicenceExpiredBinding(@NonNull LinearLayout rootView, @NonNull ImageView CallImage,
      @NonNull ImageView WhatsappImage, @NonNull Button btnLicenceAlreadyPaid,
      @NonNull Button btnLicenceSubscribe, @NonNull ImageView imgClose,
      @NonNull LinearLayout layLicenceExpiredFooter, @NonNull TextView layLicenceExpiredTitle,
      @NonNull TextView lblMessage, @NonNull TextView lblSupportInfo,
      @NonNull TextView txtCompanyCountry, @NonNull TextView txtCompanyName,
      @NonNull TextView txtDeviceId, @NonNull TextView txtLicenceNumber) {
    this.rootView = rootView;
    this.CallImage = CallImage;
    this.WhatsappImage = WhatsappImage;
    this.btnLicenceAlreadyPaid = btnLicenceAlreadyPaid;
    this.btnLicenceSubscribe = btnLicenceSubscribe;
    this.imgClose = imgClose;
    this.layLicenceExpiredFooter = layLicenceExpiredFooter;
    this.layLicenceExpiredTitle = layLicenceExpiredTitle;
    this.lblMessage = lblMessage;
    this.lblSupportInfo = lblSupportInfo;
    this.txtCompanyCountry = txtCompanyCountry;
    this.txtCompanyName = txtCompanyName;
    this.txtDeviceId = txtDeviceId;
    this.txtLicenceNumber = txtLicenceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLicenceExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for when no container is at hand. The returned root is left unattached, and its
    // root layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLicenceExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater derive layout
    // parameters from the parent without adding the view. The addView call then attaches it, which
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_licence_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLicenceExpiredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.CallImage;
      // findChildViewById searches below rootView, so an id carried by rootView itself would not
      // satisfy any of these lookups.
      ImageView CallImage = ViewBindings.findChildViewById(rootView, id);
      if (CallImage == null) {
        break missingId;
      }

      id = R.id.WhatsappImage;
      ImageView WhatsappImage = ViewBindings.findChildViewById(rootView, id);
      if (WhatsappImage == null) {
        break missingId;
      }

      id = R.id.btnLicenceAlreadyPaid;
      Button btnLicenceAlreadyPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnLicenceAlreadyPaid == null) {
        break missingId;
      }

      id = R.id.btnLicenceSubscribe;
      Button btnLicenceSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnLicenceSubscribe == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layLicenceExpiredFooter;
      LinearLayout layLicenceExpiredFooter = ViewBindings.findChildViewById(rootView, id);
      if (layLicenceExpiredFooter == null) {
        break missingId;
      }

      id = R.id.layLicenceExpiredTitle;
      TextView layLicenceExpiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (layLicenceExpiredTitle == null) {
        break missingId;
      }

      id = R.id.lblMessage;
      TextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }

      id = R.id.lblSupportInfo;
      TextView lblSupportInfo = ViewBindings.findChildViewById(rootView, id);
      if (lblSupportInfo == null) {
        break missingId;
      }

      id = R.id.txtCompanyCountry;
      TextView txtCompanyCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyCountry == null) {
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

      id = R.id.txtLicenceNumber;
      TextView txtLicenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenceNumber == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast assumes the layout's top
      // element is a LinearLayout.
      return new LayoutLicenceExpiredBinding((LinearLayout) rootView, CallImage, WhatsappImage,
          btnLicenceAlreadyPaid, btnLicenceSubscribe, imgClose, layLicenceExpiredFooter,
          layLicenceExpiredTitle, lblMessage, lblSupportInfo, txtCompanyCountry, txtCompanyName,
          txtDeviceId, txtLicenceNumber);
    }
    // id still holds the value set just before the failing lookup. For example, if WhatsappImage
    // is missing, id is R.id.WhatsappImage and the message ends with its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
