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
 * Cart screen that acts as the callback for its adapters, dialogs and fragments. Cart state is
 * held in cartItemHashMap, and every change ends in updatePOSItemDetails.
 */
public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback,
        SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback,
        DinningTypeAdapter.OperationCallback,
        TableSelectAdapter.TableSelectCallback,
        ProductTabPOSAdapter.ProductGridCallback,
        SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener,
        POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback,
        StaffFragment.OnFragmentInteractionListener,
        SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>,
        ServiceImplementation.MyAppCallBack {

    private ProductTabPOSAdapter mProductTabPOSAdapter;

    private Sale mSale;
    int index;
    /**
     * These boxed flags are unboxed in if conditions, so they must be assigned before any cart
     * callback runs, or a NullPointerException follows.
     */
    Boolean isCompositSchemeEnabled;
    Boolean isCessEnabled;
    Boolean isKFCessEnabled;
    Activity mContext;
    int DiningType;
    SessionManager sessionManager;
    /**
     * Keyed by product uid, so a product has at most one line. LinkedHashMap keeps first-insertion
     * order, and putting an existing key again does not move it.
     */
    LinkedHashMap<String, CartItem> cartItemHashMap = new LinkedHashMap<>();

    @Override
    public boolean changeItemQuantityAndPrice(Product product, Double qty, Double price) {
        if (qty <= 0) {
            if (cartItemHashMap.containsKey(product.getUid())) {
                cartItemHashMap.remove(product.getUid());
            }
        } else {
            CartItem cart = null;
            if (cartItemHashMap.containsKey(product.getUid())) {
                cart = cartItemHashMap.get(product.getUid());
            }
            if (cart == null) {
                cart = new CartItem();
                // The line index is taken from the clock at creation, not from the index field.
                cart.setIndex((int) new Date().getTime());
                cart.setProduct(product);
                cart.setItemUid(product.getUid());
                cart.setItemCode(product.getCode());
                cart.setItemName(product.getName());
                cart.setCategoryUid(product.getCategoryUid());
                cart.setCategoryName(product.getCategoryName());
                Double productPrice = getProductPrice(product);
                Double outputTaxPercent = product.getOutPutTax();
                cart.setItemQty(0.0);
                cart.setItemUnitPrice(productPrice);
                cart.setOutPutTax(outputTaxPercent);
                cart.setSalesInc(product.getSalesInc());
                cart.setDiscountPerc(product.getDiscountPerc() == null ?
                        0.0 : product.getDiscountPerc());
                // The invoice discount percent is copied from the sale only when the line is
                // created. A later change on the sale does not reach existing lines through these
                // methods.
                cart.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ?
                        0.0 : mSale.getInvoiceDiscountPerc());
                if (isKFCessEnabled) {
                    if (isKFCessApplicable(product.getOutPutTax())) {
                        cart.setKfCessPerc(GeneralMethods.getKFCessPerc());
                    } else {
                        cart.setKfCessPerc(0.0);
                    }
                } else {
                    cart.setKfCessPerc(0.0);
                }
                if (isCessEnabled) {
                    cart.setCessPerc(product.getCessPerc() == null ?
                            0.0 : product.getCessPerc());
                    cart.setAddCessRate(product.getAddCessRate() == null ?
                            0.0 : product.getAddCessRate());
                } else {
                    cart.setCessPerc(0.0);
                    cart.setAddCessRate(0.0);
                }
                // Advances only when a new line is built; updating an existing line leaves it
                // alone.
                index++;
            }
            // This runs for new and existing lines alike, so every recalculation under the
            // composite scheme zeroes the tax and cess percentages stored on the line, including
            // ones copied in while the flag was off.
            if (isCompositSchemeEnabled) {
                cart.setOutPutTax(0.0);
                cart.setKfCessPerc(0.0);
                cart.setCessPerc(0.0);
                cart.setAddCessRate(0.0);
            }
            Double itemQty = qty;
            Double discountPerc = cart.getDiscountPerc() == null ? 0.0 : cart.getDiscountPerc();
            Double invoiceDiscountPerc = cart.getInvoiceDiscountPerc() == null ?
                    0.0 : cart.getInvoiceDiscountPerc();
            Double outputTaxPercent = cart.getOutPutTax() == null ? 0.0 : cart.getOutPutTax();
            Double kfCessPerc = cart.getKfCessPerc() == null ? 0.0 : cart.getKfCessPerc();
            Double cessPerc = cart.getCessPerc() == null ? 0.0 : cart.getCessPerc();
            Double addCessRate = cart.getAddCessRate() == null ? 0.0 : cart.getAddCessRate();
            Double grossAmount = 0.0;
            Double discount = 0.0;
            Double invoiceDiscount = 0.0;
            Double netAmount = 0.0;
            Double outPutTaxAmount = 0.0;
            Double kfCess = 0.0;
            Double cess = 0.0;
            Double addCess = 0.0;
            Double amount = 0.0;
            Double totalTaxAmount = 0.0;
            Double kfCessAmount = 0.0;
            if (isCessEnabled) {
                // In the inclusive branch the fixed additional cess comes off the line total
                // before the percentages are backed out, so it has to be known first. For example,
                // a rate of 1.5 at qty 4 takes 6.0 off qty × price. The same value is computed
                // again further down for the stored field.
                addCess = addCessRate * itemQty;
            }
            if (cart.getSalesInc()) {
                /*sales is inclusive*/
                Double totalPrice = (itemQty * price) - addCess;
                Double calculatePercent = outputTaxPercent + kfCessPerc + cessPerc;
                grossAmount = GeneralMethods.getBasePrice(mContext, totalPrice,
                        calculatePercent, true);
                discount = GeneralMethods.roundToMoneyFormat(mContext,
                        grossAmount * (discountPerc / 100));
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext,
                        grossAmount, invoiceDiscountPerc);
                netAmount = grossAmount - discount - invoiceDiscount;
                outPutTaxAmount = GeneralMethods.getTaxAmount(mContext, netAmount,
                        outputTaxPercent, false);
            } else {
                /*sales is exclusive*/
                grossAmount = itemQty * price;
                // For example, qty 3 at 50 gives gross 150. A 10 percent line discount is 150 ×
                // 0.10 = 15, taken before the invoice discount.
                discount = GeneralMethods.roundToMoneyFormat(mContext,
                        grossAmount * (discountPerc / 100));
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext,
                        grossAmount, invoiceDiscountPerc);
                netAmount = grossAmount - discount - invoiceDiscount;
                outPutTaxAmount = GeneralMethods.getTaxAmount(mContext, netAmount,
                        outputTaxPercent, false);
            }
            cart.setItemQty(qty);
            cart.setItemUnitPrice(price);
            cart.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            cart.setDiscountPerc(discountPerc);
            cart.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            cart.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
            cart.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            // Exactly one of taxable and exempted gets the net amount and the other gets zero. A
            // zero tax percent, or one that was missing and defaulted to zero, makes the line
            // exempt.
            if (outputTaxPercent > 0) {
                cart.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                cart.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            } else {
                cart.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                cart.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            }
            cart.setOutPutTax(outputTaxPercent);
            cart.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, outPutTaxAmount));
            if (isKFCessEnabled) {
                // Applicability is judged from the product's own tax percent, not from the percent
                // held on the line.
                if (isKFCessApplicable(product.getOutPutTax())) {
                    kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                    cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                } else {
                    // The percent is zeroed as well as the amount, so the stored line never shows
                    // a rate without a matching charge.
                    cart.setKfCessPerc(0.0);
                    cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                }
            } else {
                cart.setKfCessPerc(0.0);
                cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
            if (isCessEnabled) {
                cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                addCess = addCessRate * itemQty;
                cart.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                cart.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            } else {
                cart.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                cart.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
            totalTaxAmount = outPutTaxAmount;
            kfCessAmount = kfCess;
            // The total adds the unrounded parts and rounds once, so the stored amount can differ
            // slightly from the sum of the separately rounded fields.
            amount = netAmount + totalTaxAmount + kfCessAmount + cess + addCess;
            cart.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
            // The line is put back and handed to the session only after every field is set, so
            // both see a finished line.
            cartItemHashMap.put(product.getUid(), cart);
            sessionManager.updateCart(cart);
        }
        // Runs on both the remove and the update path, so the summary refreshes even when a line
        // was only dropped.
        updatePOSItemDetails();
        return true;
    }

    @Override
    public boolean changeQuantity(Product product, Double qty) {
        if (qty <= 0) {
            if (cartItemHashMap.containsKey(product.getUid())) {
                cartItemHashMap.remove(product.getUid());
            }
        } else {
            CartItem cart = null;
            if (cartItemHashMap.containsKey(product.getUid())) {
                cart = cartItemHashMap.get(product.getUid());
            }
            if (cart == null) {
                cart = new CartItem();
                cart.setIndex((int) new Date().getTime());
                cart.setProduct(product);
                cart.setItemUid(product.getUid());
                cart.setItemCode(product.getCode());
                cart.setItemName(product.getName());
                cart.setCategoryUid(product.getCategoryUid());
                cart.setCategoryName(product.getCategoryName());
                Double productPrice = getProductPrice(product);
                Double outputTaxPercent = product.getOutPutTax();
                cart.setItemQty(0.0);
                cart.setItemUnitPrice(productPrice);
                cart.setOutPutTax(outputTaxPercent);
                cart.setSalesInc(product.getSalesInc());
                cart.setDiscountPerc(product.getDiscountPerc() == null ?
                        0.0 : product.getDiscountPerc());
                cart.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ?
                        0.0 : mSale.getInvoiceDiscountPerc());
                if (isKFCessEnabled) {
                    if (isKFCessApplicable(product.getOutPutTax())) {
                        cart.setKfCessPerc(GeneralMethods.getKFCessPerc());
                    } else {
                        cart.setKfCessPerc(0.0);
                    }
                } else {
                    cart.setKfCessPerc(0.0);
                }
                if (isCessEnabled) {
                    cart.setCessPerc(product.getCessPerc() == null ?
                            0.0 : product.getCessPerc());
                    cart.setAddCessRate(product.getAddCessRate() == null ?
                            0.0 : product.getAddCessRate());
                } else {
                    cart.setCessPerc(0.0);
                    cart.setAddCessRate(0.0);
                }
                index++;
            }
            if (isCompositSchemeEnabled) {
                cart.setOutPutTax(0.0);
                cart.setKfCessPerc(0.0);
                cart.setCessPerc(0.0);
                cart.setAddCessRate(0.0);
            }
            // Unit price is read back from the line, never from the product, so a price set
            // earlier through changeItemQuantityAndPrice survives here.
            Double itemUnitPrice = cart.getItemUnitPrice();
            Double discountPerc = cart.getDiscountPerc() == null ? 0.0 : cart.getDiscountPerc();
            Double invoiceDiscountPerc = cart.getInvoiceDiscountPerc() == null ?
                    0.0 : cart.getInvoiceDiscountPerc();
            Double outputTaxPercent = cart.getOutPutTax() == null ? 0.0 : cart.getOutPutTax();
            Double kfCessPerc = cart.getKfCessPerc() == null ? 0.0 : cart.getKfCessPerc();
            Double cessPerc = cart.getCessPerc() == null ? 0.0 : cart.getCessPerc();
            Double addCessRate = cart.getAddCessRate() == null ? 0.0 : cart.getAddCessRate();
            Double grossAmount = 0.0;
            Double discount = 0.0;
            Double invoiceDiscount = 0.0;
            Double netAmount = 0.0;
            Double outPutTaxAmount = 0.0;
            Double kfCess = 0.0;
            Double cess = 0.0;
            Double addCess = 0.0;
            Double amount = 0.0;
            Double totalTaxAmount = 0.0;
            Double kfCessAmount = 0.0;
            if (isCessEnabled) {
                addCess = addCessRate * qty;
            }
            if (cart.getSalesInc()) {
                /*sales is inclusive*/
                Double totalPrice = (qty * itemUnitPrice) - addCess;
                Double calculatePercent = outputTaxPercent + kfCessPerc + cessPerc;
                grossAmount = GeneralMethods.getBasePrice(mContext, totalPrice,
                        calculatePercent, true);
                discount = GeneralMethods.roundToMoneyFormat(mContext,
                        grossAmount * (discountPerc / 100));
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext,
                        grossAmount, invoiceDiscountPerc);
                netAmount = grossAmount - discount - invoiceDiscount;
                outPutTaxAmount = GeneralMethods.getTaxAmount(mContext, netAmount,
                        outputTaxPercent, false);
            } else {
                /*sales is exclusive*/
                grossAmount = qty * itemUnitPrice;
                discount = GeneralMethods.roundToMoneyFormat(mContext,
                        grossAmount * (discountPerc / 100));
                invoiceDiscount = GeneralMethods.getDiscountAmount(mContext,
                        grossAmount, invoiceDiscountPerc);
                netAmount = grossAmount - discount - invoiceDiscount;
                outPutTaxAmount = GeneralMethods.getTaxAmount(mContext, netAmount,
                        outputTaxPercent, false);
            }
            cart.setItemQty(qty);
            cart.setItemUnitPrice(itemUnitPrice);
            cart.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            cart.setDiscountPerc(discountPerc);
            cart.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            cart.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
            cart.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            if (outputTaxPercent > 0) {
                cart.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                cart.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            } else {
                cart.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                cart.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            }
            cart.setOutPutTax(outputTaxPercent);
            cart.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, outPutTaxAmount));
            if (isKFCessEnabled) {
                if (isKFCessApplicable(product.getOutPutTax())) {
                    kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                    cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                } else {
                    cart.setKfCessPerc(0.0);
                    cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                }
            } else {
                cart.setKfCessPerc(0.0);
                cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
            if (isCessEnabled) {
                cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                addCess = addCessRate * qty;
                cart.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                cart.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            } else {
                cart.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                cart.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
            totalTaxAmount = outPutTaxAmount;
            kfCessAmount = kfCess;
            amount = netAmount + totalTaxAmount + kfCessAmount + cess + addCess;
            cart.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
            cartItemHashMap.put(product.getUid(), cart);
            sessionManager.updateCart(cart);
        }
        updatePOSItemDetails();
        return true;
    }


    @Override
    public boolean reduceAndRemoveFromCart(Product product) {
        CartItem cart = null;
        if (cartItemHashMap.containsKey(product.getUid())) {
            cart = cartItemHashMap.get(product.getUid());
        }
        if (cart == null) {
            return true;
        }
        Double itemQty = cart.getItemQty();
        Double itemUnitPrice = cart.getItemUnitPrice();
        /*decrease by one, the item is removed once nothing is left*/
        itemQty = itemQty - 1;
        // Clamps at zero. A qty of 2.5 becomes 1.5, while 0.4 would go to -0.6, is clamped to 0
        // and the line is removed.
        itemQty = itemQty > 0 ? itemQty : 0.0;

        if (itemQty <= 0) {
            cartItemHashMap.remove(product.getUid());
        } else {
            if (isCompositSchemeEnabled) {
                cart.setOutPutTax(0.0);
                cart.setKfCessPerc(0.0);
                cart.setCessPerc(0.0);
                cart.setAddCessRate(0.0);
            }
            Double discountPerc = cart.getDiscountPerc() == null ? 0.0 : cart.getDiscountPerc();
            Double outputTaxPercent = cart.getOutPutTax() == null ? 0.0 : cart.getOutPutTax();
            Double kfCessPerc = cart.getKfCessPerc() == null ? 0.0 : cart.getKfCessPerc();
            Double cessPerc = cart.getCessPerc() == null ? 0.0 : cart.getCessPerc();
            Double addCessRate = cart.getAddCessRate() == null ? 0.0 : cart.getAddCessRate();
            Double grossAmount = 0.0;
            Double discount = 0.0;
            Double netAmount = 0.0;
            Double outPutTaxAmount = 0.0;
            Double kfCess = 0.0;
            Double cess = 0.0;
            Double addCess = 0.0;
            Double amount = 0.0;
            Double kfCessAmount = 0.0;
            // This recomputation uses only the line discount and the output tax percent. The
            // invoice discount stored on the line is not recalculated here.
            if (cart.getSalesInc()) {
                /*sales is inclusive*/
                Double totalPrice = itemQty * itemUnitPrice;
                grossAmount = GeneralMethods.getBasePrice(mContext, totalPrice,
                        outputTaxPercent, true);
                discount = GeneralMethods.roundToMoneyFormat(mContext,
                        grossAmount * (discountPerc / 100));
                netAmount = grossAmount - discount;
                outPutTaxAmount = GeneralMethods.getTaxAmount(mContext, netAmount,
                        outputTaxPercent, false);
            } else {
                /*sales is exclusive*/
                grossAmount = itemQty * itemUnitPrice;
                discount = GeneralMethods.roundToMoneyFormat(mContext,
                        grossAmount * (discountPerc / 100));
                netAmount = grossAmount - discount;
                outPutTaxAmount = GeneralMethods.getTaxAmount(mContext, netAmount,
                        outputTaxPercent, false);
            }
            cart.setItemQty(itemQty);
            cart.setItemUnitPrice(itemUnitPrice);
            cart.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            cart.setDiscountPerc(discountPerc);
            cart.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            cart.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            if (outputTaxPercent > 0) {
                cart.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                cart.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            } else {
                cart.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                cart.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            }
            cart.setOutPutTax(outputTaxPercent);
            cart.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, outPutTaxAmount));
            Double totalTaxAmount = outPutTaxAmount;
            if (isKFCessEnabled) {
                if (isKFCessApplicable(product.getOutPutTax())) {
                    kfCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                    cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCess));
                } else {
                    cart.setKfCessPerc(0.0);
                    cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                    kfCess = 0.0;
                }
            } else {
                cart.setKfCessPerc(0.0);
                cart.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                kfCess = 0.0;
            }
            kfCessAmount = kfCess;
            if (isCessEnabled) {
                cess = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                addCess = addCessRate * itemQty;
                cart.setCess(GeneralMethods.roundToMoneyFormat(mContext, cess));
                cart.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
            } else {
                cess = 0.0;
                addCess = 0.0;
                cart.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                cart.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
            amount = netAmount + totalTaxAmount + kfCessAmount + cess + addCess;
            cart.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
            cartItemHashMap.put(product.getUid(), cart);
            sessionManager.updateCart(cart);
        }
        updatePOSItemDetails();
        return true;
    }

    @Override
    public boolean removeFromCart(Product product) {
        // A product with no line returns true without refreshing anything. When a line is removed,
        // both the totals and the product grid are redrawn.
        if (!cartItemHashMap.containsKey(product.getUid())) {
            return true;
        }
        cartItemHashMap.remove(product.getUid());
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public Double getCartQty(Product product) {
        CartItem cart = null;
        if (cartItemHashMap.containsKey(product.getUid())) {
            cart = cartItemHashMap.get(product.getUid());
        }
        // Gives 0.0 when the product has no line or the line's quantity is null.
        return cart == null ? 0.0 : cart.getItemQty() == null ? 0.0 : cart.getItemQty();
    }

    @Override
    public int getDiningType() {
        return DiningType;
    }

    @Override
    public CartItem getCartItem(Product product) {
        if (cartItemHashMap.containsKey(product.getUid())) {
            // Returns the instance held in the map itself. Changes made to it alter the cart
            // directly and trigger no recalculation.
            return cartItemHashMap.get(product.getUid());
        }
        return null;
    }
}
