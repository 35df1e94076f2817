/*
 * Wraps the point-of-sale content layout so callers reach its widgets through typed final fields
 * instead of repeated findViewById calls. A caller uses one of the inflate overloads, or calls
 * bind on a view already inflated from that layout. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by resource ID in a fixed order, wraps the
 * included toolbar in its own binding, and passes everything to the private constructor, which
 * only stores references. If any lookup comes back empty, bind stops at that ID and throws, so no
 * binding object is ever returned with a null field.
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
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private. The class holds no state beyond the view references set once in the constructor.
 */
public final class ContentPointOfSaleBinding implements ViewBinding {
    /**
     * Outer LinearLayout of the layout. bind casts the passed root to this type, and getRoot hands
     * it back. It is private, so callers read it through getRoot, the method the ViewBinding
     * interface declares.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is final and marked NonNull. The annotation holds because bind refuses to
     * construct a binding when any lookup returns null. Field types fix the widget class each ID
     * must have: a view of another class under this ID fails inside bind, not later in the caller.
     */
    @NonNull
    public final ProgressBar AutoLoadProgress;

    /**
     * Field names match the R.id names they are looked up with, casing included, e.g. BarCodeLAy
     * here comes from R.id.BarCodeLAy.
     */
    @NonNull
    public final LinearLayout BarCodeLAy;

    /**
     * btnAddProduct, btnBarcodeClear and btnSelectCustomer are typed as Button, while the other
     * eleven btn fields are ImageView. Callers must use the ImageView API on the latter, e.g.
     * setImageResource rather than setText.
     */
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

    /**
     * A GridView is an AdapterView, so its cells come from a ListAdapter the caller sets. The two
     * RecyclerView fields below take a RecyclerView.Adapter instead.
     */
    @NonNull
    public final GridView gvPOSItemList;

    @NonNull
    public final ImageView imgCancel;

    @NonNull
    public final ImageView imgLens;

    @NonNull
    public final ImageView imgWhiteMark;

    /**
     * Unlike the other fields, this is not a View but a nested binding built from the included
     * toolbar's root view. Its children are reached through its own fields, and its root through
     * incToolbar.getRoot().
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

    /**
     * Both lv fields are RecyclerViews, so they take a RecyclerView.Adapter. A RecyclerView with
     * no LayoutManager, from the layout or set in code, shows no items.
     */
    @NonNull
    public final RecyclerView lvDiningTypeList;

    @NonNull
    public final RecyclerView lvPOSDetailsList;

    /**
     * RadioGroup reports its selection as the checked child's view ID through
     * getCheckedRadioButtonId, which returns -1 when no button is checked.
     */
    @NonNull
    public final RadioGroup rgPOSCategory;

    /**
     * Spinner selection is read through getSelectedItem or getSelectedItemPosition.
     * getSelectedItem returns null while nothing is selected, e.g. with no adapter set.
     */
    @NonNull
    public final Spinner spnPOSStaff;

    @NonNull
    public final TextView txtDeleteKot;

    @NonNull
    public final TextView txtKotSave;

    /**
     * The nineteen EditText fields from here hold only text, and bind does no parsing. Any amount
     * a caller reads through getText() must be converted, with empty text handled first:
     * Double.parseDouble("") throws NumberFormatException.
     */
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
     * The only AutoCompleteTextView. Its suggestions come from a Filterable ListAdapter set with
     * setAdapter, and by default the dropdown appears once two characters are typed.
     */
    @NonNull
    public final AutoCompleteTextView txtProductSearch;

