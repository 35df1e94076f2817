package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.database.Cursor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Point-of-sale screen for tablets. The cart holds one CartItem per product uid, and every change
 * to an item recomputes all of its amounts from its stored rates.
 */
public class TabPOSActivity extends AppCompatActivity
        implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback,
        DinningTypeAdapter.OperationCallback,
        TableSelectAdapter.TableSelectCallback,
        ProductTabPOSAdapter.ProductGridCallback,
        SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener,
        POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback,
        StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner,
        LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {

    // Cart
    int index;
    /**
     * Keyed by product uid, so adding the same product again updates its one entry instead of
     * adding a row. Replacing an existing key keeps its original position, so cart order stays the
     * order items were first added.
     */
    LinkedHashMap<String, CartItem> cartItemHashMap = new LinkedHashMap<>();

    // Context
    Activity mContext;

    SessionManager sessionManager;

    /**
     * These flags are unboxed in plain if tests, so they must be assigned before any cart method
     * runs.
     */
    Boolean isCompositSchemeEnabled;
    Boolean isKFCessEnabled;
    Boolean isCessEnabled;


    private ProductTabPOSAdapter mProductTabPOSAdapter;
    private Sale mSale;

    /**
     * Sets a new unit price and recomputes at the item's current quantity. The quantity is never
     * changed here. A product not yet in the cart is created with quantity 0, so every amount
     * comes out zero but the new price is still stored.
     */
    @Override
    public boolean changeItemPrice(Product product, Double itemPrice) {
        CartItem cartItem;
        // A key mapped to null is handled the same as a missing key, and a fresh item is built.
        if (cartItemHashMap.containsKey(product.getUid())) {
            cartItem = cartItemHashMap.get(product.getUid());
        } else {
            cartItem = null;
        }
        if (cartItem == null) {
            //region Create New Item
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date()).getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double productPrice = getProductPrice(product);
            Double outPutTax = product.getOutPutTax();

            cartItem.setItemQty((double) 0);
            cartItem.setItemUnitPrice(productPrice);
            cartItem.setOutPutTax(outPutTax);
            cartItem.setSalesInc(product.getSalesInc());

            // Item discount defaults from the product, invoice discount from the sale.
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0 : product.getDiscountPerc());
            // The sale's invoice discount is copied only when the item is created. Items already
            // in the cart keep the percentage they were created with.
            cartItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ? 0 : mSale.getInvoiceDiscountPerc());

            // Whether KF cess applies depends on the product's own tax rate, not on the category.
            if (isKFCessEnabled) {
                if (isKFCessApplicable(product.getOutPutTax())) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                } else {
                    cartItem.setKfCessPerc((double) 0);
                }
            } else {
                cartItem.setKfCessPerc((double) 0);
            }

            // These will get default values from the Parent Product.
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc((double) 0);
                cartItem.setAddCessRate((double) 0);
            }
            index++;
        }
        // Runs for new and existing items alike, so under the composition scheme every tax and
        // cess rate stored on the item is overwritten with zero. Nothing here restores those rates
        // if the scheme is switched off later.
        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax((double) 0);
            cartItem.setKfCessPerc((double) 0);
            cartItem.setCessPerc((double) 0);
            cartItem.setAddCessRate((double) 0);
        }

        Double itemQty = cartItem.getItemQty();
        Double itemDiscountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc() == null ? 0 : cartItem.getInvoiceDiscountPerc();
        Double outPutTax = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kFCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();


        Double addCessTotal = 0.0d;
        Double baseAmount;

        Double itemDiscount = 0.0;
        Double invoiceDiscount = 0.0;
        Double netAmount;

        Double grossAmount = 0.0;
        Double taxableAmount = 0.0;
        Double taxAmount;

        Double kFCessTotal = 0.0;

        Double cessTotal = 0.0;
        Double amount;

        if (isCessEnabled) {
            // The additional cess is a fixed amount per unit, not a percentage. Example: quantity
            // 2 at rate 5 gives 10.
            addCessTotal = itemQty * addCessRate;
        }

        // Unboxed, so the product's sales-inclusive flag must be non-null. When it is true, the
        // entered price already contains tax and cess, and the base is worked back out of it.
        if (cartItem.getSalesInc()) {
            // The fixed per-unit cess is taken off before the base is worked back, because the
            // percentage rates never apply to it. Example: 2 × 118 − 10 = 226.
            Double _totalAmount = itemQty * itemPrice - addCessTotal;
            // The base is worked back using the combined rate. Example: tax 18 + KF cess 1 + cess
            // 0 gives 19.
            Double totalPerc = outPutTax + kFCessPerc + cessPerc;
            baseAmount = GeneralMethods.getBasePrice(mContext, _totalAmount, totalPerc, true);
            // Both discounts are taken from the undiscounted base, so they do not compound.
            // Example: on a base of 1000, a 10% item discount is 100, and the invoice discount is
            // also computed on 1000, not on 900.
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, (baseAmount * ((itemDiscountPerc / 100))));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, baseAmount, invoiceDiscountPerc);
            netAmount = baseAmount - itemDiscount - invoiceDiscount;
        } else {
            baseAmount = itemQty * itemPrice;
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, (baseAmount * ((itemDiscountPerc / 100))));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, baseAmount, invoiceDiscountPerc);
            netAmount = baseAmount - itemDiscount - invoiceDiscount;
        }
        // Tax is charged on the amount left after both discounts, never on the gross.
        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outPutTax, false);

        cartItem.setItemUnitPrice(itemPrice);
        // Gross is the pre-discount base. For sales-inclusive items this is the amount with tax
        // removed, not the entered price times quantity.
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, baseAmount));
        cartItem.setDiscountPerc(itemDiscountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemDiscount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));


        // Exactly one of taxable and exempted carries the net amount. A zero rate, including any
        // rate zeroed by the composition scheme, puts the whole line under exempted.
        if (outPutTax > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        } else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(outPutTax);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled) {
            // Applicability is checked against the product's rate. Under the composition scheme
            // the stored KF cess percentage is already zero, so the cess computed here is zero
            // too.
            if (isKFCessApplicable(product.getOutPutTax())) {
                kFCessTotal = GeneralMethods.getKFCess(mContext, netAmount, kFCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kFCessTotal));
            } else {
                cartItem.setKfCessPerc((double) 0);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
        } else {
            cartItem.setKfCessPerc((double) 0);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        if (isCessEnabled) {
            cessTotal = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            // Recomputed with the same quantity and rate as before, so this matches the amount
            // subtracted in the sales-inclusive branch.
            addCessTotal = itemQty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessTotal));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
        } else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        // The unrounded parts are added and rounded once. The stored line amount can therefore
        // differ by a rounding step from the sum of the separately rounded fields.
        amount = netAmount + taxAmount + kFCessTotal + cessTotal + addCessTotal;

        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
        // The in-memory map is updated before the session copy and the screen are refreshed, so
        // both read the new values.
        cartItemHashMap.put(product.getUid(), cartItem);
        sessionManager.updateCart(cartItem);
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Adds one unit at the item's stored unit price. A price set earlier through changeItemPrice
     * is kept. New items start at quantity 0, so the first call leaves quantity 1.
     */
    @Override
    public boolean increaseCartItem(Product product) {
        CartItem cartItem;
        if (cartItemHashMap.containsKey(product.getUid())) {
            cartItem = cartItemHashMap.get(product.getUid());
        } else {
            cartItem = null;
        }
        if (cartItem == null) {
            //region Create New Item
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date()).getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            // Only this method records the unit of measure. Items created by the other two methods
            // have it set only after this method has run for them.
            cartItem.setItemUOM(product.getUnit());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double productPrice = getProductPrice(product);
            Double outPutTax = product.getOutPutTax();

            cartItem.setItemQty((double) 0);
            cartItem.setItemUnitPrice(productPrice);
            cartItem.setOutPutTax(outPutTax);
            cartItem.setSalesInc(product.getSalesInc());

            // Item discount defaults from the product, invoice discount from the sale.
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0 : product.getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ? 0 : mSale.getInvoiceDiscountPerc());

            if (isKFCessEnabled) {
                if (isKFCessApplicable(product.getOutPutTax())) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                } else {
                    cartItem.setKfCessPerc((double) 0);
                }
            } else {
                cartItem.setKfCessPerc((double) 0);
            }

            // These will get default values from the Parent Product.
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc((double) 0);
                cartItem.setAddCessRate((double) 0);
            }
            //endregion
        }
        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax((double) 0);
            cartItem.setKfCessPerc((double) 0);
            cartItem.setCessPerc((double) 0);
            cartItem.setAddCessRate((double) 0);
        }

        Double itemQty = cartItem.getItemQty();
        // The stored unit price is used, not the product's price, so a manual price override
        // survives further taps.
        Double itemUnitPrice = cartItem.getItemUnitPrice();
        itemQty = itemQty + 1;
        Double itemDiscountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc() == null ? 0 : cartItem.getInvoiceDiscountPerc();
        Double outPutTax = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kFCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double addCessTotal = 0.0;
        Double baseAmount = 0.0;

        Double itemDiscount = 0.0;
        Double invoiceDiscount = 0.0;
        Double netAmount = 0.0;

        Double grossAmount = 0.0;
        Double taxableAmount = 0.0;
        Double taxAmount = 0.0;

        Double kFCessTotal = 0.0;

        Double cessTotal = 0.0;
        Double amount = 0.0;

        if (isCessEnabled) {
            addCessTotal = itemQty * addCessRate;
        }

        if (cartItem.getSalesInc()) {

            // Same reverse calculation as for a price change. Quantity has already been raised by
            // one here, so the fixed cess covers the new quantity.
            Double _totalAmount = itemQty * itemUnitPrice - addCessTotal;
            Double totalPerc = outPutTax + kFCessPerc + cessPerc;
            baseAmount = GeneralMethods.getBasePrice(mContext, _totalAmount, totalPerc, true);
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, (baseAmount * ((itemDiscountPerc / 100))));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, baseAmount, invoiceDiscountPerc);
            netAmount = baseAmount - itemDiscount - invoiceDiscount;
        } else {
            baseAmount = itemQty * itemUnitPrice;
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, (baseAmount * ((itemDiscountPerc / 100))));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, baseAmount, invoiceDiscountPerc);
            netAmount = baseAmount - itemDiscount - invoiceDiscount;
        }

        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outPutTax, false);

        // Quantity and unit of measure are written back together with the recomputed amounts, so
        // no field ever reflects the old quantity.
        cartItem.setItemQty(itemQty);
        cartItem.setItemUOM(product.getUnit());
        cartItem.setItemUnitPrice(itemUnitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, baseAmount));
        cartItem.setDiscountPerc(itemDiscountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemDiscount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));


        if (outPutTax > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        } else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(outPutTax);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled) {
            if (isKFCessApplicable(product.getOutPutTax())) {
                kFCessTotal = GeneralMethods.getKFCess(mContext, netAmount, kFCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kFCessTotal));
            } else {
                cartItem.setKfCessPerc((double) 0);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
        } else {
            cartItem.setKfCessPerc((double) 0);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        if (isCessEnabled) {
            cessTotal = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCessTotal = itemQty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessTotal));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
        } else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        amount = netAmount + taxAmount + kFCessTotal + cessTotal + addCessTotal;

        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
        cartItemHashMap.put(product.getUid(), cartItem);
        sessionManager.updateCart(cartItem);
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Sets quantity and unit price to the given values rather than adding to them. An item already
     * in the cart has both replaced, while its stored discount, tax and cess rates are kept.
     */
    public boolean addFromCartItem(Product product, Double itemQty, Double itemUnitPrice) {
        CartItem cartItem;
        if (cartItemHashMap.containsKey(product.getUid())) {
            cartItem = cartItemHashMap.get(product.getUid());
        } else {
            cartItem = null;
        }
        if (cartItem == null) {
            //region Create New Item
            cartItem = new CartItem();
            cartItem.setIndex((int) (new Date()).getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double outPutTax = product.getOutPutTax();

            // A new item starts at the given quantity instead of 0, so the amounts below reflect
            // the full quantity at once.
            cartItem.setItemQty(itemQty);
            cartItem.setItemUnitPrice(itemUnitPrice);
            cartItem.setOutPutTax(outPutTax);
            cartItem.setSalesInc(product.getSalesInc());

            // Item discount defaults from the product, invoice discount from the sale.
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0 : product.getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ? 0 : mSale.getInvoiceDiscountPerc());

            if (isKFCessEnabled) {
                if (isKFCessApplicable(product.getOutPutTax())) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                } else {
                    cartItem.setKfCessPerc((double) 0);
                }
            } else {
                cartItem.setKfCessPerc((double) 0);
            }

            // These will get default values from the Parent Product.
            if (isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0 : product.getAddCessRate());
            } else {
                cartItem.setCessPerc((double) 0);
                cartItem.setAddCessRate((double) 0);
            }
        }
        // Applied after the existing-item lookup too, so re-adding an item under the composition
        // scheme also clears its stored rates.
        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax((double) 0);
            cartItem.setKfCessPerc((double) 0);
            cartItem.setCessPerc((double) 0);
            cartItem.setAddCessRate((double) 0);
        }

        Double itemDiscountPerc = cartItem.getDiscountPerc() == null ? 0 : cartItem.getDiscountPerc();
        Double invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc() == null ? 0 : cartItem.getInvoiceDiscountPerc();
        Double outPutTax = cartItem.getOutPutTax() == null ? 0 : cartItem.getOutPutTax();
        Double kFCessPerc = cartItem.getKfCessPerc() == null ? 0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0 : cartItem.getAddCessRate();

        Double addCessTotal = 0.0;
        Double baseAmount = 0.0;

        Double itemDiscount = 0.0;
        Double invoiceDiscount = 0.0;
        Double netAmount;

        Double grossAmount = 0.0;
        Double taxableAmount = 0.0;
        Double taxAmount;

        Double kFCessTotal = 0.0;

        Double cessTotal = 0.0;
        Double amount;

        if (isCessEnabled) {
            // The quantity passed in is used directly. It must be non-null, because it is unboxed
            // for this multiplication and for the base amount.
            addCessTotal = itemQty * addCessRate;
        }

        if (cartItem.getSalesInc()) {
            Double _totalAmount = itemQty * itemUnitPrice - addCessTotal;
            Double totalPerc = outPutTax + kFCessPerc + cessPerc;
            baseAmount = GeneralMethods.getBasePrice(mContext, _totalAmount, totalPerc, true);
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, (baseAmount * ((itemDiscountPerc / 100))));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, baseAmount, invoiceDiscountPerc);
            netAmount = baseAmount - itemDiscount - invoiceDiscount;
        } else {
            baseAmount = itemQty * itemUnitPrice;
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, (baseAmount * ((itemDiscountPerc / 100))));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, baseAmount, invoiceDiscountPerc);
            netAmount = baseAmount - itemDiscount - invoiceDiscount;
        }
        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outPutTax, false);

        cartItem.setItemQty(itemQty);
        cartItem.setItemUnitPrice(itemUnitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, baseAmount));
        cartItem.setDiscountPerc(itemDiscountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemDiscount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));


        if (outPutTax > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        } else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }
        cartItem.setOutPutTax(outPutTax);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled) {
            if (isKFCessApplicable(product.getOutPutTax())) {
                kFCessTotal = GeneralMethods.getKFCess(mContext, netAmount, kFCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kFCessTotal));
            } else {
                cartItem.setKfCessPerc((double) 0);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
        } else {
            cartItem.setKfCessPerc((double) 0);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        if (isCessEnabled) {
            cessTotal = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCessTotal = itemQty * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessTotal));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
        } else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        amount = netAmount + taxAmount + kFCessTotal + cessTotal + addCessTotal;

        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
        cartItemHashMap.put(product.getUid(), cartItem);
        sessionManager.updateCart(cartItem);
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
        return true;
    }
}
