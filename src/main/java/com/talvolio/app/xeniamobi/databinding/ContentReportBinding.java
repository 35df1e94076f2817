/*
 * Binds the report layout, exposing its ScrollView root and thirty-five required child views as
 * final fields: seventeen ImageView, seventeen CardView and one GridLayout. Either inflate
 * overload builds the tree from R.layout.content_report and passes it to bind. bind looks up the
 * IDs in a fixed order (images, then cards, then the grid) and passes the results by position to
 * the private constructor. A caller gets either a complete binding or a NullPointerException
 * naming the first absent ID, never a partly filled object.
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

public final class ContentReportBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot. bind casts the view it receives to
   * ScrollView, so any other root class fails with ClassCastException once all child lookups have
   * succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each ImageView field has the same name as the R.id constant bind uses for it. Renaming an ID
   * in the layout therefore requires changing the field, the constructor parameter and the lookup
   * together.
   */
  @NonNull
  public final ImageView CategorySummaryImage;

  @NonNull
  public final ImageView DailySummeryImage;

  @NonNull
  public final ImageView ItemSummery;

  @NonNull
  public final ImageView KOTSummeryImage;

  @NonNull
  public final ImageView KotItemImage;

  @NonNull
  public final ImageView PurchaseImageReport;

  @NonNull
  public final ImageView PurchaseItemImage;

  @NonNull
  public final ImageView PurchaseItemReturnImage;

  @NonNull
  public final ImageView PurchaseReturnReportImage;

  @NonNull
  public final ImageView ReceiptImage;

  @NonNull
  public final ImageView SaleItemImage;

  @NonNull
  public final ImageView SaleOrderImage;

  @NonNull
  public final ImageView SaleReturnImage;

  @NonNull
  public final ImageView SaleReturnReport;

  @NonNull
  public final ImageView SaleSummaryImage;

  @NonNull
  public final ImageView StockImage;

  @NonNull
  public final ImageView UserSummaryImage;

  /**
   * The CardView fields are declared in the same order as their constructor parameters and their
   * lookups in bind. The compiler cannot detect a swap between two CardView or two ImageView
   * arguments, so this shared order is the practical check.
   */
  @NonNull
  public final CardView cvCategorySummary;

  @NonNull
  public final CardView cvDailySummary;

  @NonNull
  public final CardView cvItemSummary;

  @NonNull
  public final CardView cvKOTItemReport;

  @NonNull
  public final CardView cvKOTSummeryReport;

  @NonNull
  public final CardView cvPurchaseBillWiseReport;

  @NonNull
  public final CardView cvPurchaseItemWiseReport;

  @NonNull
  public final CardView cvPurchaseReturnBillWiseReport;

  @NonNull
  public final CardView cvPurchaseReturnItemWiseReport;

  @NonNull
  public final CardView cvReceiptReport;

  @NonNull
  public final CardView cvSaleOrderBillWiseReport;

  @NonNull
  public final CardView cvSaleOrderItemWiseReport;

  @NonNull
  public final CardView cvSaleReturnBillWiseReport;

  @NonNull
  public final CardView cvSaleReturnItemWiseReport;

  @NonNull
  public final CardView cvSaleSummary;

  @NonNull
  public final CardView cvStockLevelReport;

  @NonNull
  public final CardView cvWaiterSummary;

  /**
   * This GridLayout is the androidx.gridlayout class, not the one in android.widget. The view with
   * ID glReport must be that class, or the inferred cast in bind throws ClassCastException.
   */
  @NonNull
  public final GridLayout glReport;

  /**
   * Takes thirty-six parameters: the root, then the seventeen images, the seventeen cards and the
   * grid. Only bind calls it, in exactly this order.
   */
  private ContentReportBinding(@NonNull ScrollView rootView,
      @NonNull ImageView CategorySummaryImage, @NonNull ImageView DailySummeryImage,
      @NonNull ImageView ItemSummery, @NonNull ImageView KOTSummeryImage,
      @NonNull ImageView KotItemImage, @NonNull ImageView PurchaseImageReport,
      @NonNull ImageView PurchaseItemImage, @NonNull ImageView PurchaseItemReturnImage,
      @NonNull ImageView PurchaseReturnReportImage, @NonNull ImageView ReceiptImage,
      @NonNull ImageView SaleItemImage, @NonNull ImageView SaleOrderImage,
      @NonNull ImageView SaleReturnImage, @NonNull ImageView SaleReturnReport,
      @NonNull ImageView SaleSummaryImage, @NonNull ImageView StockImage,
      @NonNull ImageView UserSummaryImage, @NonNull CardView cvCategorySummary,
      @NonNull CardView cvDailySummary, @NonNull CardView cvItemSummary,
      @NonNull CardView cvKOTItemReport, @NonNull CardView cvKOTSummeryReport,
      @NonNull CardView cvPurchaseBillWiseReport, @NonNull CardView cvPurchaseItemWiseReport,
      @NonNull CardView cvPurchaseReturnBillWiseReport,
      @NonNull CardView cvPurchaseReturnItemWiseReport, @NonNull CardView cvReceiptReport,
      @NonNull CardView cvSaleOrderBillWiseReport, @NonNull CardView cvSaleOrderItemWiseReport,
      @NonNull CardView cvSaleReturnBillWiseReport, @NonNull CardView cvSaleReturnItemWiseReport,
      @NonNull CardView cvSaleSummary, @NonNull CardView cvStockLevelReport,
      @NonNull CardView cvWaiterSummary, @NonNull GridLayout glReport) {
    this.rootView = rootView;
    this.CategorySummaryImage = CategorySummaryImage;
    this.DailySummeryImage = DailySummeryImage;
    this.ItemSummery = ItemSummery;
    this.KOTSummeryImage = KOTSummeryImage;
    this.KotItemImage = KotItemImage;
    this.PurchaseImageReport = PurchaseImageReport;
    this.PurchaseItemImage = PurchaseItemImage;
    this.PurchaseItemReturnImage = PurchaseItemReturnImage;
    this.PurchaseReturnReportImage = PurchaseReturnReportImage;
    this.ReceiptImage = ReceiptImage;
    this.SaleItemImage = SaleItemImage;
    this.SaleOrderImage = SaleOrderImage;
    this.SaleReturnImage = SaleReturnImage;
    this.SaleReturnReport = SaleReturnReport;
    this.SaleSummaryImage = SaleSummaryImage;
    this.StockImage = StockImage;
    this.UserSummaryImage = UserSummaryImage;
    this.cvCategorySummary = cvCategorySummary;
    this.cvDailySummary = cvDailySummary;
    this.cvItemSummary = cvItemSummary;
    this.cvKOTItemReport = cvKOTItemReport;
    this.cvKOTSummeryReport = cvKOTSummeryReport;
    this.cvPurchaseBillWiseReport = cvPurchaseBillWiseReport;
    this.cvPurchaseItemWiseReport = cvPurchaseItemWiseReport;
    this.cvPurchaseReturnBillWiseReport = cvPurchaseReturnBillWiseReport;
    this.cvPurchaseReturnItemWiseReport = cvPurchaseReturnItemWiseReport;
    this.cvReceiptReport = cvReceiptReport;
    this.cvSaleOrderBillWiseReport = cvSaleOrderBillWiseReport;
    this.cvSaleOrderItemWiseReport = cvSaleOrderItemWiseReport;
    this.cvSaleReturnBillWiseReport = cvSaleReturnBillWiseReport;
    this.cvSaleReturnItemWiseReport = cvSaleReturnItemWiseReport;
    this.cvSaleSummary = cvSaleSummary;
    this.cvStockLevelReport = cvStockLevelReport;
    this.cvWaiterSummary = cvWaiterSummary;
    this.glReport = glReport;
  }

  /**
   * Returns the root typed as ScrollView, so callers can use scroll methods such as scrollTo
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have nothing to resolve against.
    // The caller must supply layout params when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs unattached and the optional attach is done by addView below. The
    // parent therefore only supplies layout params during inflation. It must be non-null when
    // attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(R.layout.content_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReportBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the lookup with an error.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return, with id left at
    // the failed ID. Example: if the first sixteen images resolve but UserSummaryImage does not,
    // the block exits with id equal to R.id.UserSummaryImage. None of the eighteen card and grid
    // lookups then run.
    missingId: {
      id = R.id.CategorySummaryImage;
      // The generic result is cast to ImageView at this assignment. A view that has this ID but is
      // of another class throws ClassCastException here instead of reaching the null check.
      ImageView CategorySummaryImage = ViewBindings.findChildViewById(rootView, id);
      if (CategorySummaryImage == null) {
        break missingId;
      }

      id = R.id.DailySummeryImage;
      ImageView DailySummeryImage = ViewBindings.findChildViewById(rootView, id);
      if (DailySummeryImage == null) {
        break missingId;
      }

      id = R.id.ItemSummery;
      ImageView ItemSummery = ViewBindings.findChildViewById(rootView, id);
      if (ItemSummery == null) {
        break missingId;
      }

      id = R.id.KOTSummeryImage;
      ImageView KOTSummeryImage = ViewBindings.findChildViewById(rootView, id);
      if (KOTSummeryImage == null) {
        break missingId;
      }

      id = R.id.KotItemImage;
      ImageView KotItemImage = ViewBindings.findChildViewById(rootView, id);
      if (KotItemImage == null) {
        break missingId;
      }

      id = R.id.PurchaseImageReport;
      ImageView PurchaseImageReport = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseImageReport == null) {
        break missingId;
      }

      id = R.id.PurchaseItemImage;
      ImageView PurchaseItemImage = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseItemImage == null) {
        break missingId;
      }

      id = R.id.PurchaseItemReturnImage;
      ImageView PurchaseItemReturnImage = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseItemReturnImage == null) {
        break missingId;
      }

      id = R.id.PurchaseReturnReportImage;
      ImageView PurchaseReturnReportImage = ViewBindings.findChildViewById(rootView, id);
      if (PurchaseReturnReportImage == null) {
        break missingId;
      }

      id = R.id.ReceiptImage;
      ImageView ReceiptImage = ViewBindings.findChildViewById(rootView, id);
      if (ReceiptImage == null) {
        break missingId;
      }

      id = R.id.SaleItemImage;
      ImageView SaleItemImage = ViewBindings.findChildViewById(rootView, id);
      if (SaleItemImage == null) {
        break missingId;
      }

      id = R.id.SaleOrderImage;
      ImageView SaleOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (SaleOrderImage == null) {
        break missingId;
      }

      id = R.id.SaleReturnImage;
      ImageView SaleReturnImage = ViewBindings.findChildViewById(rootView, id);
      if (SaleReturnImage == null) {
        break missingId;
      }

      id = R.id.SaleReturnReport;
      ImageView SaleReturnReport = ViewBindings.findChildViewById(rootView, id);
      if (SaleReturnReport == null) {
        break missingId;
      }

      id = R.id.SaleSummaryImage;
      ImageView SaleSummaryImage = ViewBindings.findChildViewById(rootView, id);
      if (SaleSummaryImage == null) {
        break missingId;
      }

      id = R.id.StockImage;
      ImageView StockImage = ViewBindings.findChildViewById(rootView, id);
      if (StockImage == null) {
        break missingId;
      }

      id = R.id.UserSummaryImage;
      ImageView UserSummaryImage = ViewBindings.findChildViewById(rootView, id);
      if (UserSummaryImage == null) {
        break missingId;
      }

      // Card lookups begin only after every image has been found. If a layout lacks both an image
      // and a card, only the image is reported.
      id = R.id.cvCategorySummary;
      CardView cvCategorySummary = ViewBindings.findChildViewById(rootView, id);
      if (cvCategorySummary == null) {
        break missingId;
      }

      id = R.id.cvDailySummary;
      CardView cvDailySummary = ViewBindings.findChildViewById(rootView, id);
      if (cvDailySummary == null) {
        break missingId;
      }

      id = R.id.cvItemSummary;
      CardView cvItemSummary = ViewBindings.findChildViewById(rootView, id);
      if (cvItemSummary == null) {
        break missingId;
      }

      id = R.id.cvKOTItemReport;
      CardView cvKOTItemReport = ViewBindings.findChildViewById(rootView, id);
      if (cvKOTItemReport == null) {
        break missingId;
      }

      id = R.id.cvKOTSummeryReport;
      CardView cvKOTSummeryReport = ViewBindings.findChildViewById(rootView, id);
      if (cvKOTSummeryReport == null) {
        break missingId;
      }

      id = R.id.cvPurchaseBillWiseReport;
      CardView cvPurchaseBillWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvPurchaseBillWiseReport == null) {
        break missingId;
      }

      id = R.id.cvPurchaseItemWiseReport;
      CardView cvPurchaseItemWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvPurchaseItemWiseReport == null) {
        break missingId;
      }

      id = R.id.cvPurchaseReturnBillWiseReport;
      CardView cvPurchaseReturnBillWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvPurchaseReturnBillWiseReport == null) {
        break missingId;
      }

      id = R.id.cvPurchaseReturnItemWiseReport;
      CardView cvPurchaseReturnItemWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvPurchaseReturnItemWiseReport == null) {
        break missingId;
      }

      id = R.id.cvReceiptReport;
      CardView cvReceiptReport = ViewBindings.findChildViewById(rootView, id);
      if (cvReceiptReport == null) {
        break missingId;
      }

      id = R.id.cvSaleOrderBillWiseReport;
      CardView cvSaleOrderBillWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleOrderBillWiseReport == null) {
        break missingId;
      }

      id = R.id.cvSaleOrderItemWiseReport;
      CardView cvSaleOrderItemWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleOrderItemWiseReport == null) {
        break missingId;
      }

      id = R.id.cvSaleReturnBillWiseReport;
      CardView cvSaleReturnBillWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleReturnBillWiseReport == null) {
        break missingId;
      }

      id = R.id.cvSaleReturnItemWiseReport;
      CardView cvSaleReturnItemWiseReport = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleReturnItemWiseReport == null) {
        break missingId;
      }

      id = R.id.cvSaleSummary;
      CardView cvSaleSummary = ViewBindings.findChildViewById(rootView, id);
      if (cvSaleSummary == null) {
        break missingId;
      }

      id = R.id.cvStockLevelReport;
      CardView cvStockLevelReport = ViewBindings.findChildViewById(rootView, id);
      if (cvStockLevelReport == null) {
        break missingId;
      }

      id = R.id.cvWaiterSummary;
      CardView cvWaiterSummary = ViewBindings.findChildViewById(rootView, id);
      if (cvWaiterSummary == null) {
        break missingId;
      }

      // The grid is looked up last. It is reported as missing only when all thirty-four image and
      // card lookups before it succeeded.
      id = R.id.glReport;
      GridLayout glReport = ViewBindings.findChildViewById(rootView, id);
      if (glReport == null) {
        break missingId;
      }

      // This is reached only after all thirty-five lookups return non-null. The cast to ScrollView
      // happens here, after the children are found, so a wrong root class surfaces as
      // ClassCastException rather than as a missing-view error.
      return new ContentReportBinding((ScrollView) rootView, CategorySummaryImage, DailySummeryImage,
          ItemSummery, KOTSummeryImage, KotItemImage, PurchaseImageReport, PurchaseItemImage,
          PurchaseItemReturnImage, PurchaseReturnReportImage, ReceiptImage, SaleItemImage,
          SaleOrderImage, SaleReturnImage, SaleReturnReport, SaleSummaryImage, StockImage,
          UserSummaryImage, cvCategorySummary, cvDailySummary, cvItemSummary, cvKOTItemReport,
          cvKOTSummeryReport, cvPurchaseBillWiseReport, cvPurchaseItemWiseReport,
          cvPurchaseReturnBillWiseReport, cvPurchaseReturnItemWiseReport, cvReceiptReport,
          cvSaleOrderBillWiseReport, cvSaleOrderItemWiseReport, cvSaleReturnBillWiseReport,
          cvSaleReturnItemWiseReport, cvSaleSummary, cvStockLevelReport, cvWaiterSummary, glReport);
    }
    // getResourceName returns the full package:type/entry name for the failed ID, so the message
    // names the exact view, for example …:id/cvWaiterSummary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
