/*
 * Binds the widgets of the content_tab_pos_sale layout to typed final fields, so calling code can
 * reach each one without doing its own lookups. The static inflate methods build the view tree
 * from R.layout.content_tab_pos_sale and hand its root to bind. bind looks up every required child
 * by its R.id in a fixed sequence, wraps the included toolbar in a nested
 * SinglePosToolBarWeightBinding, and passes everything to the private constructor. bind either
 * returns an instance whose child lookups all succeeded or throws a NullPointerException that
 * names the first id it could not find. Instances hold no other state, and getRoot hands back the
 * layout's top LinearLayout for the caller to display.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Implements ViewBinding by holding one reference per looked-up view. The constructor is private,
 * so bind is the only way to get an instance, and the inflate methods also end in bind. Because of
 * that, every field has passed a null check before the object exists. Adding a view means adding a
 * field, a constructor parameter with its assignment, a lookup in bind and an argument in the
 * final constructor call, and all five must line up.
 */
public final class ContentTabPosSaleBinding implements ViewBinding {
    /**
     * The same view object passed to bind, cast to LinearLayout there. It is private and is
     * exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field holds the view found under the R.id of the same name, spelled exactly as
     * the id is, leading capitals included. Renaming an id in the layout therefore means renaming
     * the field and every use of it.
     */
    @NonNull
    public final ProgressBar AutoLoadProgress;

    @NonNull
    public final LinearLayout BarCodeLAy;

    @NonNull
    public final Button btnAddProduct;

    @NonNull
    public final Button btnBarcodeClear;

    @NonNull
    public final ImageView btnEditKOT;

    @NonNull
    public final ImageView btnKOTSave;

    @NonNull
    public final ImageView btnPOSClose;

    @NonNull
    public final ImageView btnPOSDelete;

    @NonNull
    public final ImageView btnPOSPrint;

    @NonNull
    public final ImageView btnPOSRefresh;

    @NonNull
    public final ImageView btnPOSSave;

    @NonNull
    public final ImageView btnPayOnCounter;

    @NonNull
    public final ImageView btnRunningKOT;

    @NonNull
    public final ImageView btnScanBarcode;

    @NonNull
    public final Button btnSelectCustomer;

    @NonNull
    public final ImageView btnSelectTable;

    @NonNull
    public final GridView gvPOSItemList;

    @NonNull
    public final ImageView imgCancel;

    @NonNull
    public final ImageView imgLens;

    @NonNull
    public final ImageView imgWhiteMark;

    /**
     * Unlike the other fields, this is not a widget but a second binding object. It is built from
     * the view found under R.id.incToolbar, so the toolbar's own children are reached through this
     * object's fields rather than through this class.
     */
    @NonNull
    public final SinglePosToolBarWeightBinding incToolbar;

    @NonNull
    public final LinearLayout layButtonKOT;

    @NonNull
    public final RelativeLayout layButtonSections;

    @NonNull
    public final RelativeLayout layCatProductSearch;

    @NonNull
    public final LinearLayout layCessContainer;

    @NonNull
    public final LinearLayout layDeleteInvoice;

    @NonNull
    public final RelativeLayout layDiningTypeSelection;

    @NonNull
    public final LinearLayout layDiningTypes;

    @NonNull
    public final LinearLayout layEditKOT;

    @NonNull
    public final LinearLayout layKFCessContainer;

    @NonNull
    public final LinearLayout layOtherExpense;

    @NonNull
    public final RelativeLayout layPOSSummaryBarCode;

    @NonNull
    public final RelativeLayout layPOSSummaryFooter;

    @NonNull
    public final LinearLayout layPOSSummaryItemDetails;

    @NonNull
    public final LinearLayout layPayOnCounter;

    @NonNull
    public final LinearLayout layRunningKOT;

    @NonNull
    public final LinearLayout laySaveSale;

    @NonNull
    public final RelativeLayout laySearchContents;

    @NonNull
    public final LinearLayout layTableSelection;

    @NonNull
    public final LinearLayout layTop;

    @NonNull
    public final TextView lblTableSelected;

    @NonNull
    public final RecyclerView lvDiningTypeList;

    @NonNull
    public final RecyclerView lvPOSDetailsList;

    @NonNull
    public final RadioGroup rgPOSCategory;