    /**
     * Takes the root and every located child in field order and only stores them. It checks
     * nothing itself, so the non-null guarantee rests entirely on bind, its sole caller.
     */
    private ContentPointOfSaleBinding(@NonNull LinearLayout rootView,
                                      @NonNull ProgressBar AutoLoadProgress, @NonNull LinearLayout BarCodeLAy,
                                      @NonNull Button btnAddProduct, @NonNull Button btnBarcodeClear, @NonNull ImageView btnEditKOT,
                                      @NonNull ImageView btnKOTSave, @NonNull ImageView btnPOSClose, @NonNull ImageView btnPOSDelete,
                                      @NonNull ImageView btnPOSPrint, @NonNull ImageView btnPOSRefresh,
                                      @NonNull ImageView btnPOSSave, @NonNull ImageView btnPayOnCounter,
                                      @NonNull ImageView btnRunningKOT, @NonNull ImageView btnScanBarcode,
                                      @NonNull Button btnSelectCustomer, @NonNull ImageView btnSelectTable,
                                      @NonNull GridView gvPOSItemList, @NonNull ImageView imgCancel,
                                      @NonNull ImageView imgLens, @NonNull ImageView imgWhiteMark,
                                      @NonNull SinglePosToolBarWeightBinding incToolbar,
                                      @NonNull LinearLayout layButtonKOT, @NonNull RelativeLayout layButtonSections,
                                      @NonNull RelativeLayout layCatProductSearch, @NonNull LinearLayout layCessContainer,
                                      @NonNull LinearLayout layDeleteInvoice,
                                      @NonNull RelativeLayout layDiningTypeSelection, @NonNull LinearLayout layDiningTypes,
                                      @NonNull LinearLayout layEditKOT, @NonNull LinearLayout layKFCessContainer,
                                      @NonNull LinearLayout layOtherExpense,
                                      @NonNull RelativeLayout layPOSSummaryBarCode,
                                      @NonNull RelativeLayout layPOSSummaryFooter,
                                      @NonNull LinearLayout layPOSSummaryItemDetails,
                                      @NonNull LinearLayout layPayOnCounter,
                                      @NonNull LinearLayout layRunningKOT, @NonNull LinearLayout laySaveSale,
                                      @NonNull RelativeLayout laySearchContents,
                                      @NonNull LinearLayout layTableSelection, @NonNull LinearLayout layTop,
                                      @NonNull TextView lblTableSelected, @NonNull RecyclerView lvDiningTypeList,
                                      @NonNull RecyclerView lvPOSDetailsList, @NonNull RadioGroup rgPOSCategory,
                                      @NonNull Spinner spnPOSStaff, @NonNull TextView txtDeleteKot,
                                      @NonNull TextView txtKotSave, @NonNull EditText txtPOSAddCessAmount,
                                      @NonNull EditText txtPOSBillDiscount, @NonNull EditText txtPOSBillTotal,
                                      @NonNull EditText txtPOSCessAmount, @NonNull EditText txtPOSCustomerName,
                                      @NonNull EditText txtPOSDiscount, @NonNull EditText txtPOSFreightCharge,
                                      @NonNull EditText txtPOSGrossAmount, @NonNull EditText txtPOSInvoiceDiscount,
                                      @NonNull EditText txtPOSInvoiceDiscountPerc,
                                      @NonNull EditText txtPOSItemSearch, @NonNull EditText txtPOSKFCess,
                                      @NonNull EditText txtPOSNotes, @NonNull EditText txtPOSOtherExpense,
                                      @NonNull EditText txtPOSProductQty, @NonNull EditText txtPOSProductRate,
                                      @NonNull EditText txtPOSRoundOff, @NonNull EditText txtPOSScanBarcode,
                                      @NonNull EditText txtPOSTaxAmount,
                                      @NonNull AutoCompleteTextView txtProductSearch) {
        // The arguments are positional, and many share a type, e.g. nineteen EditText parameters.
        // Swapping two of them in bind's call would still compile but wire the wrong widgets, so
        // the parameter order, the assignments and the call in bind must stay aligned.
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
        // Stores the nested binding, not the raw included View, so the toolbar's own lookups have
        // already run by the time this constructor is reached.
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
     * Declared to return LinearLayout, narrowing the View return type of ViewBinding, so callers
     * need no cast. It returns the same view bind received, so passing it to setContentView or
     * addView shows exactly the tree these fields point into.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater cannot build layout params for the root. Its
     * layout_width and layout_height attributes take effect only once the caller adds the root to
     * a container.
     */
    @NonNull
    public static ContentPointOfSaleBinding inflate(@NonNull LayoutInflater inflater) {
        // The addView branch is skipped when attachToParent is false, so the null parent is never
        // dereferenced on this path.
        return inflate(inflater, null, false);
    }

    /**
     * Each call inflates a new view tree and returns a new binding over it; bindings never share
     * views.
     */
    @NonNull
    public static ContentPointOfSaleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the layout's own root
        // rather than the parent. bind needs that root because it casts it to LinearLayout and
        // searches below it. A non-null parent still supplies layout params during inflation.
        View root = inflater.inflate(R.layout.content_point_of_sale, parent, false);
        // Attaching happens only after inflation, so parent must be non-null whenever
        // attachToParent is true. With a null parent and true, addView throws NullPointerException
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout, not only ones created by inflate. rootView must
     * be a LinearLayout, which is checked only by the cast at construction. Instead of returning
     * null, the method throws NullPointerException naming the first ID that could not be found.
     */
    @NonNull
    public static ContentPointOfSaleBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below as soon as a required view is missing.
        int id;
        // id is assigned before every lookup, so after a break it still holds the ID that was not
        // found. The throw after the block uses that ID to build its message.
        missingId:
        {
            // Lookup order follows field order, and that order decides which name the error
            // reports. If both AutoLoadProgress and txtProductSearch were absent, the message
            // would name AutoLoadProgress only.
            id = R.id.AutoLoadProgress;
            // findChildViewById searches the root's children and their subtrees, not the root
            // itself, and returns null when rootView is not a ViewGroup. In that case this first
            // check breaks, and the error names AutoLoadProgress. With duplicate IDs, the first
            // child subtree in child order that contains a match wins.
            ProgressBar AutoLoadProgress = ViewBindings.findChildViewById(rootView, id);
            if (AutoLoadProgress == null) {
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

            // The generic result is cast to the declared type on assignment. If this ID named,
            // say, a ListView, ClassCastException would be thrown here instead of the missing-view
            // error.
            id = R.id.gvPOSItemList;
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

            // The include is found under its own ID. An android:id on an include tag replaces the
            // included layout's root ID, so this lookup needs that ID on the include.
            id = R.id.incToolbar;
            // Held as a plain View because only its subtree matters; the next step turns it into a
            // binding.
            View incToolbar = ViewBindings.findChildViewById(rootView, id);
            if (incToolbar == null) {
                break missingId;
            }
            // The nested bind treats the found view as its root and resolves the toolbar's
            // children beneath it. Anything it throws propagates out unchanged; only a null result
            // from a lookup in this method reaches the throw below.
            SinglePosToolBarWeightBinding bindingIncToolbar = SinglePosToolBarWeightBinding.bind(incToolbar);

            // Lookups after the include search from the outer root again. An ID reused inside the
            // included toolbar would match there first if that subtree comes earlier in child
            // order.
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

            // lblTableSelected, txtDeleteKot and txtKotSave are plain TextViews. Unlike the
            // EditText fields, they accept no typed input by default.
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

            id = R.id.lvPOSDetailsList;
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

            // Start of the EditText lookups. A missing ID in this run is reported under its own
            // name, e.g. one ending in id/txtPOSAddCessAmount.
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

            // Last lookup. Getting past it means every ID resolved and the toolbar binding was
            // built.
            id = R.id.txtProductSearch;
            AutoCompleteTextView txtProductSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtProductSearch == null) {
                break missingId;
            }

            // This cast needs rootView to be a LinearLayout. Any other root class throws
            // ClassCastException here, after all lookups have succeeded, rather than the
            // missing-view error.
            return new ContentPointOfSaleBinding((LinearLayout) rootView, AutoLoadProgress, BarCodeLAy,
                    btnAddProduct, btnBarcodeClear, btnEditKOT, btnKOTSave, btnPOSClose, btnPOSDelete,
                    btnPOSPrint, btnPOSRefresh, btnPOSSave, btnPayOnCounter, btnRunningKOT,
                    btnScanBarcode, btnSelectCustomer, btnSelectTable, gvPOSItemList, imgCancel, imgLens,
                    imgWhiteMark, bindingIncToolbar, layButtonKOT, layButtonSections, layCatProductSearch,
                    layCessContainer, layDeleteInvoice, layDiningTypeSelection, layDiningTypes, layEditKOT,
                    layKFCessContainer, layOtherExpense, layPOSSummaryBarCode, layPOSSummaryFooter,
                    layPOSSummaryItemDetails, layPayOnCounter, layRunningKOT, laySaveSale, laySearchContents,
                    layTableSelection, layTop, lblTableSelected, lvDiningTypeList, lvPOSDetailsList,
                    rgPOSCategory, spnPOSStaff, txtDeleteKot, txtKotSave, txtPOSAddCessAmount, txtPOSBillDiscount,
                    txtPOSBillTotal, txtPOSCessAmount, txtPOSCustomerName, txtPOSDiscount, txtPOSFreightCharge,
                    txtPOSGrossAmount, txtPOSInvoiceDiscount, txtPOSInvoiceDiscountPerc, txtPOSItemSearch,
                    txtPOSKFCess, txtPOSNotes, txtPOSOtherExpense, txtPOSProductQty, txtPOSProductRate,
                    txtPOSRoundOff, txtPOSScanBarcode, txtPOSTaxAmount, txtProductSearch);
        }
        // Reached only through a break. id always comes from R.id, so getResourceName can turn it
        // into a name of the form package:id/entry, e.g. one ending in id/btnPOSSave when that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind returns either a fully populated binding or nothing. A caller
        // that wants to tolerate an incomplete layout must catch NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
