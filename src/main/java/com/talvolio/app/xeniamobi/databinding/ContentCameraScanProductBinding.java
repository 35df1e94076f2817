/*
 * Binds the content_camera_scan_product layout, whose LinearLayout root holds a
 * DecoratedBarcodeView, three FloatingActionButtons, a RelativeLayout, an inner LinearLayout and a
 * RecyclerView. inflate builds the tree, and bind looks up all seven by id before the private
 * constructor stores them, so a binding never has a null field. A failed lookup throws a
 * NullPointerException naming the resource id; getRoot returns the outer LinearLayout, not the
 * inner one.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talvolio.app.xeniamobi.R;

public final class ContentCameraScanProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecoratedBarcodeView barcodeScanner;

  @NonNull
  public final FloatingActionButton fabCancel;

  @NonNull
  public final FloatingActionButton fabScanNext;

  @NonNull
  public final FloatingActionButton fabSubmit;

  @NonNull
  public final RelativeLayout layNotSupported;

  /**
   * A LinearLayout inside the root, distinct from rootView even though both have this type.
   */
  @NonNull
  public final LinearLayout layQRCodeScanner;

  @NonNull
  public final RecyclerView lvProducts;

  private ContentCameraScanProductBinding(@NonNull LinearLayout rootView,
      @NonNull DecoratedBarcodeView barcodeScanner, @NonNull FloatingActionButton fabCancel,
      @NonNull FloatingActionButton fabScanNext, @NonNull FloatingActionButton fabSubmit,
      @NonNull RelativeLayout layNotSupported, @NonNull LinearLayout layQRCodeScanner,
      @NonNull RecyclerView lvProducts) {
    this.rootView = rootView;
    this.barcodeScanner = barcodeScanner;
    this.fabCancel = fabCancel;
    this.fabScanNext = fabScanNext;
    this.fabSubmit = fabSubmit;
    this.layNotSupported = layNotSupported;
    this.layQRCodeScanner = layQRCodeScanner;
    this.lvProducts = lvProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCameraScanProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCameraScanProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind always receives the layout root; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_camera_scan_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCameraScanProductBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The id's resource name uses an underscore, unlike the field it fills, so renaming the
      // field alone does not change which view is looked up.
      id = R.id.barcode_scanner;
      DecoratedBarcodeView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.fabCancel;
      FloatingActionButton fabCancel = ViewBindings.findChildViewById(rootView, id);
      if (fabCancel == null) {
        break missingId;
      }

      id = R.id.fabScanNext;
      FloatingActionButton fabScanNext = ViewBindings.findChildViewById(rootView, id);
      if (fabScanNext == null) {
        break missingId;
      }

      id = R.id.fabSubmit;
      FloatingActionButton fabSubmit = ViewBindings.findChildViewById(rootView, id);
      if (fabSubmit == null) {
        break missingId;
      }

      // The three buttons and both layouts are all required; if layNotSupported is absent, for
      // instance, the break leaves id at R.id.layNotSupported and layQRCodeScanner is never looked
      // up.
      id = R.id.layNotSupported;
      RelativeLayout layNotSupported = ViewBindings.findChildViewById(rootView, id);
      if (layNotSupported == null) {
        break missingId;
      }

      id = R.id.layQRCodeScanner;
      LinearLayout layQRCodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (layQRCodeScanner == null) {
        break missingId;
      }

      id = R.id.lvProducts;
      RecyclerView lvProducts = ViewBindings.findChildViewById(rootView, id);
      if (lvProducts == null) {
        break missingId;
      }

      // ClassCastException results if the root view is not a LinearLayout.
      return new ContentCameraScanProductBinding((LinearLayout) rootView, barcodeScanner, fabCancel,
          fabScanNext, fabSubmit, layNotSupported, layQRCodeScanner, lvProducts);
    }
    // Turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