    @NonNull
    public final Spinner spnPOSStaff;

    @NonNull
    public final TextView txtDeleteKot;

    @NonNull
    public final TextView txtKotSave;

    @NonNull
    public final EditText txtPOSAddCessAmount;

    @NonNull
    public final EditText txtPOSBillDiscount;

    @NonNull
    public final EditText txtPOSBillTotal;

    @NonNull
    public final EditText txtPOSCessAmount;

    @NonNull
    public final EditText txtPOSCustomerName;

    @NonNull
    public final EditText txtPOSDiscount;

    @NonNull
    public final EditText txtPOSFreightCharge;

    @NonNull
    public final EditText txtPOSGrossAmount;

    @NonNull
    public final EditText txtPOSInvoiceDiscount;

    @NonNull
    public final EditText txtPOSInvoiceDiscountPerc;

    @NonNull
    public final EditText txtPOSItemSearch;

    @NonNull
    public final EditText txtPOSKFCess;

    @NonNull
    public final EditText txtPOSNotes;

    @NonNull
    public final EditText txtPOSOtherExpense;

    @NonNull
    public final EditText txtPOSProductQty;

    @NonNull
    public final EditText txtPOSProductRate;

    @NonNull
    public final EditText txtPOSRoundOff;

    @NonNull
    public final EditText txtPOSScanBarcode;

    @NonNull
    public final EditText txtPOSTaxAmount;

    /**
     * This is typed as AutoCompleteTextView, while the other text inputs here are plain EditText.
     * Code that needs its dropdown or adapter methods must use this field with its declared type.
     */
    @NonNull
    public final AutoCompleteTextView txtProductSearch;

