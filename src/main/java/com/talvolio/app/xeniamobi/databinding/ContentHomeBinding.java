/*
 * Gives typed access to the home screen layout. inflate creates the content_home view tree and
 * passes its root to bind, which looks up each of 25 required child views by id and hands them to
 * the private constructor, so no field is ever null. The root is a ScrollView that is returned by
 * getRoot and also stored as HomeBackground. If any required view is absent, bind throws before a
 * binding exists, naming the first id it could not find.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class ContentHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView HomeBackground;

  @NonNull
  public final ImageView PurchaseReturnImage;

  @NonNull
  public final ImageView ReportImage;

  @NonNull
  public final ImageView RoutViewImage;

  @NonNull
  public final ImageView SaleOrderImage;

  @NonNull
  public final ImageView SettingsImage;

  @NonNull
  public final ImageView UserListImage;

  @NonNull
  public final CardView cvMaster;

  @NonNull
  public final CardView cvPOS;

  @NonNull
  public final CardView cvPurchaseList;

  @NonNull
  public final CardView cvPurchaseReturnList;

  @NonNull
  public final CardView cvReceiptList;

  @NonNull
  public final CardView cvReports;

  @NonNull
  public final CardView cvRouteView;

  @NonNull
  public final CardView cvSaleList;

  @NonNull
  public final CardView cvSaleOrderList;

  @NonNull
  public final CardView cvSaleReturnList;

  @NonNull
  public final CardView cvSettings;

  @NonNull
  public final CardView cvUserList;

  /**
   * Typed as the androidx GridLayout, so the layout must use that class; a platform
   * android.widget.GridLayout under this id would fail the implicit cast in bind with a
   * ClassCastException.
   */
  @NonNull
  public final GridLayout glHome;

  @NonNull
  public final ImageView masterImage;

  @NonNull
  public final ImageView posImage;

  @NonNull
  public final ImageView purchaseImage;

  @NonNull
  public final ImageView receiptListImage;

  @NonNull
  public final ImageView salesImage;

  @NonNull
  public final ImageView salesReturnImage;

  /**
   * Only stores references; all null checks happen in bind before this runs.
   */
  private ContentHomeBinding(@NonNull final ScrollView rootView,
      @NonNull final ScrollView HomeBackground, @NonNull final ImageView PurchaseReturnImage,
      @NonNull final ImageView ReportImage, @NonNull final ImageView RoutViewImage,
      @NonNull final ImageView SaleOrderImage, @NonNull final ImageView SettingsImage,
      @NonNull final ImageView UserListImage, @NonNull final CardView cvMaster,
      @NonNull final CardView cvPOS, @NonNull final CardView cvPurchaseList,
      @NonNull final CardView cvPurchaseReturnList, @NonNull final CardView cvReceiptList,
      @NonNull final CardView cvReports, @NonNull final CardView cvRouteView,
      @NonNull final CardView cvSaleList, @NonNull final CardView cvSaleOrderList,
      @NonNull final CardView cvSaleReturnList, @NonNull final CardView cvSettings,
      @NonNull final CardView cvUserList, @NonNull final GridLayout glHome,
      @NonNull final ImageView masterImage, @NonNull final ImageView posImage,
      @NonNull final ImageView purchaseImage, @NonNull final ImageView receiptListImage,
      @NonNull final ImageView salesImage, @NonNull final ImageView salesReturnImage) {
    this.rootView = rootView;
    this.HomeBackground = HomeBackground;
    this.PurchaseReturnImage = PurchaseReturnImage;
    this.ReportImage = ReportImage;
    this.RoutViewImage = RoutViewImage;
    this.SaleOrderImage = SaleOrderImage;
    this.SettingsImage = SettingsImage;
    this.UserListImage = UserListImage;
    this.cvMaster = cvMaster;
    this.cvPOS = cvPOS;
    this.cvPurchaseList = cvPurchaseList;
    this.cvPurchaseReturnList = cvPurchaseReturnList;
    this.cvReceiptList = cvReceiptList;
    this.cvReports = cvReports;
    this.cvRouteView = cvRouteView;
    this.cvSaleList = cvSaleList;
    this.cvSaleOrderList = cvSaleOrderList;
    this.cvSaleReturnList = cvSaleReturnList;
    this.cvSettings = cvSettings;
    this.cvUserList = cvUserList;
    this.glHome = glHome;
    this.masterImage = masterImage;
    this.posImage = posImage;
    this.purchaseImage = purchaseImage;
    this.receiptListImage = receiptListImage;
    this.salesImage = salesImage;
    this.salesReturnImage = salesReturnImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent can still supply layout params, and inflate returns the
    // layout root itself; passing true would return the parent instead, and bind would then cast
    // and search the wrong view.
    View root = inflater.inflate(R.layout.content_home, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation, so the same root reference goes on to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Breaking out of this labelled block on the first null lookup skips the constructor and falls
    // through to the exception; views after that one are never looked up.
    missingId: {
      // This cast throws ClassCastException if the root is not a ScrollView, before any lookups
      // run.
      ScrollView homeBackground = (ScrollView) rootView;

      id = R.id.PurchaseReturnImage;
      // The result type is inferred from the variable, so a view of another class under this id
      // fails with ClassCastException rather than the missing-view exception.
      ImageView PurchaseReturnImage = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseReturnImage == null) {
        break missingId;
      }

      id = R.id.ReportImage;
      ImageView ReportImage = ViewBindings.findChildViewById(rootView, id);
      if (ReportImage == null) {
        break missingId;
      }

      id = R.id.RoutViewImage;
      ImageView RoutViewImage = ViewBindings.findChildViewById(rootView, id);
      if (RoutViewImage == null) {
        break missingId;
      }

      id = R.id.SaleOrderImage;
      ImageView SaleOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (SaleOrderImage == null) {
        break missingId;
      }

      id = R.id.SettingsImage;
      ImageView SettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (SettingsImage == null) {
        break missingId;
      }

      id = R.id.UserListImage;
      ImageView UserListImage = ViewBindings.findChildViewById(rootView, id);
      if (UserListImage == null) {
        break missingId;
      }

      id = R.id.cvMaster;
      CardView cvMaster = ViewBindings.findChildViewById(rootView, id);
      if (cvMaster == null) {
        break missingId;
      }

      id = R.id.cvPOS;
      CardView cvPOS = ViewBindings.findChildViewById(rootView, id);
      if (cvPOS == null) {
        break missingId;
      }

      id = R.id.cvPurchaseList;
      CardView cvPurchaseList = ViewBindings.findChildViewById(rootView, id);
      if (cvPurchaseList == null) {
        break missingId;
      }

      id = R.id.cvPurchaseReturnList;
      CardView cvPurchaseReturnList = ViewBindings.findChildViewById(rootView, id);
      if (cvPurchaseReturnList == null) {
        break missingId;
      }

      id = R.id.cvReceiptList;
      CardView cvReceiptList = ViewBindings.findChildViewById(rootView, id);
      if (cvReceiptList == null) {
        break missingId;
      }

      id = R.id.cvReports;
      CardView cvReports = ViewBindings.findChildViewById(rootView, id);
      if (cvReports == null) {
        break missingId;
      }

      id = R.id.cvRouteView;
      CardView cvRouteView = ViewBindings.findChildViewById(rootView, id);
      if (cvRouteView == null) {
        break missingId;
      }

      id = R.id.cvSaleList;
      CardView cvSaleList = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleList == null) {
        break missingId;
      }

      id = R.id.cvSaleOrderList;
      CardView cvSaleOrderList = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleOrderList == null) {
        break missingId;
      }

      id = R.id.cvSaleReturnList;
      CardView cvSaleReturnList = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleReturnList == null) {
        break missingId;
      }

      id = R.id.cvSettings;
      CardView cvSettings = ViewBindings.findChildViewById(rootView, id);
      if (cvSettings == null) {
        break missingId;
      }

      id = R.id.cvUserList;
      CardView cvUserList = ViewBindings.findChildViewById(rootView, id);
      if (cvUserList == null) {
        break missingId;
      }

      id = R.id.glHome;
      GridLayout glHome = ViewBindings.findChildViewById(rootView, id);
      if (glHome == null) {
        break missingId;
      }

      // For the last six lookups the resource ids use underscores while the fields use camel case,
      // e.g. R.id.master_image is stored as masterImage.
      id = R.id.master_image;
      ImageView masterImage = ViewBindings.findChildViewById(rootView, id);
      if (masterImage == null) {
        break missingId;
      }

      id = R.id.pos_image;
      ImageView posImage = ViewBindings.findChildViewById(rootView, id);
      if (posImage == null) {
        break missingId;
      }

      id = R.id.purchase_image;
      ImageView purchaseImage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseImage == null) {
        break missingId;
      }

      id = R.id.receipt_list_image;
      ImageView receiptListImage = ViewBindings.findChildViewById(rootView, id);
      if (receiptListImage == null) {
        break missingId;
      }

      id = R.id.sales_image;
      ImageView salesImage = ViewBindings.findChildViewById(rootView, id);
      if (salesImage == null) {
        break missingId;
      }

      id = R.id.sales_return_image;
      ImageView salesReturnImage = ViewBindings.findChildViewById(rootView, id);
      if (salesReturnImage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the root field, and
      // homeBackground fills HomeBackground with the same object.
      return new ContentHomeBinding((ScrollView) rootView, homeBackground, PurchaseReturnImage,
          ReportImage, RoutViewImage, SaleOrderImage, SettingsImage, UserListImage, cvMaster, cvPOS,
          cvPurchaseList, cvPurchaseReturnList, cvReceiptList, cvReports, cvRouteView, cvSaleList,
          cvSaleOrderList, cvSaleReturnList, cvSettings, cvUserList, glHome, masterImage, posImage,
          purchaseImage, receiptListImage, salesImage, salesReturnImage);
    }
    // getResourceName turns the numeric id into its full resource name, e.g. a missing cvPOS gives
    // a name ending in id/cvPOS; it throws Resources.NotFoundException if the id cannot be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name signals the absent required view, so a layout that
    // drops or renames one of these ids fails at bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
