/*
 * Binds the views of the activity_pos_tab layout to typed, final fields, so callers reach them
 * without their own id lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root straight to bind. bind
 * looks up forty child views in a fixed order and wraps the included toolbar in its own binding.
 * Only after all of that does it call the private constructor, so no field is ever filled from a
 * failed lookup. If any lookup fails, no instance is made and a NullPointerException names the
 * first missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityPosTabBinding implements ViewBinding {
  /**
   * The root passed to bind, narrowed to RelativeLayout; it is private and reached only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout LayButtons;

  @NonNull
  public final Button btnBarcodeClear;

  @NonNull
  public final ImageView btnBarcodeScan;

  /**
   * Typed as LinearLayout, not Button, so without a cast a caller gets only View, ViewGroup and
   * LinearLayout methods on it.
   */
  @NonNull
  public final LinearLayout btnBillCreationFooterSave;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final Button btnEditKOT;

  @NonNull
  public final TextView btnKOTSave;

  @NonNull
  public final TextView btnPOSDelete;

  @NonNull
  public final TextView btnPOSSave;

  @NonNull
  public final TextView btnPayOnCounter;

  @NonNull
  public final TextView btnRunningKOT;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView btnScanBarcode;

  /**
   * Typed as CardView, so click listeners and styling go on the card container itself.
   */
  @NonNull
  public final CardView btnSelectCustomer;

  @NonNull
  public final TextView btnSelectTable;

  @NonNull
  public final LinearLayout btnStaffSection;

  @NonNull
  public final RelativeLayout flContent;

  @NonNull
  public final RecyclerView gvPOSItemList;

  @NonNull
  public final ImageView imgCustomer;

  @NonNull
  public final ImageView imgDownArrow;

  /**
   * Holds the nested binding of the included toolbar layout rather than a view; views inside that
   * layout are reached through this object.
   */
  @NonNull
  public final TabPosToolBarWeightBinding incToolbar;

  @NonNull
  public final LinearLayout layButtonKOT;

  @NonNull
  public final LinearLayout layCatCarrier;

  @NonNull
  public final LinearLayout layDeleteInvoice;

  @NonNull
  public final RelativeLayout layDiningTypeSelection;

  @NonNull
  public final LinearLayout layEditKOT;

  @NonNull
  public final RelativeLayout layMainSection;

  @NonNull
  public final RelativeLayout layPOSSummaryBarCode;

  @NonNull
  public final LinearLayout layPayOnCounter;

  @NonNull
  public final RelativeLayout layRecyclerView;

  @NonNull
  public final LinearLayout layRunningKOT;

  @NonNull
  public final LinearLayout laySaveSale;

  @NonNull
  public final LinearLayout laySearchSection;

  @NonNull
  public final CardView layTableSelection;

  @NonNull
  public final TextView lblTableSelected;

  @NonNull
  public final RecyclerView lvDiningTypeList;

  /**
   * Typed as RecyclerView, so it needs an adapter and layout manager from the caller before it
   * shows anything.
   */
  @NonNull
  public final RecyclerView rgPOSCategory;

  @NonNull
  public final EditText txtPOSCustomerName;

  @NonNull
  public final EditText txtPOSItemSearch;

  @NonNull
  public final EditText txtPOSScanBarcode;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. It stores its
   * arguments and checks nothing itself. Argument order must match the call at the end of bind.
   * Many neighbouring parameters share a type (TextView, LinearLayout, RelativeLayout), so
   * swapping two of them would still compile and bind the wrong views.
   */
  private ActivityPosTabBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout LayButtons,
      @NonNull Button btnBarcodeClear, @NonNull ImageView btnBarcodeScan,
      @NonNull LinearLayout btnBillCreationFooterSave, @NonNull TextView btnContinue,
      @NonNull Button btnEditKOT, @NonNull TextView btnKOTSave, @NonNull TextView btnPOSDelete,
      @NonNull TextView btnPOSSave, @NonNull TextView btnPayOnCounter,
      @NonNull TextView btnRunningKOT, @NonNull TextView btnSave, @NonNull ImageView btnScanBarcode,
      @NonNull CardView btnSelectCustomer, @NonNull TextView btnSelectTable,
      @NonNull LinearLayout btnStaffSection, @NonNull RelativeLayout flContent,
      @NonNull RecyclerView gvPOSItemList, @NonNull ImageView imgCustomer,
      @NonNull ImageView imgDownArrow, @NonNull TabPosToolBarWeightBinding incToolbar,
      @NonNull LinearLayout layButtonKOT, @NonNull LinearLayout layCatCarrier,
      @NonNull LinearLayout layDeleteInvoice, @NonNull RelativeLayout layDiningTypeSelection,
      @NonNull LinearLayout layEditKOT, @NonNull RelativeLayout layMainSection,
      @NonNull RelativeLayout layPOSSummaryBarCode, @NonNull LinearLayout layPayOnCounter,
      @NonNull RelativeLayout layRecyclerView, @NonNull LinearLayout layRunningKOT,
      @NonNull LinearLayout laySaveSale, @NonNull LinearLayout laySearchSection,
      @NonNull CardView layTableSelection, @NonNull TextView lblTableSelected,
      @NonNull RecyclerView lvDiningTypeList, @NonNull RecyclerView rgPOSCategory,
      @NonNull EditText txtPOSCustomerName, @NonNull EditText txtPOSItemSearch,
      @NonNull EditText txtPOSScanBarcode) {
    this.rootView = rootView;
    this.LayButtons = LayButtons;
    this.btnBarcodeClear = btnBarcodeClear;
    this.btnBarcodeScan = btnBarcodeScan;
    this.btnBillCreationFooterSave = btnBillCreationFooterSave;
    this.btnContinue = btnContinue;
    this.btnEditKOT = btnEditKOT;
    this.btnKOTSave = btnKOTSave;
    this.btnPOSDelete = btnPOSDelete;
    this.btnPOSSave = btnPOSSave;
    this.btnPayOnCounter = btnPayOnCounter;
    this.btnRunningKOT = btnRunningKOT;
    this.btnSave = btnSave;
    this.btnScanBarcode = btnScanBarcode;
    this.btnSelectCustomer = btnSelectCustomer;
    this.btnSelectTable = btnSelectTable;
    this.btnStaffSection = btnStaffSection;
    this.flContent = flContent;
    this.gvPOSItemList = gvPOSItemList;
    this.imgCustomer = imgCustomer;
    this.imgDownArrow = imgDownArrow;
    this.incToolbar = incToolbar;
    this.layButtonKOT = layButtonKOT;
    this.layCatCarrier = layCatCarrier;
    this.layDeleteInvoice = layDeleteInvoice;
    this.layDiningTypeSelection = layDiningTypeSelection;
    this.layEditKOT = layEditKOT;
    this.layMainSection = layMainSection;
    this.layPOSSummaryBarCode = layPOSSummaryBarCode;
    this.layPayOnCounter = layPayOnCounter;
    this.layRecyclerView = layRecyclerView;
    this.layRunningKOT = layRunningKOT;
    this.laySaveSale = laySaveSale;
    this.laySearchSection = laySearchSection;
    this.layTableSelection = layTableSelection;
    this.lblTableSelected = lblTableSelected;
    this.lvDiningTypeList = lvDiningTypeList;
    this.rgPOSCategory = rgPOSCategory;
    this.txtPOSCustomerName = txtPOSCustomerName;
    this.txtPOSItemSearch = txtPOSItemSearch;
    this.txtPOSScanBarcode = txtPOSScanBarcode;
  }

  /**
   * Returns the same root object bind received, so repeated calls give the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root is built without one and stays unattached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPosTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPosTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // from the parent without attaching it. Attaching is done separately below, so the root is
    // added once at most.
    View root = inflater.inflate(R.layout.activity_pos_tab, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced here; with
    // false it may be null.
    if (attachToParent) {
      // addView keeps the layout params the root received during inflation.
      parent.addView(root);
    }
    // bind runs in both cases, so a layout lacking an id fails here even after the root has
    // already been added to parent, and the root stays added.
    return bind(root);
  }

  /**
   * Works on any root the caller already holds, such as one inflated elsewhere. rootView must be a
   * RelativeLayout for the cast at the end, and its descendants must carry every id looked up
   * below.
   */
  @NonNull
  public static ActivityPosTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The labeled block is a single exit for failures. Any failed lookup breaks past the return to
    // the throw after the block, with id still holding the id that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in the
      // sequence is reported. For example, if both btnBarcodeClear and btnSave are absent, the
      // block stops at btnBarcodeClear and the message names that id.
      id = R.id.LayButtons;
      // findChildViewById is generic and returns whatever type the assignment asks for. If the
      // view with this id has another class, the assignment throws ClassCastException instead of
      // reaching the null check.
      RelativeLayout LayButtons = ViewBindings.findChildViewById(rootView, id);
      if (LayButtons == null) {
        break missingId;
      }

      id = R.id.btnBarcodeClear;
      Button btnBarcodeClear = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeClear == null) {
        break missingId;
      }

      id = R.id.btnBarcodeScan;
      ImageView btnBarcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeScan == null) {
        break missingId;
      }

      id = R.id.btnBillCreationFooterSave;
      LinearLayout btnBillCreationFooterSave = ViewBindings.findChildViewById(rootView, id);
      if (btnBillCreationFooterSave == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnEditKOT;
      Button btnEditKOT = ViewBindings.findChildViewById(rootView, id);
      if (btnEditKOT == null) {
        break missingId;
      }

      id = R.id.btnKOTSave;
      TextView btnKOTSave = ViewBindings.findChildViewById(rootView, id);
      if (btnKOTSave == null) {
        break missingId;
      }

      id = R.id.btnPOSDelete;
      TextView btnPOSDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPOSDelete == null) {
        break missingId;
      }

      id = R.id.btnPOSSave;
      TextView btnPOSSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPOSSave == null) {
        break missingId;
      }

      id = R.id.btnPayOnCounter;
      TextView btnPayOnCounter = ViewBindings.findChildViewById(rootView, id);
      if (btnPayOnCounter == null) {
        break missingId;
      }

      id = R.id.btnRunningKOT;
      TextView btnRunningKOT = ViewBindings.findChildViewById(rootView, id);
      if (btnRunningKOT == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnScanBarcode;
      ImageView btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBarcode == null) {
        break missingId;
      }

      id = R.id.btnSelectCustomer;
      CardView btnSelectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectCustomer == null) {
        break missingId;
      }

      id = R.id.btnSelectTable;
      TextView btnSelectTable = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTable == null) {
        break missingId;
      }

      id = R.id.btnStaffSection;
      LinearLayout btnStaffSection = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffSection == null) {
        break missingId;
      }

      id = R.id.flContent;
      RelativeLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.gvPOSItemList;
      RecyclerView gvPOSItemList = ViewBindings.findChildViewById(rootView, id);
      if (gvPOSItemList == null) {
        break missingId;
      }

      id = R.id.imgCustomer;
      ImageView imgCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomer == null) {
        break missingId;
      }

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.incToolbar;
      // Looked up as a plain View because it is the root of an included layout; its typed binding
      // is made from it on the next line.
      View incToolbar = ViewBindings.findChildViewById(rootView, id);
      if (incToolbar == null) {
        break missingId;
      }
      // The found View itself is not kept; this nested binding is what the incToolbar field
      // stores. It is built before the remaining lookups run.
      TabPosToolBarWeightBinding binding_incToolbar = TabPosToolBarWeightBinding.bind(incToolbar);

      id = R.id.layButtonKOT;
      LinearLayout layButtonKOT = ViewBindings.findChildViewById(rootView, id);
      if (layButtonKOT == null) {
        break missingId;
      }

      id = R.id.layCatCarrier;
      LinearLayout layCatCarrier = ViewBindings.findChildViewById(rootView, id);
      if (layCatCarrier == null) {
        break missingId;
      }

      id = R.id.layDeleteInvoice;
      LinearLayout layDeleteInvoice = ViewBindings.findChildViewById(rootView, id);
      if (layDeleteInvoice == null) {
        break missingId;
      }

      id = R.id.layDiningTypeSelection;
      RelativeLayout layDiningTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (layDiningTypeSelection == null) {
        break missingId;
      }

      id = R.id.layEditKOT;
      LinearLayout layEditKOT = ViewBindings.findChildViewById(rootView, id);
      if (layEditKOT == null) {
        break missingId;
      }

      id = R.id.layMainSection;
      RelativeLayout layMainSection = ViewBindings.findChildViewById(rootView, id);
      if (layMainSection == null) {
        break missingId;
      }

      id = R.id.layPOSSummaryBarCode;
      RelativeLayout layPOSSummaryBarCode = ViewBindings.findChildViewById(rootView, id);
      if (layPOSSummaryBarCode == null) {
        break missingId;
      }

      id = R.id.layPayOnCounter;
      LinearLayout layPayOnCounter = ViewBindings.findChildViewById(rootView, id);
      if (layPayOnCounter == null) {
        break missingId;
      }

      id = R.id.layRecyclerView;
      RelativeLayout layRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (layRecyclerView == null) {
        break missingId;
      }

      id = R.id.layRunningKOT;
      LinearLayout layRunningKOT = ViewBindings.findChildViewById(rootView, id);
      if (layRunningKOT == null) {
        break missingId;
      }

      id = R.id.laySaveSale;
      LinearLayout laySaveSale = ViewBindings.findChildViewById(rootView, id);
      if (laySaveSale == null) {
        break missingId;
      }

      id = R.id.laySearchSection;
      LinearLayout laySearchSection = ViewBindings.findChildViewById(rootView, id);
      if (laySearchSection == null) {
        break missingId;
      }

      id = R.id.layTableSelection;
      CardView layTableSelection = ViewBindings.findChildViewById(rootView, id);
      if (layTableSelection == null) {
        break missingId;
      }

      id = R.id.lblTableSelected;
      TextView lblTableSelected = ViewBindings.findChildViewById(rootView, id);
      if (lblTableSelected == null) {
        break missingId;
      }

      id = R.id.lvDiningTypeList;
      RecyclerView lvDiningTypeList = ViewBindings.findChildViewById(rootView, id);
      if (lvDiningTypeList == null) {
        break missingId;
      }

      id = R.id.rgPOSCategory;
      RecyclerView rgPOSCategory = ViewBindings.findChildViewById(rootView, id);
      if (rgPOSCategory == null) {
        break missingId;
      }

      id = R.id.txtPOSCustomerName;
      EditText txtPOSCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSCustomerName == null) {
        break missingId;
      }

      id = R.id.txtPOSItemSearch;
      EditText txtPOSItemSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSItemSearch == null) {
        break missingId;
      }

      id = R.id.txtPOSScanBarcode;
      EditText txtPOSScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSScanBarcode == null) {
        break missingId;
      }

      // Reached only when all forty lookups returned non-null. The cast still throws
      // ClassCastException if rootView is not a RelativeLayout, even when every child was found.
      return new ActivityPosTabBinding((RelativeLayout) rootView, LayButtons, btnBarcodeClear,
          btnBarcodeScan, btnBillCreationFooterSave, btnContinue, btnEditKOT, btnKOTSave,
          btnPOSDelete, btnPOSSave, btnPayOnCounter, btnRunningKOT, btnSave, btnScanBarcode,
          btnSelectCustomer, btnSelectTable, btnStaffSection, flContent, gvPOSItemList, imgCustomer,
          imgDownArrow, binding_incToolbar, layButtonKOT, layCatCarrier, layDeleteInvoice,
          layDiningTypeSelection, layEditKOT, layMainSection, layPOSSummaryBarCode, layPayOnCounter,
          layRecyclerView, layRunningKOT, laySaveSale, laySearchSection, layTableSelection,
          lblTableSelected, lvDiningTypeList, rgPOSCategory, txtPOSCustomerName, txtPOSItemSearch,
          txtPOSScanBarcode);
    }
    // Runs only after a break. id holds the failed lookup's id, which is turned into its full
    // resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull return holds for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