    private ContentTabPosSaleBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar AutoLoadProgress, @NonNull LinearLayout BarCodeLAy,
            @NonNull Button btnAddProduct, @NonNull Button btnBarcodeClear,
            @NonNull ImageView btnEditKOT, @NonNull ImageView btnKOTSave,
            @NonNull ImageView btnPOSClose, @NonNull ImageView btnPOSDelete,
            @NonNull ImageView btnPOSPrint, @NonNull ImageView btnPOSRefresh,
            @NonNull ImageView btnPOSSave, @NonNull ImageView btnPayOnCounter,
            @NonNull ImageView btnRunningKOT, @NonNull ImageView btnScanBarcode,
            @NonNull Button btnSelectCustomer, @NonNull ImageView btnSelectTable,
            @NonNull GridView gvPOSItemList, @NonNull ImageView imgCancel,
            @NonNull ImageView imgLens, @NonNull ImageView imgWhiteMark,
            @NonNull SinglePosToolBarWeightBinding incToolbar,
            @NonNull LinearLayout layButtonKOT, @NonNull RelativeLayout layButtonSections,
            @NonNull RelativeLayout layCatProductSearch, @NonNull LinearLayout layCessContainer,
            @NonNull LinearLayout layDeleteInvoice, @NonNull RelativeLayout layDiningTypeSelection,
            @NonNull LinearLayout layDiningTypes, @NonNull LinearLayout layEditKOT,
            @NonNull LinearLayout layKFCessContainer, @NonNull LinearLayout layOtherExpense,
            @NonNull RelativeLayout layPOSSummaryBarCode,
            @NonNull RelativeLayout layPOSSummaryFooter,
            @NonNull LinearLayout layPOSSummaryItemDetails, @NonNull LinearLayout layPayOnCounter,
            @NonNull LinearLayout layRunningKOT, @NonNull LinearLayout laySaveSale,
            @NonNull RelativeLayout laySearchContents, @NonNull LinearLayout layTableSelection,
            @NonNull LinearLayout layTop, @NonNull TextView lblTableSelected,
            @NonNull RecyclerView lvDiningTypeList, @NonNull RecyclerView lvPOSDetailsList,
            @NonNull RadioGroup rgPOSCategory, @NonNull Spinner spnPOSStaff,
            @NonNull TextView txtDeleteKot, @NonNull TextView txtKotSave,
            @NonNull EditText txtPOSAddCessAmount, @NonNull EditText txtPOSBillDiscount,
            @NonNull EditText txtPOSBillTotal, @NonNull EditText txtPOSCessAmount,
            @NonNull EditText txtPOSCustomerName, @NonNull EditText txtPOSDiscount,
            @NonNull EditText txtPOSFreightCharge, @NonNull EditText txtPOSGrossAmount,
            @NonNull EditText txtPOSInvoiceDiscount, @NonNull EditText txtPOSInvoiceDiscountPerc,
            @NonNull EditText txtPOSItemSearch, @NonNull EditText txtPOSKFCess,
            @NonNull EditText txtPOSNotes, @NonNull EditText txtPOSOtherExpense,
            @NonNull EditText txtPOSProductQty, @NonNull EditText txtPOSProductRate,
            @NonNull EditText txtPOSRoundOff, @NonNull EditText txtPOSScanBarcode,
            @NonNull EditText txtPOSTaxAmount, @NonNull AutoCompleteTextView txtProductSearch) {
        // Stores the references exactly as received. The views stay owned by the inflated
        // hierarchy, and this object is just a set of handles onto it.
        this.rootView = rootView;
        this.AutoLoadProgress = AutoLoadProgress;
        this.BarCodeLAy = BarCodeLAy;
        this.btnAddProduct = btnAddProduct;
        this.btnBarcodeClear = btnBarcodeClear;
        this.btnEditKOT = btnEditKOT;
        this.btnKOTSave = btnKOTSave;
        this.btnPOSClose = btnPOSClose;
        this.btnPOSDelete = btnPOSDelete;
        this.btnPOSPrint = btnPOSPrint;
        this.btnPOSRefresh = btnPOSRefresh;
        this.btnPOSSave = btnPOSSave;
        this.btnPayOnCounter = btnPayOnCounter;
        this.btnRunningKOT = btnRunningKOT;
        this.btnScanBarcode = btnScanBarcode;
        this.btnSelectCustomer = btnSelectCustomer;
        this.btnSelectTable = btnSelectTable;
        this.gvPOSItemList = gvPOSItemList;
        this.imgCancel = imgCancel;
        this.imgLens = imgLens;
        this.imgWhiteMark = imgWhiteMark;
        this.incToolbar = incToolbar;
        this.layButtonKOT = layButtonKOT;
        this.layButtonSections = layButtonSections;
        this.layCatProductSearch = layCatProductSearch;
        this.layCessContainer = layCessContainer;
        this.layDeleteInvoice = layDeleteInvoice;
        this.layDiningTypeSelection = layDiningTypeSelection;
        this.layDiningTypes = layDiningTypes;
        this.layEditKOT = layEditKOT;
        this.layKFCessContainer = layKFCessContainer;
        this.layOtherExpense = layOtherExpense;
        this.layPOSSummaryBarCode = layPOSSummaryBarCode;
        this.layPOSSummaryFooter = layPOSSummaryFooter;
        this.layPOSSummaryItemDetails = layPOSSummaryItemDetails;
        this.layPayOnCounter = layPayOnCounter;
        this.layRunningKOT = layRunningKOT;
        this.laySaveSale = laySaveSale;
        this.laySearchContents = laySearchContents;
        this.layTableSelection = layTableSelection;
        this.layTop = layTop;
        this.lblTableSelected = lblTableSelected;
        this.lvDiningTypeList = lvDiningTypeList;
        this.lvPOSDetailsList = lvPOSDetailsList;
        this.rgPOSCategory = rgPOSCategory;
        this.spnPOSStaff = spnPOSStaff;
        this.txtDeleteKot = txtDeleteKot;
        this.txtKotSave = txtKotSave;
        this.txtPOSAddCessAmount = txtPOSAddCessAmount;
        this.txtPOSBillDiscount = txtPOSBillDiscount;
        this.txtPOSBillTotal = txtPOSBillTotal;
        this.txtPOSCessAmount = txtPOSCessAmount;
        this.txtPOSCustomerName = txtPOSCustomerName;
        this.txtPOSDiscount = txtPOSDiscount;
        this.txtPOSFreightCharge = txtPOSFreightCharge;
        this.txtPOSGrossAmount = txtPOSGrossAmount;
        this.txtPOSInvoiceDiscount = txtPOSInvoiceDiscount;
        this.txtPOSInvoiceDiscountPerc = txtPOSInvoiceDiscountPerc;
        this.txtPOSItemSearch = txtPOSItemSearch;
        this.txtPOSKFCess = txtPOSKFCess;
        this.txtPOSNotes = txtPOSNotes;
        this.txtPOSOtherExpense = txtPOSOtherExpense;
        this.txtPOSProductQty = txtPOSProductQty;
        this.txtPOSProductRate = txtPOSProductRate;
        this.txtPOSRoundOff = txtPOSRoundOff;
        this.txtPOSScanBarcode = txtPOSScanBarcode;
        this.txtPOSTaxAmount = txtPOSTaxAmount;
        this.txtProductSearch = txtProductSearch;
    }

    /**
     * Returns the same LinearLayout on every call, which is the object callers pass to
     * setContentView or return from a fragment's onCreateView.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater does
     * not build LayoutParams from the root element's layout_ attributes. The returned root is also
     * not in any hierarchy until the caller adds it.
     */
    @NonNull
    public static ContentTabPosSaleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Use this variant when the layout goes into a known container. The parent is needed for
     * LayoutParams even when attachToParent is false, as in fragment or list-item inflation. When
     * attachToParent is true, parent must be non-null, or the addView call below throws a
     * NullPointerException.
     */
    @NonNull
    public static ContentTabPosSaleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always requested as false at this point. With true, LayoutInflater returns
        // the parent rather than the layout's own root, and bind would then search from the wrong
        // view and cast the parent to LinearLayout.
        View root = inflater.inflate(R.layout.content_tab_pos_sale, parent, false);
        // The root is added to the parent by hand, so the inflated root is both what gets attached
        // and what bind receives.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView. If a required view is missing, the exception is thrown when the
        // root is already a child of parent.
        return bind(root);
    }

    /**
     * Works as a single pass of lookups, checking each result for null as soon as it is found. The
     * first missing view ends the pass, so only that one id is reported even when several are
     * absent. Callers that already have the inflated view, such as an adapter's view holder, can
     * call this directly instead of inflate.
     */
    @NonNull
    public static ContentTabPosSaleBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is declared outside the labeled block so the
        // error code after the block can still name the id that failed.
        int id;
        // A labeled block serves as an early exit. Any break missingId skips straight past the
        // return to the exception code, so the return is reached only when every lookup has
        // succeeded.
        missingId: {
            id = R.id.AutoLoadProgress;
            // findChildViewById searches the descendants of rootView for the id. The generic
            // result is cast to the declared type when assigned, so a view of a different class
            // under this id fails with a ClassCastException rather than a null.
            ProgressBar AutoLoadProgress = ViewBindings.findChildViewById(rootView, id);
            if (AutoLoadProgress == null) {
                // For example, if this first lookup returns null, id still equals
                // R.id.AutoLoadProgress, and the message built after the block names that id.
                break missingId;
            }

            id = R.id.BarCodeLAy;
            LinearLayout BarCodeLAy = ViewBindings.findChildViewById(rootView, id);
            if (BarCodeLAy == null) {
                break missingId;
            }

            id = R.id.btnAddProduct;
            Button btnAddProduct = ViewBindings.findChildViewById(rootView, id);
            if (btnAddProduct == null) {
                break missingId;
            }

            id = R.id.btnBarcodeClear;
            Button btnBarcodeClear = ViewBindings.findChildViewById(rootView, id);
            // For example, if btnBarcodeClear is missing, the three lookups before it succeed and
            // this break leaves id set to R.id.btnBarcodeClear. Later views such as btnEditKOT are
            // never looked up.
            if (btnBarcodeClear == null) {
                break missingId;
            }

            id = R.id.btnEditKOT;
            ImageView btnEditKOT = ViewBindings.findChildViewById(rootView, id);
            if (btnEditKOT == null) {
                break missingId;
            }

            id = R.id.btnKOTSave;
            ImageView btnKOTSave = ViewBindings.findChildViewById(rootView, id);
            if (btnKOTSave == null) {
                break missingId;
            }

            id = R.id.btnPOSClose;
            ImageView btnPOSClose = ViewBindings.findChildViewById(rootView, id);
            if (btnPOSClose == null) {
                break missingId;
            }

            id = R.id.btnPOSDelete;
            ImageView btnPOSDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnPOSDelete == null) {
                break missingId;
            }

            id = R.id.btnPOSPrint;
            ImageView btnPOSPrint = ViewBindings.findChildViewById(rootView, id);
            if (btnPOSPrint == null) {
                break missingId;
            }

            id = R.id.btnPOSRefresh;
            ImageView btnPOSRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnPOSRefresh == null) {
                break missingId;
            }

            id = R.id.btnPOSSave;
            ImageView btnPOSSave = ViewBindings.findChildViewById(rootView, id);
            if (btnPOSSave == null) {
                break missingId;
            }

            id = R.id.btnPayOnCounter;
            ImageView btnPayOnCounter = ViewBindings.findChildViewById(rootView, id);
            if (btnPayOnCounter == null) {
                break missingId;
            }

            id = R.id.btnRunningKOT;
            ImageView btnRunningKOT = ViewBindings.findChildViewById(rootView, id);
            if (btnRunningKOT == null) {
                break missingId;
            }

            id = R.id.btnScanBarcode;
            ImageView btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
            if (btnScanBarcode == null) {
                break missingId;
            }

            id = R.id.btnSelectCustomer;
            Button btnSelectCustomer = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectCustomer == null) {
                break missingId;
            }

            id = R.id.btnSelectTable;
            ImageView btnSelectTable = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectTable == null) {
                break missingId;
            }

            id = R.id.gvPOSItemList;
            // The grid is only located here; no adapter is set, so the code that uses the binding
            // must supply one before it shows items.
            GridView gvPOSItemList = ViewBindings.findChildViewById(rootView, id);
            if (gvPOSItemList == null) {
                break missingId;
            }

            id = R.id.imgCancel;
            ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
            if (imgCancel == null) {
                break missingId;
            }

            id = R.id.imgLens;
            ImageView imgLens = ViewBindings.findChildViewById(rootView, id);
            if (imgLens == null) {
                break missingId;
            }

            id = R.id.imgWhiteMark;
            ImageView imgWhiteMark = ViewBindings.findChildViewById(rootView, id);
            if (imgWhiteMark == null) {
                break missingId;
            }

            id = R.id.incToolbar;
            // The include is looked up as a plain View because only its id and presence are
            // checked here. Its contents are handled by the nested binding.
            View incToolbar = ViewBindings.findChildViewById(rootView, id);
            if (incToolbar == null) {
                break missingId;
            }
            // Builds the nested binding from the included root. This happens before the remaining
            // lookups, so any exception from that bind stops the process before layButtonKOT is
            // searched.
            SinglePosToolBarWeightBinding binding_incToolbar = SinglePosToolBarWeightBinding.bind(incToolbar);

            id = R.id.layButtonKOT;
            LinearLayout layButtonKOT = ViewBindings.findChildViewById(rootView, id);
            if (layButtonKOT == null) {
                break missingId;
            }

            id = R.id.layButtonSections;
            RelativeLayout layButtonSections = ViewBindings.findChildViewById(rootView, id);
            if (layButtonSections == null) {
                break missingId;
            }

            id = R.id.layCatProductSearch;
            RelativeLayout layCatProductSearch = ViewBindings.findChildViewById(rootView, id);
            if (layCatProductSearch == null) {
                break missingId;
            }

            id = R.id.layCessContainer;
            LinearLayout layCessContainer = ViewBindings.findChildViewById(rootView, id);
            if (layCessContainer == null) {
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

            id = R.id.layDiningTypes;
            LinearLayout layDiningTypes = ViewBindings.findChildViewById(rootView, id);
            if (layDiningTypes == null) {
                break missingId;
            }

            id = R.id.layEditKOT;
            LinearLayout layEditKOT = ViewBindings.findChildViewById(rootView, id);
            if (layEditKOT == null) {
                break missingId;
            }

            id = R.id.layKFCessContainer;
            LinearLayout layKFCessContainer = ViewBindings.findChildViewById(rootView, id);
            if (layKFCessContainer == null) {
                break missingId;
            }

            id = R.id.layOtherExpense;
            LinearLayout layOtherExpense = ViewBindings.findChildViewById(rootView, id);
            if (layOtherExpense == null) {
                break missingId;
            }

            id = R.id.layPOSSummaryBarCode;
            RelativeLayout layPOSSummaryBarCode = ViewBindings.findChildViewById(rootView, id);
            if (layPOSSummaryBarCode == null) {
                break missingId;
            }

            id = R.id.layPOSSummaryFooter;
            RelativeLayout layPOSSummaryFooter = ViewBindings.findChildViewById(rootView, id);
            if (layPOSSummaryFooter == null) {
                break missingId;
            }

            id = R.id.layPOSSummaryItemDetails;
            LinearLayout layPOSSummaryItemDetails = ViewBindings.findChildViewById(rootView, id);
            if (layPOSSummaryItemDetails == null) {
                break missingId;
            }

            id = R.id.layPayOnCounter;
            LinearLayout layPayOnCounter = ViewBindings.findChildViewById(rootView, id);
            if (layPayOnCounter == null) {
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

            id = R.id.laySearchContents;
            RelativeLayout laySearchContents = ViewBindings.findChildViewById(rootView, id);
            if (laySearchContents == null) {
                break missingId;
            }

            id = R.id.layTableSelection;
            LinearLayout layTableSelection = ViewBindings.findChildViewById(rootView, id);
            if (layTableSelection == null) {
                break missingId;
            }

            id = R.id.layTop;
            LinearLayout layTop = ViewBindings.findChildViewById(rootView, id);
            if (layTop == null) {
                break missingId;
            }

            id = R.id.lblTableSelected;
            TextView lblTableSelected = ViewBindings.findChildViewById(rootView, id);
            if (lblTableSelected == null) {
                break missingId;
            }

            id = R.id.lvDiningTypeList;
            // Found here like any other view; no LayoutManager or adapter is set. The code that
            // uses the binding must attach both before the list shows anything.
            RecyclerView lvDiningTypeList = ViewBindings.findChildViewById(rootView, id);
            if (lvDiningTypeList == null) {
                break missingId;
            }

            id = R.id.lvPOSDetailsList;
            // Same as the previous lookup: a second RecyclerView that the caller must configure in
            // the same way.
            RecyclerView lvPOSDetailsList = ViewBindings.findChildViewById(rootView, id);
            if (lvPOSDetailsList == null) {
                break missingId;
            }

            id = R.id.rgPOSCategory;
            RadioGroup rgPOSCategory = ViewBindings.findChildViewById(rootView, id);
            if (rgPOSCategory == null) {
                break missingId;
            }

            id = R.id.spnPOSStaff;
            Spinner spnPOSStaff = ViewBindings.findChildViewById(rootView, id);
            if (spnPOSStaff == null) {
                break missingId;
            }

            id = R.id.txtDeleteKot;
            TextView txtDeleteKot = ViewBindings.findChildViewById(rootView, id);
            if (txtDeleteKot == null) {
                break missingId;
            }

            id = R.id.txtKotSave;
            TextView txtKotSave = ViewBindings.findChildViewById(rootView, id);
            if (txtKotSave == null) {
                break missingId;
            }

            id = R.id.txtPOSAddCessAmount;
            EditText txtPOSAddCessAmount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSAddCessAmount == null) {
                break missingId;
            }

            id = R.id.txtPOSBillDiscount;
            EditText txtPOSBillDiscount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSBillDiscount == null) {
                break missingId;
            }

            id = R.id.txtPOSBillTotal;
            EditText txtPOSBillTotal = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSBillTotal == null) {
                break missingId;
            }

            id = R.id.txtPOSCessAmount;
            EditText txtPOSCessAmount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSCessAmount == null) {
                break missingId;
            }

            id = R.id.txtPOSCustomerName;
            EditText txtPOSCustomerName = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSCustomerName == null) {
                break missingId;
            }

            id = R.id.txtPOSDiscount;
            EditText txtPOSDiscount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSDiscount == null) {
                break missingId;
            }

            id = R.id.txtPOSFreightCharge;
            EditText txtPOSFreightCharge = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSFreightCharge == null) {
                break missingId;
            }

            id = R.id.txtPOSGrossAmount;
            EditText txtPOSGrossAmount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSGrossAmount == null) {
                break missingId;
            }

            id = R.id.txtPOSInvoiceDiscount;
            EditText txtPOSInvoiceDiscount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSInvoiceDiscount == null) {
                break missingId;
            }

            id = R.id.txtPOSInvoiceDiscountPerc;
            EditText txtPOSInvoiceDiscountPerc = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSInvoiceDiscountPerc == null) {
                break missingId;
            }

            id = R.id.txtPOSItemSearch;
            // Looked up as EditText, separate from txtProductSearch and txtPOSScanBarcode below.
            // Three search or entry fields coexist in this layout and are bound independently.
            EditText txtPOSItemSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSItemSearch == null) {
                break missingId;
            }

            id = R.id.txtPOSKFCess;
            EditText txtPOSKFCess = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSKFCess == null) {
                break missingId;
            }

            id = R.id.txtPOSNotes;
            EditText txtPOSNotes = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSNotes == null) {
                break missingId;
            }

            id = R.id.txtPOSOtherExpense;
            EditText txtPOSOtherExpense = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSOtherExpense == null) {
                break missingId;
            }

            id = R.id.txtPOSProductQty;
            EditText txtPOSProductQty = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSProductQty == null) {
                break missingId;
            }

            id = R.id.txtPOSProductRate;
            EditText txtPOSProductRate = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSProductRate == null) {
                break missingId;
            }

            id = R.id.txtPOSRoundOff;
            EditText txtPOSRoundOff = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSRoundOff == null) {
                break missingId;
            }

            id = R.id.txtPOSScanBarcode;
            EditText txtPOSScanBarcode = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSScanBarcode == null) {
                break missingId;
            }

            id = R.id.txtPOSTaxAmount;
            EditText txtPOSTaxAmount = ViewBindings.findChildViewById(rootView, id);
            if (txtPOSTaxAmount == null) {
                break missingId;
            }

            id = R.id.txtProductSearch;
            // This is the last required lookup, and reaching its check means all earlier views
            // were found.
            AutoCompleteTextView txtProductSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtProductSearch == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout, or a
            // ClassCastException follows. The arguments must follow the constructor's parameter
            // order exactly. Several neighbours share a type, such as runs of ImageView or
            // EditText, so swapping two of them still compiles but binds the wrong widget to a
            // field.
            return new ContentTabPosSaleBinding((LinearLayout) rootView, AutoLoadProgress,
                    BarCodeLAy, btnAddProduct, btnBarcodeClear, btnEditKOT, btnKOTSave, btnPOSClose,
                    btnPOSDelete, btnPOSPrint, btnPOSRefresh, btnPOSSave, btnPayOnCounter,
                    btnRunningKOT, btnScanBarcode, btnSelectCustomer, btnSelectTable, gvPOSItemList,
                    imgCancel, imgLens, imgWhiteMark, binding_incToolbar, layButtonKOT,
                    layButtonSections, layCatProductSearch, layCessContainer, layDeleteInvoice,
                    layDiningTypeSelection, layDiningTypes, layEditKOT, layKFCessContainer,
                    layOtherExpense, layPOSSummaryBarCode, layPOSSummaryFooter,
                    layPOSSummaryItemDetails, layPayOnCounter, layRunningKOT, laySaveSale,
                    laySearchContents, layTableSelection, layTop, lblTableSelected, lvDiningTypeList,
                    lvPOSDetailsList, rgPOSCategory, spnPOSStaff, txtDeleteKot, txtKotSave,
                    txtPOSAddCessAmount, txtPOSBillDiscount, txtPOSBillTotal, txtPOSCessAmount,
                    txtPOSCustomerName, txtPOSDiscount, txtPOSFreightCharge, txtPOSGrossAmount,
                    txtPOSInvoiceDiscount, txtPOSInvoiceDiscountPerc, txtPOSItemSearch, txtPOSKFCess,
                    txtPOSNotes, txtPOSOtherExpense, txtPOSProductQty, txtPOSProductRate,
                    txtPOSRoundOff, txtPOSScanBarcode, txtPOSTaxAmount, txtProductSearch);
        }
        // Reached only through a break. getResourceName turns the numeric id back into its full
        // resource name, in the form package:id/entry, so the message shows the readable name
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a missing txtPOSNotes yields the message "Missing required view with ID: "
        // followed by the full resource name ending in id/txtPOSNotes. Callers see a
        // NullPointerException, not a resource or state exception, so any handling must catch that
        // type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
