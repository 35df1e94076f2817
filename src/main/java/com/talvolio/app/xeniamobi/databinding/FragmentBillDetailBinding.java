/*
 * Gives typed access to the bill detail fragment layout. inflate loads
 * R.layout.fragment_bill_detail and passes its root to bind, which resolves twenty child views by
 * id and passes them with the RelativeLayout root to the private constructor. The views are five
 * ImageViews, seven TextViews, one EditText, three RelativeLayouts, one LinearLayout, one CardView
 * and two RecyclerViews. Every public field is set once in the constructor and is non-null,
 * because bind refuses to build the object while any of the twenty is missing.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentBillDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind refers to R.id.LayBillNo, so renaming that id in the layout stops this class from
   * compiling until the lookup is changed to match.
   */
  @NonNull
  public final RelativeLayout LayBillNo;

  /**
   * The five ImageView fields from here on are plain view references; this class sets no listeners
   * or content on them, so any behaviour is wired by the code holding the binding.
   */
  @NonNull
  public final ImageView btnAddMore;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnScanBarcode;

  @NonNull
  public final ImageView btnSelectCustomer;

  @NonNull
  public final ImageView btnSelectTable;

  @NonNull
  public final EditText editBillDetailCustomer;

  @NonNull
  public final RelativeLayout layDiningTypeSelection;

  @NonNull
  public final LinearLayout layHeaderSection;

  @NonNull
  public final CardView layItemBillingHeader;

  @NonNull
  public final RelativeLayout layTableSelection;

  @NonNull
  public final TextView lblBillDetailBillNo;

  @NonNull
  public final TextView lblBillDetailCustomer;

  @NonNull
  public final TextView lblBillDetailDate;

  @NonNull
  public final TextView lblTableHint;

  @NonNull
  public final TextView lblTableSelected;

  /**
   * Both list fields are RecyclerView instances; bind checks only that a view with each id exists
   * and is of that class, and sets nothing on them.
   */
  @NonNull
  public final RecyclerView lvDiningTypeList;

  @NonNull
  public final RecyclerView lvSaleLineItemList;

  @NonNull
  public final TextView txtBillDetailBillNo;

  @NonNull
  public final TextView txtBillDetailDate;

  /**
   * Private, so bind is the only way in; it stores the twenty views in the same order bind lists
   * them and performs no checks of its own.
   */
  private FragmentBillDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout LayBillNo, @NonNull ImageView btnAddMore,
      @NonNull ImageView btnDelete, @NonNull ImageView btnScanBarcode,
      @NonNull ImageView btnSelectCustomer, @NonNull ImageView btnSelectTable,
      @NonNull EditText editBillDetailCustomer, @NonNull RelativeLayout layDiningTypeSelection,
      @NonNull LinearLayout layHeaderSection, @NonNull CardView layItemBillingHeader,
      @NonNull RelativeLayout layTableSelection, @NonNull TextView lblBillDetailBillNo,
      @NonNull TextView lblBillDetailCustomer, @NonNull TextView lblBillDetailDate,
      @NonNull TextView lblTableHint, @NonNull TextView lblTableSelected,
      @NonNull RecyclerView lvDiningTypeList, @NonNull RecyclerView lvSaleLineItemList,
      @NonNull TextView txtBillDetailBillNo, @NonNull TextView txtBillDetailDate) {
    this.rootView = rootView;
    this.LayBillNo = LayBillNo;
    this.btnAddMore = btnAddMore;
    this.btnDelete = btnDelete;
    this.btnScanBarcode = btnScanBarcode;
    this.btnSelectCustomer = btnSelectCustomer;
    this.btnSelectTable = btnSelectTable;
    this.editBillDetailCustomer = editBillDetailCustomer;
    this.layDiningTypeSelection = layDiningTypeSelection;
    this.layHeaderSection = layHeaderSection;
    this.layItemBillingHeader = layItemBillingHeader;
    this.layTableSelection = layTableSelection;
    this.lblBillDetailBillNo = lblBillDetailBillNo;
    this.lblBillDetailCustomer = lblBillDetailCustomer;
    this.lblBillDetailDate = lblBillDetailDate;
    this.lblTableHint = lblTableHint;
    this.lblTableSelected = lblTableSelected;
    this.lvDiningTypeList = lvDiningTypeList;
    this.lvSaleLineItemList = lvSaleLineItemList;
    this.txtBillDetailBillNo = txtBillDetailBillNo;
    this.txtBillDetailDate = txtBillDetailDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call, the one bind received and cast.
    return rootView;
  }

  @NonNull
  public static FragmentBillDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout root as the returned view so bind can search under it.
    // The manual addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bill_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step records its id before testing for null, so the exception names the first absent
    // view in this order. For example, with both btnScanBarcode and lblTableHint missing, the
    // break comes at the fourth lookup and btnScanBarcode is reported.
    missingId: {
      id = R.id.LayBillNo;
      // findChildViewById is generic, and its result is cast to the declared type at each
      // assignment. A view of another class under one of these ids therefore throws
      // ClassCastException at that line rather than being reported as missing.
      RelativeLayout LayBillNo = ViewBindings.findChildViewById(rootView, id);
      if (LayBillNo == null) {
        break missingId;
      }

      id = R.id.btnAddMore;
      ImageView btnAddMore = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMore == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnScanBarcode;
      ImageView btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBarcode == null) {
        break missingId;
      }

      id = R.id.btnSelectCustomer;
      ImageView btnSelectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectCustomer == null) {
        break missingId;
      }

      id = R.id.btnSelectTable;
      ImageView btnSelectTable = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTable == null) {
        break missingId;
      }

      id = R.id.editBillDetailCustomer;
      EditText editBillDetailCustomer = ViewBindings.findChildViewById(rootView, id);
      if (editBillDetailCustomer == null) {
        break missingId;
      }

      id = R.id.layDiningTypeSelection;
      RelativeLayout layDiningTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (layDiningTypeSelection == null) {
        break missingId;
      }

      id = R.id.layHeaderSection;
      LinearLayout layHeaderSection = ViewBindings.findChildViewById(rootView, id);
      if (layHeaderSection == null) {
        break missingId;
      }

      id = R.id.layItemBillingHeader;
      CardView layItemBillingHeader = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingHeader == null) {
        break missingId;
      }

      id = R.id.layTableSelection;
      RelativeLayout layTableSelection = ViewBindings.findChildViewById(rootView, id);
      if (layTableSelection == null) {
        break missingId;
      }

      id = R.id.lblBillDetailBillNo;
      TextView lblBillDetailBillNo = ViewBindings.findChildViewById(rootView, id);
      if (lblBillDetailBillNo == null) {
        break missingId;
      }

      id = R.id.lblBillDetailCustomer;
      TextView lblBillDetailCustomer = ViewBindings.findChildViewById(rootView, id);
      if (lblBillDetailCustomer == null) {
        break missingId;
      }

      id = R.id.lblBillDetailDate;
      TextView lblBillDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (lblBillDetailDate == null) {
        break missingId;
      }

      id = R.id.lblTableHint;
      TextView lblTableHint = ViewBindings.findChildViewById(rootView, id);
      if (lblTableHint == null) {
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

      id = R.id.lvSaleLineItemList;
      RecyclerView lvSaleLineItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleLineItemList == null) {
        break missingId;
      }

      id = R.id.txtBillDetailBillNo;
      TextView txtBillDetailBillNo = ViewBindings.findChildViewById(rootView, id);
      if (txtBillDetailBillNo == null) {
        break missingId;
      }

      id = R.id.txtBillDetailDate;
      TextView txtBillDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (txtBillDetailDate == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded; casting the root throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentBillDetailBinding((RelativeLayout) rootView, LayBillNo, btnAddMore,
          btnDelete, btnScanBarcode, btnSelectCustomer, btnSelectTable, editBillDetailCustomer,
          layDiningTypeSelection, layHeaderSection, layItemBillingHeader, layTableSelection,
          lblBillDetailBillNo, lblBillDetailCustomer, lblBillDetailDate, lblTableHint,
          lblTableSelected, lvDiningTypeList, lvSaleLineItemList, txtBillDetailBillNo,
          txtBillDetailDate);
    }
    // getResourceName converts the integer id recorded at the failed step into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
