/*
 * Holds typed references to the views of the content_printer_setting layout, so callers can reach
 * its rows, switches, spinners and text fields without doing their own ID lookups. Control enters
 * through inflate, which builds the view tree from R.layout.content_printer_setting, optionally
 * adds it to a parent, and then hands the root to bind. bind resolves each required R.id beneath
 * that root in a fixed sequence. Only when all are found does it pass them by position to the
 * private constructor, which stores them in final fields. The first ID that cannot be found stops
 * the sequence and raises a NullPointerException naming that ID, so no instance ever holds a
 * partial set of views. getRoot returns the ScrollView at the top of the tree.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Instances are immutable holders: every field is final and assigned once in the private
 * constructor. The only ways to get one are the static bind and inflate factories, and each
 * instance stays tied to the single view tree it was bound from. Fields are declared in
 * character-code order of their names, whatever their view type. The constructor parameters and
 * the lookups in bind use that same order, and keeping the three in step is what lets a maintainer
 * check them against each other line by line.
 */
public final class ContentPrinterSettingBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, kept private and exposed only through getRoot. bind
   * fills it by casting the View it receives, so a root that is not a ScrollView fails with
   * ClassCastException when the constructor call is built, after all child lookups have already
   * passed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This is the only GridLayout field, and bind enforces its type. findChildViewById is generic,
   * so the cast to GridLayout happens at the assignment in bind. A layout view with this ID but of
   * another class therefore throws ClassCastException there, rather than being reported as a
   * missing view.
   */
  @NonNull
  public final GridLayout layCustomHeaders;

  /**
   * First of the RelativeLayout containers named layPrint plus a suffix. Nothing in this class
   * links a container to the switch, spinner or text field that shares its suffix. Any such
   * pairing is by name only and is made, if at all, by the code that uses the binding, for
   * instance when it shows or hides a row.
   */
  @NonNull
  public final RelativeLayout layPrintBalanceAmount;

  @NonNull
  public final RelativeLayout layPrintBillDiscount;

  @NonNull
  public final RelativeLayout layPrintCompanyAddress;

  @NonNull
  public final RelativeLayout layPrintCompanyBankInfo;

  @NonNull
  public final RelativeLayout layPrintCompanyContact;

  @NonNull
  public final RelativeLayout layPrintCompanyEmail;

  @NonNull
  public final RelativeLayout layPrintCompanyLogo;

  @NonNull
  public final RelativeLayout layPrintCompanyName;

  @NonNull
  public final RelativeLayout layPrintCompanyRegionalName;

  @NonNull
  public final RelativeLayout layPrintCompanyTaxRegNo;

  @NonNull
  public final RelativeLayout layPrintConfirmation;

  /**
   * Declared as LinearLayout, unlike the RelativeLayout fields around it. Changing the view class
   * in the layout means changing this field type, the matching constructor parameter and the local
   * variable in bind together; otherwise bind fails with ClassCastException at that lookup.
   */
  @NonNull
  public final LinearLayout layPrintCustomHeaders;

  @NonNull
  public final RelativeLayout layPrintDecimalValueTitle;

  /**
   * Dinning is spelled as in R.id.layPrintDinningType, which bind reads by that exact name.
   * Renaming only this field leaves the lookup unchanged. Renaming the resource ID also requires
   * editing the R.id reference in bind, or that reference no longer resolves.
   */
  @NonNull
  public final RelativeLayout layPrintDinningType;

  @NonNull
  public final RelativeLayout layPrintDiscount;

  @NonNull
  public final RelativeLayout layPrintFreightCharge;

  @NonNull
  public final RelativeLayout layPrintGrossAmount;

  /**
   * Field names repeat across groups, as with layPrintHeader and swPrintHeader. They stay separate
   * references to separate views, and bind looks each one up independently by its own ID.
   */
  @NonNull
  public final RelativeLayout layPrintHeader;

  @NonNull
  public final RelativeLayout layPrintInvoiceBillDiscount;

  @NonNull
  public final RelativeLayout layPrintInvoiceBorder;

  @NonNull
  public final RelativeLayout layPrintItemCode;

  @NonNull
  public final RelativeLayout layPrintItemHSNCode;

  @NonNull
  public final RelativeLayout layPrintItemRegionalName;

  @NonNull
  public final RelativeLayout layPrintKotTableName;

  @NonNull
  public final RelativeLayout layPrintKotWaiterName;

  @NonNull
  public final RelativeLayout layPrintMinimumNoOfRows;

  @NonNull
  public final RelativeLayout layPrintOriginalDuplicate;

  @NonNull
  public final RelativeLayout layPrintOtherExpense;

  /**
   * layPrintPaperSize, layPrintPrinterMode and layPrintTheme share suffixes with the three Spinner
   * fields. Like the other containers, they are only looked up and stored here, never tied to the
   * spinners by this class.
   */
  @NonNull
  public final RelativeLayout layPrintPaperSize;

  @NonNull
  public final RelativeLayout layPrintPartyBalance;

  @NonNull
  public final RelativeLayout layPrintPartyTaxRegNo;

  @NonNull
  public final RelativeLayout layPrintPaymentMode;

  @NonNull
  public final RelativeLayout layPrintPaymentReference;

  @NonNull
  public final RelativeLayout layPrintPrinterMode;

  @NonNull
  public final RelativeLayout layPrintQRCode;

  @NonNull
  public final RelativeLayout layPrintReceivedAmount;

  @NonNull
  public final RelativeLayout layPrintRoundOffAmount;

  @NonNull
  public final RelativeLayout layPrintSalesman;

  @NonNull
  public final RelativeLayout layPrintShippingAddress;

  @NonNull
  public final RelativeLayout layPrintSignature;

  @NonNull
  public final RelativeLayout layPrintSignatureText;

  @NonNull
  public final RelativeLayout layPrintStoreAddress;

  @NonNull
  public final RelativeLayout layPrintStoreBankInfo;

  @NonNull
  public final RelativeLayout layPrintStoreContact;

  @NonNull
  public final RelativeLayout layPrintStoreEmail;

  @NonNull
  public final RelativeLayout layPrintStoreName;

  @NonNull
  public final RelativeLayout layPrintStoreTaxRegNo;

  @NonNull
  public final RelativeLayout layPrintTaxDetails;

  @NonNull
  public final RelativeLayout layPrintTermsAndCondition;

  @NonNull
  public final RelativeLayout layPrintTermsAndConditionText;

  @NonNull
  public final RelativeLayout layPrintTheme;

  @NonNull
  public final RelativeLayout layPrintTopSpace;

  @NonNull
  public final RelativeLayout layPrintUPIQRCode;

  @NonNull
  public final RelativeLayout layPrintUnitType;

  @NonNull
  public final RelativeLayout layPrintWholeNumberTitle;

  /**
   * The lowercase c after Print matches R.id.layPrintcompanyBranding, and it is why this field
   * sorts after layPrintWholeNumberTitle. Character codes put every uppercase letter before every
   * lowercase one, so 'W' (87) precedes 'c' (99), which places this name last among the lay
   * fields.
   */
  @NonNull
  public final RelativeLayout layPrintcompanyBranding;

  /**
   * The three Spinner fields come after all the lay fields because "spn" sorts after "lay". This
   * class sets no adapter, selection or listener on them; a freshly bound spinner shows only what
   * the layout itself declares until the caller configures it.
   */
  @NonNull
  public final Spinner spnPrintPaperSize;

  @NonNull
  public final Spinner spnPrintPrinterMode;

  @NonNull
  public final Spinner spnPrintTheme;

  /**
   * swDiningType and the three switches after it lack the Print prefix; since 'D', 'H', 'I' and
   * 'K' all precede 'P', they sort ahead of the swPrint group. Their order here must match the
   * constructor and bind, because arguments are matched by position, not by name.
   */
  @NonNull
  public final SwitchCompat swDiningType;

  @NonNull
  public final SwitchCompat swHideCompanyBranding;

  @NonNull
  public final SwitchCompat swInvoiceTableName;

  @NonNull
  public final SwitchCompat swKotWaiterName;

  /**
   * The swPrint switches begin here. The binding sets no checked state and registers no listener,
   * so each starts in whatever position the layout gives it. Reading settings from the switches or
   * writing settings to them is left to the caller.
   */
  @NonNull
  public final SwitchCompat swPrintBalanceAmount;

  @NonNull
  public final SwitchCompat swPrintBillDiscount;

  @NonNull
  public final SwitchCompat swPrintCompanyAddress;

  @NonNull
  public final SwitchCompat swPrintCompanyBankInfo;

  @NonNull
  public final SwitchCompat swPrintCompanyContact;

  @NonNull
  public final SwitchCompat swPrintCompanyEmail;

  @NonNull
  public final SwitchCompat swPrintCompanyLogo;

  @NonNull
  public final SwitchCompat swPrintCompanyName;

  @NonNull
  public final SwitchCompat swPrintCompanyRegionalName;

  @NonNull
  public final SwitchCompat swPrintCompanyTaxRegNo;

  @NonNull
  public final SwitchCompat swPrintConfirmation;

  @NonNull
  public final SwitchCompat swPrintDiscount;

  @NonNull
  public final SwitchCompat swPrintFreightCharge;

  @NonNull
  public final SwitchCompat swPrintGrossAmount;

  @NonNull
  public final SwitchCompat swPrintHeader;

  @NonNull
  public final SwitchCompat swPrintInvoiceBillDiscount;

  @NonNull
  public final SwitchCompat swPrintInvoiceBorder;

  @NonNull
  public final SwitchCompat swPrintItemCode;

  @NonNull
  public final SwitchCompat swPrintItemHSNCode;

  @NonNull
  public final SwitchCompat swPrintItemRegionalName;

  @NonNull
  public final SwitchCompat swPrintOriginalDuplicate;

  @NonNull
  public final SwitchCompat swPrintOtherExpense;

  @NonNull
  public final SwitchCompat swPrintPartyBalance;

  @NonNull
  public final SwitchCompat swPrintPartyTaxRegNo;

  @NonNull
  public final SwitchCompat swPrintPaymentMode;

  @NonNull
  public final SwitchCompat swPrintPaymentReference;

  @NonNull
  public final SwitchCompat swPrintQRCode;

  @NonNull
  public final SwitchCompat swPrintReceivedAmount;

  @NonNull
  public final SwitchCompat swPrintRoundOffAmount;

  @NonNull
  public final SwitchCompat swPrintSalesman;

  @NonNull
  public final SwitchCompat swPrintShippingAddress;

  @NonNull
  public final SwitchCompat swPrintSignature;

  @NonNull
  public final SwitchCompat swPrintStoreAddress;

  @NonNull
  public final SwitchCompat swPrintStoreBankInfo;

  @NonNull
  public final SwitchCompat swPrintStoreContact;

  @NonNull
  public final SwitchCompat swPrintStoreEmail;

  @NonNull
  public final SwitchCompat swPrintStoreName;

  @NonNull
  public final SwitchCompat swPrintStoreTaxRegNo;

  @NonNull
  public final SwitchCompat swPrintTaxDetails;

  @NonNull
  public final SwitchCompat swPrintTermsAndCondition;

  /**
   * swPrintUPIQRCode comes before swPrintUnitType because uppercase 'P' (80) sorts before
   * lowercase 'n' (110). The same rule orders layPrintUPIQRCode and layPrintUnitType.
   */
  @NonNull
  public final SwitchCompat swPrintUPIQRCode;

  @NonNull
  public final SwitchCompat swPrintUnitType;

  /**
   * EditText fields start here, with the txtCustomHeader group first. The binding neither reads
   * nor checks their input, so every value, including ones whose names suggest numbers, is plain
   * text until a caller converts it.
   */
  @NonNull
  public final EditText txtCustomHeaderPayment;

  @NonNull
  public final EditText txtCustomHeaderPurchase;

  @NonNull
  public final EditText txtCustomHeaderPurchaseOrder;

  @NonNull
  public final EditText txtCustomHeaderPurchaseReturn;

  @NonNull
  public final EditText txtCustomHeaderReceipt;

  @NonNull
  public final EditText txtCustomHeaderSale;

  @NonNull
  public final EditText txtCustomHeaderSaleOrder;

  @NonNull
  public final EditText txtCustomHeaderSaleReturn;

  /**
   * The txtPrint fields sort after all the txtCustomHeader ones because 'C' precedes 'P'. They
   * close the field list, and the constructor's last parameters and the last lookups in bind
   * follow the same order.
   */
  @NonNull
  public final EditText txtPrintDecimalValueTitle;

  @NonNull
  public final EditText txtPrintMinimumNoOfRows;

  @NonNull
  public final EditText txtPrintSignatureText;

  @NonNull
  public final EditText txtPrintTermsAndConditionText;

  @NonNull
  public final EditText txtPrintTopSpace;

  @NonNull
  public final EditText txtPrintWholeNumberTitle;

  private ContentPrinterSettingBinding(@NonNull ScrollView rootView,
      @NonNull GridLayout layCustomHeaders, @NonNull RelativeLayout layPrintBalanceAmount,
      @NonNull RelativeLayout layPrintBillDiscount, @NonNull RelativeLayout layPrintCompanyAddress,
      @NonNull RelativeLayout layPrintCompanyBankInfo,
      @NonNull RelativeLayout layPrintCompanyContact, @NonNull RelativeLayout layPrintCompanyEmail,
      @NonNull RelativeLayout layPrintCompanyLogo, @NonNull RelativeLayout layPrintCompanyName,
      @NonNull RelativeLayout layPrintCompanyRegionalName,
      @NonNull RelativeLayout layPrintCompanyTaxRegNo,
      @NonNull RelativeLayout layPrintConfirmation, @NonNull LinearLayout layPrintCustomHeaders,
      @NonNull RelativeLayout layPrintDecimalValueTitle,
      @NonNull RelativeLayout layPrintDinningType, @NonNull RelativeLayout layPrintDiscount,
      @NonNull RelativeLayout layPrintFreightCharge, @NonNull RelativeLayout layPrintGrossAmount,
      @NonNull RelativeLayout layPrintHeader, @NonNull RelativeLayout layPrintInvoiceBillDiscount,
      @NonNull RelativeLayout layPrintInvoiceBorder, @NonNull RelativeLayout layPrintItemCode,
      @NonNull RelativeLayout layPrintItemHSNCode,
      @NonNull RelativeLayout layPrintItemRegionalName,
      @NonNull RelativeLayout layPrintKotTableName, @NonNull RelativeLayout layPrintKotWaiterName,
      @NonNull RelativeLayout layPrintMinimumNoOfRows,
      @NonNull RelativeLayout layPrintOriginalDuplicate,
      @NonNull RelativeLayout layPrintOtherExpense, @NonNull RelativeLayout layPrintPaperSize,
      @NonNull RelativeLayout layPrintPartyBalance,
      @NonNull RelativeLayout layPrintPartyTaxRegNo, @NonNull RelativeLayout layPrintPaymentMode,
      @NonNull RelativeLayout layPrintPaymentReference,
      @NonNull RelativeLayout layPrintPrinterMode, @NonNull RelativeLayout layPrintQRCode,
      @NonNull RelativeLayout layPrintReceivedAmount,
      @NonNull RelativeLayout layPrintRoundOffAmount, @NonNull RelativeLayout layPrintSalesman,
      @NonNull RelativeLayout layPrintShippingAddress, @NonNull RelativeLayout layPrintSignature,
      @NonNull RelativeLayout layPrintSignatureText, @NonNull RelativeLayout layPrintStoreAddress,
      @NonNull RelativeLayout layPrintStoreBankInfo, @NonNull RelativeLayout layPrintStoreContact,
      @NonNull RelativeLayout layPrintStoreEmail, @NonNull RelativeLayout layPrintStoreName,
      @NonNull RelativeLayout layPrintStoreTaxRegNo,
      @NonNull RelativeLayout layPrintTaxDetails,
      @NonNull RelativeLayout layPrintTermsAndCondition,
      @NonNull RelativeLayout layPrintTermsAndConditionText,
      @NonNull RelativeLayout layPrintTheme, @NonNull RelativeLayout layPrintTopSpace,
      @NonNull RelativeLayout layPrintUPIQRCode, @NonNull RelativeLayout layPrintUnitType,
      @NonNull RelativeLayout layPrintWholeNumberTitle,
      @NonNull RelativeLayout layPrintcompanyBranding, @NonNull Spinner spnPrintPaperSize,
      @NonNull Spinner spnPrintPrinterMode, @NonNull Spinner spnPrintTheme,
      @NonNull SwitchCompat swDiningType, @NonNull SwitchCompat swHideCompanyBranding,
      @NonNull SwitchCompat swInvoiceTableName, @NonNull SwitchCompat swKotWaiterName,
      @NonNull SwitchCompat swPrintBalanceAmount, @NonNull SwitchCompat swPrintBillDiscount,
      @NonNull SwitchCompat swPrintCompanyAddress, @NonNull SwitchCompat swPrintCompanyBankInfo,
      @NonNull SwitchCompat swPrintCompanyContact, @NonNull SwitchCompat swPrintCompanyEmail,
      @NonNull SwitchCompat swPrintCompanyLogo, @NonNull SwitchCompat swPrintCompanyName,
      @NonNull SwitchCompat swPrintCompanyRegionalName,
      @NonNull SwitchCompat swPrintCompanyTaxRegNo, @NonNull SwitchCompat swPrintConfirmation,
      @NonNull SwitchCompat swPrintDiscount, @NonNull SwitchCompat swPrintFreightCharge,
      @NonNull SwitchCompat swPrintGrossAmount, @NonNull SwitchCompat swPrintHeader,
      @NonNull SwitchCompat swPrintInvoiceBillDiscount,
      @NonNull SwitchCompat swPrintInvoiceBorder, @NonNull SwitchCompat swPrintItemCode,
      @NonNull SwitchCompat swPrintItemHSNCode, @NonNull SwitchCompat swPrintItemRegionalName,
      @NonNull SwitchCompat swPrintOriginalDuplicate,
      @NonNull SwitchCompat swPrintOtherExpense, @NonNull SwitchCompat swPrintPartyBalance,
      @NonNull SwitchCompat swPrintPartyTaxRegNo, @NonNull SwitchCompat swPrintPaymentMode,
      @NonNull SwitchCompat swPrintPaymentReference, @NonNull SwitchCompat swPrintQRCode,
      @NonNull SwitchCompat swPrintReceivedAmount, @NonNull SwitchCompat swPrintRoundOffAmount,
      @NonNull SwitchCompat swPrintSalesman, @NonNull SwitchCompat swPrintShippingAddress,
      @NonNull SwitchCompat swPrintSignature, @NonNull SwitchCompat swPrintStoreAddress,
      @NonNull SwitchCompat swPrintStoreBankInfo, @NonNull SwitchCompat swPrintStoreContact,
      @NonNull SwitchCompat swPrintStoreEmail, @NonNull SwitchCompat swPrintStoreName,
      @NonNull SwitchCompat swPrintStoreTaxRegNo, @NonNull SwitchCompat swPrintTaxDetails,
      @NonNull SwitchCompat swPrintTermsAndCondition, @NonNull SwitchCompat swPrintUPIQRCode,
      @NonNull SwitchCompat swPrintUnitType, @NonNull EditText txtCustomHeaderPayment,
      @NonNull EditText txtCustomHeaderPurchase, @NonNull EditText txtCustomHeaderPurchaseOrder,
      @NonNull EditText txtCustomHeaderPurchaseReturn, @NonNull EditText txtCustomHeaderReceipt,
      @NonNull EditText txtCustomHeaderSale, @NonNull EditText txtCustomHeaderSaleOrder,
      @NonNull EditText txtCustomHeaderSaleReturn, @NonNull EditText txtPrintDecimalValueTitle,
      @NonNull EditText txtPrintMinimumNoOfRows, @NonNull EditText txtPrintSignatureText,
      @NonNull EditText txtPrintTermsAndConditionText, @NonNull EditText txtPrintTopSpace,
      @NonNull EditText txtPrintWholeNumberTitle) {
    // Plain reference assignments: the binding keeps the very view objects found in bind. Changes
    // made through a field therefore show up in the on-screen tree, and changes made to the tree
    // by other code are visible through the field.
    this.rootView = rootView;
    this.layCustomHeaders = layCustomHeaders;
    this.layPrintBalanceAmount = layPrintBalanceAmount;
    this.layPrintBillDiscount = layPrintBillDiscount;
    this.layPrintCompanyAddress = layPrintCompanyAddress;
    this.layPrintCompanyBankInfo = layPrintCompanyBankInfo;
    this.layPrintCompanyContact = layPrintCompanyContact;
    this.layPrintCompanyEmail = layPrintCompanyEmail;
    this.layPrintCompanyLogo = layPrintCompanyLogo;
    this.layPrintCompanyName = layPrintCompanyName;
    this.layPrintCompanyRegionalName = layPrintCompanyRegionalName;
    this.layPrintCompanyTaxRegNo = layPrintCompanyTaxRegNo;
    this.layPrintConfirmation = layPrintConfirmation;
    this.layPrintCustomHeaders = layPrintCustomHeaders;
    this.layPrintDecimalValueTitle = layPrintDecimalValueTitle;
    this.layPrintDinningType = layPrintDinningType;
    this.layPrintDiscount = layPrintDiscount;
    this.layPrintFreightCharge = layPrintFreightCharge;
    this.layPrintGrossAmount = layPrintGrossAmount;
    this.layPrintHeader = layPrintHeader;
    this.layPrintInvoiceBillDiscount = layPrintInvoiceBillDiscount;
    this.layPrintInvoiceBorder = layPrintInvoiceBorder;
    this.layPrintItemCode = layPrintItemCode;
    this.layPrintItemHSNCode = layPrintItemHSNCode;
    this.layPrintItemRegionalName = layPrintItemRegionalName;
    this.layPrintKotTableName = layPrintKotTableName;
    this.layPrintKotWaiterName = layPrintKotWaiterName;
    this.layPrintMinimumNoOfRows = layPrintMinimumNoOfRows;
    this.layPrintOriginalDuplicate = layPrintOriginalDuplicate;
    this.layPrintOtherExpense = layPrintOtherExpense;
    this.layPrintPaperSize = layPrintPaperSize;
    this.layPrintPartyBalance = layPrintPartyBalance;
    this.layPrintPartyTaxRegNo = layPrintPartyTaxRegNo;
    this.layPrintPaymentMode = layPrintPaymentMode;
    this.layPrintPaymentReference = layPrintPaymentReference;
    this.layPrintPrinterMode = layPrintPrinterMode;
    this.layPrintQRCode = layPrintQRCode;
    this.layPrintReceivedAmount = layPrintReceivedAmount;
    this.layPrintRoundOffAmount = layPrintRoundOffAmount;
    this.layPrintSalesman = layPrintSalesman;
    this.layPrintShippingAddress = layPrintShippingAddress;
    this.layPrintSignature = layPrintSignature;
    this.layPrintSignatureText = layPrintSignatureText;
    this.layPrintStoreAddress = layPrintStoreAddress;
    this.layPrintStoreBankInfo = layPrintStoreBankInfo;
    this.layPrintStoreContact = layPrintStoreContact;
    this.layPrintStoreEmail = layPrintStoreEmail;
    this.layPrintStoreName = layPrintStoreName;
    this.layPrintStoreTaxRegNo = layPrintStoreTaxRegNo;
    this.layPrintTaxDetails = layPrintTaxDetails;
    this.layPrintTermsAndCondition = layPrintTermsAndCondition;
    this.layPrintTermsAndConditionText = layPrintTermsAndConditionText;
    this.layPrintTheme = layPrintTheme;
    this.layPrintTopSpace = layPrintTopSpace;
    this.layPrintUPIQRCode = layPrintUPIQRCode;
    this.layPrintUnitType = layPrintUnitType;
    this.layPrintWholeNumberTitle = layPrintWholeNumberTitle;
    this.layPrintcompanyBranding = layPrintcompanyBranding;
    this.spnPrintPaperSize = spnPrintPaperSize;
    this.spnPrintPrinterMode = spnPrintPrinterMode;
    this.spnPrintTheme = spnPrintTheme;
    this.swDiningType = swDiningType;
    this.swHideCompanyBranding = swHideCompanyBranding;
    this.swInvoiceTableName = swInvoiceTableName;
    this.swKotWaiterName = swKotWaiterName;
    this.swPrintBalanceAmount = swPrintBalanceAmount;
    this.swPrintBillDiscount = swPrintBillDiscount;
    this.swPrintCompanyAddress = swPrintCompanyAddress;
    this.swPrintCompanyBankInfo = swPrintCompanyBankInfo;
    this.swPrintCompanyContact = swPrintCompanyContact;
    this.swPrintCompanyEmail = swPrintCompanyEmail;
    this.swPrintCompanyLogo = swPrintCompanyLogo;
    this.swPrintCompanyName = swPrintCompanyName;
    this.swPrintCompanyRegionalName = swPrintCompanyRegionalName;
    this.swPrintCompanyTaxRegNo = swPrintCompanyTaxRegNo;
    this.swPrintConfirmation = swPrintConfirmation;
    this.swPrintDiscount = swPrintDiscount;
    this.swPrintFreightCharge = swPrintFreightCharge;
    this.swPrintGrossAmount = swPrintGrossAmount;
    this.swPrintHeader = swPrintHeader;
    this.swPrintInvoiceBillDiscount = swPrintInvoiceBillDiscount;
    this.swPrintInvoiceBorder = swPrintInvoiceBorder;
    this.swPrintItemCode = swPrintItemCode;
    this.swPrintItemHSNCode = swPrintItemHSNCode;
    this.swPrintItemRegionalName = swPrintItemRegionalName;
    this.swPrintOriginalDuplicate = swPrintOriginalDuplicate;
    this.swPrintOtherExpense = swPrintOtherExpense;
    this.swPrintPartyBalance = swPrintPartyBalance;
    this.swPrintPartyTaxRegNo = swPrintPartyTaxRegNo;
    this.swPrintPaymentMode = swPrintPaymentMode;
    this.swPrintPaymentReference = swPrintPaymentReference;
    this.swPrintQRCode = swPrintQRCode;
    this.swPrintReceivedAmount = swPrintReceivedAmount;
    this.swPrintRoundOffAmount = swPrintRoundOffAmount;
    this.swPrintSalesman = swPrintSalesman;
    this.swPrintShippingAddress = swPrintShippingAddress;
    this.swPrintSignature = swPrintSignature;
    this.swPrintStoreAddress = swPrintStoreAddress;
    this.swPrintStoreBankInfo = swPrintStoreBankInfo;
    this.swPrintStoreContact = swPrintStoreContact;
    this.swPrintStoreEmail = swPrintStoreEmail;
    this.swPrintStoreName = swPrintStoreName;
    this.swPrintStoreTaxRegNo = swPrintStoreTaxRegNo;
    this.swPrintTaxDetails = swPrintTaxDetails;
    this.swPrintTermsAndCondition = swPrintTermsAndCondition;
    this.swPrintUPIQRCode = swPrintUPIQRCode;
    this.swPrintUnitType = swPrintUnitType;
    this.txtCustomHeaderPayment = txtCustomHeaderPayment;
    this.txtCustomHeaderPurchase = txtCustomHeaderPurchase;
    this.txtCustomHeaderPurchaseOrder = txtCustomHeaderPurchaseOrder;
    this.txtCustomHeaderPurchaseReturn = txtCustomHeaderPurchaseReturn;
    this.txtCustomHeaderReceipt = txtCustomHeaderReceipt;
    this.txtCustomHeaderSale = txtCustomHeaderSale;
    this.txtCustomHeaderSaleOrder = txtCustomHeaderSaleOrder;
    this.txtCustomHeaderSaleReturn = txtCustomHeaderSaleReturn;
    this.txtPrintDecimalValueTitle = txtPrintDecimalValueTitle;
    this.txtPrintMinimumNoOfRows = txtPrintMinimumNoOfRows;
    this.txtPrintSignatureText = txtPrintSignatureText;
    this.txtPrintTermsAndConditionText = txtPrintTermsAndConditionText;
    this.txtPrintTopSpace = txtPrintTopSpace;
    this.txtPrintWholeNumberTitle = txtPrintWholeNumberTitle;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // rootView is set once in the constructor and never reassigned, so repeated calls return the
    // same object.
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching. With a null parent, LayoutInflater
   * ignores the root element's layout_ attributes, so whoever later adds the root to a container
   * supplies its layout parameters.
   */
  @NonNull
  public static ContentPrinterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Because attachToParent is false, the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. attachToParent set to true requires a non-null parent, because
   * parent.addView is called on it directly.
   */
  @NonNull
  public static ContentPrinterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, so LayoutInflater returns the layout's own
    // root rather than the parent, while still using a non-null parent to build the root's
    // LayoutParams. Attaching is then done by hand below. This keeps the value handed to bind the
    // layout's ScrollView in both cases; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.content_printer_setting, parent, false);
    if (attachToParent) {
      // Runs before bind. If a required view is missing, the root has already been added to parent
      // by the time the exception is thrown, and it stays there.
      parent.addView(root);
    }
    // bind always receives the inflated root itself, never parent, so its cast to ScrollView
    // applies to this layout's top element.
    return bind(root);
  }

  /**
   * Wraps an already-inflated root, whether it came from inflate or from the caller, and inflates
   * nothing itself. Lookups run in field order, so a view missing late in the sequence is reached
   * only after every earlier one succeeds. Example: if both layPrintTheme and spnPrintTheme are
   * absent, layPrintTheme is reported because it is looked up first; once it is restored, the next
   * call reports spnPrintTheme.
   */
  @NonNull
  public static ContentPrinterSettingBinding bind(@NonNull View rootView) {
    // Look up every required view; the first one missing breaks out and is reported by its ID.
    int id;
    // missingId names both this label and the String declared after the block. Java keeps labels
    // and variables in separate namespaces, so they do not clash. break missingId leaves the block
    // and skips the constructor call.
    missingId: {
      // id is set before each lookup, not after, so that when a break happens it still holds the
      // ID that just failed. Each later step overwrites it.
      id = R.id.layCustomHeaders;
      // findChildViewById searches beneath rootView for the given ID and returns null when nothing
      // matches. That null is the only signal for the error path; a view of the wrong class throws
      // ClassCastException at this assignment instead.
      GridLayout layCustomHeaders = ViewBindings.findChildViewById(rootView, id);
      // Every step has the same three parts: assign id, look up, break on null. Adding a view to
      // the binding means adding one such step in field order, a matching field, a constructor
      // parameter and an assignment.
      if (layCustomHeaders == null) {
        break missingId;
      }

      id = R.id.layPrintBalanceAmount;
      RelativeLayout layPrintBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintBalanceAmount == null) {
        break missingId;
      }

      id = R.id.layPrintBillDiscount;
      RelativeLayout layPrintBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintBillDiscount == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyAddress;
      RelativeLayout layPrintCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyAddress == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyBankInfo;
      RelativeLayout layPrintCompanyBankInfo = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyBankInfo == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyContact;
      RelativeLayout layPrintCompanyContact = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyContact == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyEmail;
      RelativeLayout layPrintCompanyEmail = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyEmail == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyLogo;
      RelativeLayout layPrintCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyLogo == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyName;
      RelativeLayout layPrintCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyName == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyRegionalName;
      RelativeLayout layPrintCompanyRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyRegionalName == null) {
        break missingId;
      }

      id = R.id.layPrintCompanyTaxRegNo;
      RelativeLayout layPrintCompanyTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCompanyTaxRegNo == null) {
        break missingId;
      }

      id = R.id.layPrintConfirmation;
      RelativeLayout layPrintConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (layPrintConfirmation == null) {
        break missingId;
      }

      // LinearLayout here, matching the field type; a view of another class under this ID throws
      // ClassCastException at this assignment.
      id = R.id.layPrintCustomHeaders;
      LinearLayout layPrintCustomHeaders = ViewBindings.findChildViewById(rootView, id);
      if (layPrintCustomHeaders == null) {
        break missingId;
      }

      id = R.id.layPrintDecimalValueTitle;
      RelativeLayout layPrintDecimalValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (layPrintDecimalValueTitle == null) {
        break missingId;
      }

      // The lookup uses the R.id name spelled as it stands, so the layout must declare exactly
      // layPrintDinningType for this step to pass.
      id = R.id.layPrintDinningType;
      RelativeLayout layPrintDinningType = ViewBindings.findChildViewById(rootView, id);
      if (layPrintDinningType == null) {
        break missingId;
      }

      id = R.id.layPrintDiscount;
      RelativeLayout layPrintDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintDiscount == null) {
        break missingId;
      }

      id = R.id.layPrintFreightCharge;
      RelativeLayout layPrintFreightCharge = ViewBindings.findChildViewById(rootView, id);
      if (layPrintFreightCharge == null) {
        break missingId;
      }

      id = R.id.layPrintGrossAmount;
      RelativeLayout layPrintGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintGrossAmount == null) {
        break missingId;
      }

      id = R.id.layPrintHeader;
      RelativeLayout layPrintHeader = ViewBindings.findChildViewById(rootView, id);
      if (layPrintHeader == null) {
        break missingId;
      }

      id = R.id.layPrintInvoiceBillDiscount;
      RelativeLayout layPrintInvoiceBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintInvoiceBillDiscount == null) {
        break missingId;
      }

      id = R.id.layPrintInvoiceBorder;
      RelativeLayout layPrintInvoiceBorder = ViewBindings.findChildViewById(rootView, id);
      if (layPrintInvoiceBorder == null) {
        break missingId;
      }

      id = R.id.layPrintItemCode;
      RelativeLayout layPrintItemCode = ViewBindings.findChildViewById(rootView, id);
      if (layPrintItemCode == null) {
        break missingId;
      }

      id = R.id.layPrintItemHSNCode;
      RelativeLayout layPrintItemHSNCode = ViewBindings.findChildViewById(rootView, id);
      if (layPrintItemHSNCode == null) {
        break missingId;
      }

      id = R.id.layPrintItemRegionalName;
      RelativeLayout layPrintItemRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (layPrintItemRegionalName == null) {
        break missingId;
      }

      id = R.id.layPrintKotTableName;
      RelativeLayout layPrintKotTableName = ViewBindings.findChildViewById(rootView, id);
      if (layPrintKotTableName == null) {
        break missingId;
      }

      id = R.id.layPrintKotWaiterName;
      RelativeLayout layPrintKotWaiterName = ViewBindings.findChildViewById(rootView, id);
      if (layPrintKotWaiterName == null) {
        break missingId;
      }

      id = R.id.layPrintMinimumNoOfRows;
      RelativeLayout layPrintMinimumNoOfRows = ViewBindings.findChildViewById(rootView, id);
      if (layPrintMinimumNoOfRows == null) {
        break missingId;
      }

      id = R.id.layPrintOriginalDuplicate;
      RelativeLayout layPrintOriginalDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (layPrintOriginalDuplicate == null) {
        break missingId;
      }

      id = R.id.layPrintOtherExpense;
      RelativeLayout layPrintOtherExpense = ViewBindings.findChildViewById(rootView, id);
      if (layPrintOtherExpense == null) {
        break missingId;
      }

      id = R.id.layPrintPaperSize;
      RelativeLayout layPrintPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (layPrintPaperSize == null) {
        break missingId;
      }

      id = R.id.layPrintPartyBalance;
      RelativeLayout layPrintPartyBalance = ViewBindings.findChildViewById(rootView, id);
      if (layPrintPartyBalance == null) {
        break missingId;
      }

      id = R.id.layPrintPartyTaxRegNo;
      RelativeLayout layPrintPartyTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (layPrintPartyTaxRegNo == null) {
        break missingId;
      }

      id = R.id.layPrintPaymentMode;
      RelativeLayout layPrintPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (layPrintPaymentMode == null) {
        break missingId;
      }

      id = R.id.layPrintPaymentReference;
      RelativeLayout layPrintPaymentReference = ViewBindings.findChildViewById(rootView, id);
      if (layPrintPaymentReference == null) {
        break missingId;
      }

      id = R.id.layPrintPrinterMode;
      RelativeLayout layPrintPrinterMode = ViewBindings.findChildViewById(rootView, id);
      if (layPrintPrinterMode == null) {
        break missingId;
      }

      id = R.id.layPrintQRCode;
      RelativeLayout layPrintQRCode = ViewBindings.findChildViewById(rootView, id);
      if (layPrintQRCode == null) {
        break missingId;
      }

      id = R.id.layPrintReceivedAmount;
      RelativeLayout layPrintReceivedAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintReceivedAmount == null) {
        break missingId;
      }

      id = R.id.layPrintRoundOffAmount;
      RelativeLayout layPrintRoundOffAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPrintRoundOffAmount == null) {
        break missingId;
      }

      id = R.id.layPrintSalesman;
      RelativeLayout layPrintSalesman = ViewBindings.findChildViewById(rootView, id);
      if (layPrintSalesman == null) {
        break missingId;
      }

      id = R.id.layPrintShippingAddress;
      RelativeLayout layPrintShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (layPrintShippingAddress == null) {
        break missingId;
      }

      id = R.id.layPrintSignature;
      RelativeLayout layPrintSignature = ViewBindings.findChildViewById(rootView, id);
      if (layPrintSignature == null) {
        break missingId;
      }

      id = R.id.layPrintSignatureText;
      RelativeLayout layPrintSignatureText = ViewBindings.findChildViewById(rootView, id);
      if (layPrintSignatureText == null) {
        break missingId;
      }

      id = R.id.layPrintStoreAddress;
      RelativeLayout layPrintStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (layPrintStoreAddress == null) {
        break missingId;
      }

      id = R.id.layPrintStoreBankInfo;
      RelativeLayout layPrintStoreBankInfo = ViewBindings.findChildViewById(rootView, id);
      if (layPrintStoreBankInfo == null) {
        break missingId;
      }

      id = R.id.layPrintStoreContact;
      RelativeLayout layPrintStoreContact = ViewBindings.findChildViewById(rootView, id);
      if (layPrintStoreContact == null) {
        break missingId;
      }

      id = R.id.layPrintStoreEmail;
      RelativeLayout layPrintStoreEmail = ViewBindings.findChildViewById(rootView, id);
      if (layPrintStoreEmail == null) {
        break missingId;
      }

      id = R.id.layPrintStoreName;
      RelativeLayout layPrintStoreName = ViewBindings.findChildViewById(rootView, id);
      if (layPrintStoreName == null) {
        break missingId;
      }

      id = R.id.layPrintStoreTaxRegNo;
      RelativeLayout layPrintStoreTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (layPrintStoreTaxRegNo == null) {
        break missingId;
      }

      id = R.id.layPrintTaxDetails;
      RelativeLayout layPrintTaxDetails = ViewBindings.findChildViewById(rootView, id);
      if (layPrintTaxDetails == null) {
        break missingId;
      }

      id = R.id.layPrintTermsAndCondition;
      RelativeLayout layPrintTermsAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (layPrintTermsAndCondition == null) {
        break missingId;
      }

      id = R.id.layPrintTermsAndConditionText;
      RelativeLayout layPrintTermsAndConditionText = ViewBindings.findChildViewById(rootView, id);
      if (layPrintTermsAndConditionText == null) {
        break missingId;
      }

      id = R.id.layPrintTheme;
      RelativeLayout layPrintTheme = ViewBindings.findChildViewById(rootView, id);
      if (layPrintTheme == null) {
        break missingId;
      }

      id = R.id.layPrintTopSpace;
      RelativeLayout layPrintTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (layPrintTopSpace == null) {
        break missingId;
      }

      id = R.id.layPrintUPIQRCode;
      RelativeLayout layPrintUPIQRCode = ViewBindings.findChildViewById(rootView, id);
      if (layPrintUPIQRCode == null) {
        break missingId;
      }

      id = R.id.layPrintUnitType;
      RelativeLayout layPrintUnitType = ViewBindings.findChildViewById(rootView, id);
      if (layPrintUnitType == null) {
        break missingId;
      }

      id = R.id.layPrintWholeNumberTitle;
      RelativeLayout layPrintWholeNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (layPrintWholeNumberTitle == null) {
        break missingId;
      }

      // Last of the lay lookups. A failure after this point means every container was found and
      // the difference lies among the spinners, switches or text fields.
      id = R.id.layPrintcompanyBranding;
      RelativeLayout layPrintcompanyBranding = ViewBindings.findChildViewById(rootView, id);
      if (layPrintcompanyBranding == null) {
        break missingId;
      }

      // Spinner lookups begin. Any Spinner subclass under these IDs passes the cast at the
      // assignment.
      id = R.id.spnPrintPaperSize;
      Spinner spnPrintPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (spnPrintPaperSize == null) {
        break missingId;
      }

      id = R.id.spnPrintPrinterMode;
      Spinner spnPrintPrinterMode = ViewBindings.findChildViewById(rootView, id);
      if (spnPrintPrinterMode == null) {
        break missingId;
      }

      id = R.id.spnPrintTheme;
      Spinner spnPrintTheme = ViewBindings.findChildViewById(rootView, id);
      if (spnPrintTheme == null) {
        break missingId;
      }

      // Switch lookups expect the AndroidX SwitchCompat class. The platform android.widget.Switch
      // is not a SwitchCompat, so a layout using it under this ID would throw ClassCastException
      // rather than be reported as missing.
      id = R.id.swDiningType;
      SwitchCompat swDiningType = ViewBindings.findChildViewById(rootView, id);
      if (swDiningType == null) {
        break missingId;
      }

      id = R.id.swHideCompanyBranding;
      SwitchCompat swHideCompanyBranding = ViewBindings.findChildViewById(rootView, id);
      if (swHideCompanyBranding == null) {
        break missingId;
      }

      id = R.id.swInvoiceTableName;
      SwitchCompat swInvoiceTableName = ViewBindings.findChildViewById(rootView, id);
      if (swInvoiceTableName == null) {
        break missingId;
      }

      id = R.id.swKotWaiterName;
      SwitchCompat swKotWaiterName = ViewBindings.findChildViewById(rootView, id);
      if (swKotWaiterName == null) {
        break missingId;
      }

      id = R.id.swPrintBalanceAmount;
      SwitchCompat swPrintBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintBalanceAmount == null) {
        break missingId;
      }

      id = R.id.swPrintBillDiscount;
      SwitchCompat swPrintBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintBillDiscount == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyAddress;
      SwitchCompat swPrintCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyAddress == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyBankInfo;
      SwitchCompat swPrintCompanyBankInfo = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyBankInfo == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyContact;
      SwitchCompat swPrintCompanyContact = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyContact == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyEmail;
      SwitchCompat swPrintCompanyEmail = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyEmail == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyLogo;
      SwitchCompat swPrintCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyLogo == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyName;
      SwitchCompat swPrintCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyName == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyRegionalName;
      SwitchCompat swPrintCompanyRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyRegionalName == null) {
        break missingId;
      }

      id = R.id.swPrintCompanyTaxRegNo;
      SwitchCompat swPrintCompanyTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (swPrintCompanyTaxRegNo == null) {
        break missingId;
      }

      id = R.id.swPrintConfirmation;
      SwitchCompat swPrintConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (swPrintConfirmation == null) {
        break missingId;
      }

      id = R.id.swPrintDiscount;
      SwitchCompat swPrintDiscount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintDiscount == null) {
        break missingId;
      }

      id = R.id.swPrintFreightCharge;
      SwitchCompat swPrintFreightCharge = ViewBindings.findChildViewById(rootView, id);
      if (swPrintFreightCharge == null) {
        break missingId;
      }

      id = R.id.swPrintGrossAmount;
      SwitchCompat swPrintGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintGrossAmount == null) {
        break missingId;
      }

      id = R.id.swPrintHeader;
      SwitchCompat swPrintHeader = ViewBindings.findChildViewById(rootView, id);
      if (swPrintHeader == null) {
        break missingId;
      }

      id = R.id.swPrintInvoiceBillDiscount;
      SwitchCompat swPrintInvoiceBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintInvoiceBillDiscount == null) {
        break missingId;
      }

      id = R.id.swPrintInvoiceBorder;
      SwitchCompat swPrintInvoiceBorder = ViewBindings.findChildViewById(rootView, id);
      if (swPrintInvoiceBorder == null) {
        break missingId;
      }

      id = R.id.swPrintItemCode;
      SwitchCompat swPrintItemCode = ViewBindings.findChildViewById(rootView, id);
      if (swPrintItemCode == null) {
        break missingId;
      }

      id = R.id.swPrintItemHSNCode;
      SwitchCompat swPrintItemHSNCode = ViewBindings.findChildViewById(rootView, id);
      if (swPrintItemHSNCode == null) {
        break missingId;
      }

      id = R.id.swPrintItemRegionalName;
      SwitchCompat swPrintItemRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (swPrintItemRegionalName == null) {
        break missingId;
      }

      id = R.id.swPrintOriginalDuplicate;
      SwitchCompat swPrintOriginalDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (swPrintOriginalDuplicate == null) {
        break missingId;
      }

      id = R.id.swPrintOtherExpense;
      SwitchCompat swPrintOtherExpense = ViewBindings.findChildViewById(rootView, id);
      if (swPrintOtherExpense == null) {
        break missingId;
      }

      id = R.id.swPrintPartyBalance;
      SwitchCompat swPrintPartyBalance = ViewBindings.findChildViewById(rootView, id);
      if (swPrintPartyBalance == null) {
        break missingId;
      }

      id = R.id.swPrintPartyTaxRegNo;
      SwitchCompat swPrintPartyTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (swPrintPartyTaxRegNo == null) {
        break missingId;
      }

      id = R.id.swPrintPaymentMode;
      SwitchCompat swPrintPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (swPrintPaymentMode == null) {
        break missingId;
      }

      id = R.id.swPrintPaymentReference;
      SwitchCompat swPrintPaymentReference = ViewBindings.findChildViewById(rootView, id);
      if (swPrintPaymentReference == null) {
        break missingId;
      }

      id = R.id.swPrintQRCode;
      SwitchCompat swPrintQRCode = ViewBindings.findChildViewById(rootView, id);
      if (swPrintQRCode == null) {
        break missingId;
      }

      id = R.id.swPrintReceivedAmount;
      SwitchCompat swPrintReceivedAmount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintReceivedAmount == null) {
        break missingId;
      }

      id = R.id.swPrintRoundOffAmount;
      SwitchCompat swPrintRoundOffAmount = ViewBindings.findChildViewById(rootView, id);
      if (swPrintRoundOffAmount == null) {
        break missingId;
      }

      id = R.id.swPrintSalesman;
      SwitchCompat swPrintSalesman = ViewBindings.findChildViewById(rootView, id);
      if (swPrintSalesman == null) {
        break missingId;
      }

      id = R.id.swPrintShippingAddress;
      SwitchCompat swPrintShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (swPrintShippingAddress == null) {
        break missingId;
      }

      id = R.id.swPrintSignature;
      SwitchCompat swPrintSignature = ViewBindings.findChildViewById(rootView, id);
      if (swPrintSignature == null) {
        break missingId;
      }

      id = R.id.swPrintStoreAddress;
      SwitchCompat swPrintStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (swPrintStoreAddress == null) {
        break missingId;
      }

      id = R.id.swPrintStoreBankInfo;
      SwitchCompat swPrintStoreBankInfo = ViewBindings.findChildViewById(rootView, id);
      if (swPrintStoreBankInfo == null) {
        break missingId;
      }

      id = R.id.swPrintStoreContact;
      SwitchCompat swPrintStoreContact = ViewBindings.findChildViewById(rootView, id);
      if (swPrintStoreContact == null) {
        break missingId;
      }

      id = R.id.swPrintStoreEmail;
      SwitchCompat swPrintStoreEmail = ViewBindings.findChildViewById(rootView, id);
      if (swPrintStoreEmail == null) {
        break missingId;
      }

      id = R.id.swPrintStoreName;
      SwitchCompat swPrintStoreName = ViewBindings.findChildViewById(rootView, id);
      if (swPrintStoreName == null) {
        break missingId;
      }

      id = R.id.swPrintStoreTaxRegNo;
      SwitchCompat swPrintStoreTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (swPrintStoreTaxRegNo == null) {
        break missingId;
      }

      id = R.id.swPrintTaxDetails;
      SwitchCompat swPrintTaxDetails = ViewBindings.findChildViewById(rootView, id);
      if (swPrintTaxDetails == null) {
        break missingId;
      }

      id = R.id.swPrintTermsAndCondition;
      SwitchCompat swPrintTermsAndCondition = ViewBindings.findChildViewById(rootView, id);
      if (swPrintTermsAndCondition == null) {
        break missingId;
      }

      id = R.id.swPrintUPIQRCode;
      SwitchCompat swPrintUPIQRCode = ViewBindings.findChildViewById(rootView, id);
      if (swPrintUPIQRCode == null) {
        break missingId;
      }

      id = R.id.swPrintUnitType;
      SwitchCompat swPrintUnitType = ViewBindings.findChildViewById(rootView, id);
      if (swPrintUnitType == null) {
        break missingId;
      }

      // EditText lookups start and close the sequence; any EditText subclass in the layout passes
      // the cast.
      id = R.id.txtCustomHeaderPayment;
      EditText txtCustomHeaderPayment = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderPayment == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderPurchase;
      EditText txtCustomHeaderPurchase = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderPurchase == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderPurchaseOrder;
      EditText txtCustomHeaderPurchaseOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderPurchaseOrder == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderPurchaseReturn;
      EditText txtCustomHeaderPurchaseReturn = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderPurchaseReturn == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderReceipt;
      EditText txtCustomHeaderReceipt = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderReceipt == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderSale;
      EditText txtCustomHeaderSale = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderSale == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderSaleOrder;
      EditText txtCustomHeaderSaleOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderSaleOrder == null) {
        break missingId;
      }

      id = R.id.txtCustomHeaderSaleReturn;
      EditText txtCustomHeaderSaleReturn = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomHeaderSaleReturn == null) {
        break missingId;
      }

      id = R.id.txtPrintDecimalValueTitle;
      EditText txtPrintDecimalValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPrintDecimalValueTitle == null) {
        break missingId;
      }

      id = R.id.txtPrintMinimumNoOfRows;
      EditText txtPrintMinimumNoOfRows = ViewBindings.findChildViewById(rootView, id);
      if (txtPrintMinimumNoOfRows == null) {
        break missingId;
      }

      id = R.id.txtPrintSignatureText;
      EditText txtPrintSignatureText = ViewBindings.findChildViewById(rootView, id);
      if (txtPrintSignatureText == null) {
        break missingId;
      }

      id = R.id.txtPrintTermsAndConditionText;
      EditText txtPrintTermsAndConditionText = ViewBindings.findChildViewById(rootView, id);
      if (txtPrintTermsAndConditionText == null) {
        break missingId;
      }

      id = R.id.txtPrintTopSpace;
      EditText txtPrintTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (txtPrintTopSpace == null) {
        break missingId;
      }

      // Final lookup. Past this check every local variable is non-null, which is what the
      // constructor's @NonNull parameters rely on.
      id = R.id.txtPrintWholeNumberTitle;
      EditText txtPrintWholeNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPrintWholeNumberTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast applies to rootView as a whole, and
      // bind does not check its class first, so a non-ScrollView root throws ClassCastException
      // here even though all children were found. Arguments run root first, then the GridLayout,
      // the row containers, spinners, switches and edit texts, exactly as the constructor lists
      // them.
      return new ContentPrinterSettingBinding((ScrollView) rootView, layCustomHeaders,
          layPrintBalanceAmount, layPrintBillDiscount, layPrintCompanyAddress,
          layPrintCompanyBankInfo, layPrintCompanyContact, layPrintCompanyEmail,
          layPrintCompanyLogo, layPrintCompanyName, layPrintCompanyRegionalName,
          layPrintCompanyTaxRegNo, layPrintConfirmation, layPrintCustomHeaders,
          layPrintDecimalValueTitle, layPrintDinningType, layPrintDiscount,
          layPrintFreightCharge, layPrintGrossAmount, layPrintHeader, layPrintInvoiceBillDiscount,
          layPrintInvoiceBorder, layPrintItemCode, layPrintItemHSNCode, layPrintItemRegionalName,
          layPrintKotTableName, layPrintKotWaiterName, layPrintMinimumNoOfRows,
          layPrintOriginalDuplicate, layPrintOtherExpense, layPrintPaperSize, layPrintPartyBalance,
          layPrintPartyTaxRegNo, layPrintPaymentMode, layPrintPaymentReference, layPrintPrinterMode,
          layPrintQRCode, layPrintReceivedAmount, layPrintRoundOffAmount, layPrintSalesman,
          layPrintShippingAddress, layPrintSignature, layPrintSignatureText, layPrintStoreAddress,
          layPrintStoreBankInfo, layPrintStoreContact, layPrintStoreEmail, layPrintStoreName,
          layPrintStoreTaxRegNo, layPrintTaxDetails, layPrintTermsAndCondition,
          layPrintTermsAndConditionText, layPrintTheme, layPrintTopSpace, layPrintUPIQRCode,
          layPrintUnitType, layPrintWholeNumberTitle, layPrintcompanyBranding, spnPrintPaperSize,
          spnPrintPrinterMode, spnPrintTheme, swDiningType, swHideCompanyBranding,
          swInvoiceTableName, swKotWaiterName, swPrintBalanceAmount, swPrintBillDiscount,
          swPrintCompanyAddress, swPrintCompanyBankInfo, swPrintCompanyContact, swPrintCompanyEmail,
          swPrintCompanyLogo, swPrintCompanyName, swPrintCompanyRegionalName, swPrintCompanyTaxRegNo,
          swPrintConfirmation, swPrintDiscount, swPrintFreightCharge, swPrintGrossAmount,
          swPrintHeader, swPrintInvoiceBillDiscount, swPrintInvoiceBorder, swPrintItemCode,
          swPrintItemHSNCode, swPrintItemRegionalName, swPrintOriginalDuplicate, swPrintOtherExpense,
          swPrintPartyBalance, swPrintPartyTaxRegNo, swPrintPaymentMode, swPrintPaymentReference,
          swPrintQRCode, swPrintReceivedAmount, swPrintRoundOffAmount, swPrintSalesman,
          swPrintShippingAddress, swPrintSignature, swPrintStoreAddress, swPrintStoreBankInfo,
          swPrintStoreContact, swPrintStoreEmail, swPrintStoreName, swPrintStoreTaxRegNo,
          swPrintTaxDetails, swPrintTermsAndCondition, swPrintUPIQRCode, swPrintUnitType,
          txtCustomHeaderPayment, txtCustomHeaderPurchase, txtCustomHeaderPurchaseOrder,
          txtCustomHeaderPurchaseReturn, txtCustomHeaderReceipt, txtCustomHeaderSale,
          txtCustomHeaderSaleOrder, txtCustomHeaderSaleReturn, txtPrintDecimalValueTitle,
          txtPrintMinimumNoOfRows, txtPrintSignatureText, txtPrintTermsAndConditionText,
          txtPrintTopSpace, txtPrintWholeNumberTitle);
    }
    // Reached only through a break, because every path that finds all views returns from inside
    // the labeled block. id still holds the last ID tried, which is the one that was not found.
    // getResourceName renders it as package:type/entry, for example
    // "com.talvolio.app.xeniamobi:id/swPrintHeader", so the message names the view. An ID
    // unknown to these resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause. The
    // message is the fixed prefix joined with the resource name: a missing txtPrintTopSpace, for
    // instance, reaches this line after every earlier lookup has passed, and the message ends in
    // id/txtPrintTopSpace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
