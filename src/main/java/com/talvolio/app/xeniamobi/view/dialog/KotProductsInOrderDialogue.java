/*
 * Shows the line items of one KOT in a dialog pinned to the bottom of the screen, under a header
 * with the document number, table, salesman, customer and total. The host activity and the KOT
 * come in through the constructor. onCreateView inflates the layout, then InitializeData copies
 * each KOT line item into a CartItem in cartItemList. Only after that does initData bind the list
 * to a KotProductsAdapter and fill the header labels. A dismissal is passed on to the host
 * activity when the host listens for it.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.KotProductlistInOrderBinding;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.adpater.KotProductsAdapter;

import java.util.ArrayList;
import java.util.List;

public class KotProductsInOrderDialogue extends DialogFragment {

    View mView;
    Activity mActivity;
    private KotProductlistInOrderBinding binding;
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    Configuration config;

    KOT mKot;
    KotProductsAdapter kotProductsAdapter;
    /**
     * Rows for the adapter. The constructor creates the list empty, and InitializeData fills it
     * before initData builds the adapter on it.
     */
    List<CartItem> cartItemList;

    public KotProductsInOrderDialogue(Activity activity, KOT mKot) {
        this.mActivity = activity;
        this.mKot = mKot;
        this.cartItemList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = KotProductlistInOrderBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        InitializeData();
        // InitializeData has to run first, because initData hands this same list to the adapter,
        // which then starts with every row and needs no change notification.
        initData();
        return mView;
    }

    private void initData() {

        config = new Configuration();

        kotProductsAdapter = new KotProductsAdapter(mActivity, cartItemList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        binding.lvKotProductList.setLayoutManager(layoutManager);
        binding.lvKotProductList.setAdapter(kotProductsAdapter);

        // Prefix and number are joined, with nulls read as empty. For example, prefix "K" and
        // number "12" give "K12", and the label reads the Kot string followed by "#K12".
        String docNumber = (mKot.getKotNoPrefix()==null ? "" : mKot.getKotNoPrefix()) +
                (mKot.getKotNo()==null ? "" : mKot.getKotNo());
        String customerName = (mKot.getCustomerName()==null ? "" : mKot.getCustomerName());
        String tableName = (mKot.getKotTableName() == null ? "" : mKot.getKotTableName());

        // When the document number or table name is empty, its label shows only the resource text,
        // with no "#" suffix.
        binding.lblKotInvoiceNumber.setText(mActivity.getResources().getString(R.string.Kot) +
                (docNumber==null || docNumber.isEmpty() ? "" : "#"+docNumber));
        binding.lblKotTableName.setText(mActivity.getResources().getString(R.string.TableText)+
                (tableName==null || tableName.isEmpty() ? "" : "#"+tableName));

        String salesmanName = "";
        // The salesman is the user who created the KOT. A missing user or a null name shows as
        // empty text.
        User user = userService.findByUid(mKot.getCreatedBy());
        binding.lblKotSalesman.setText(user != null && user.getName() != null ? user.getName() : salesmanName);
        binding.lblKotCustomer.setText(customerName);
        // The KOT's net amount must be non-null here, because doubleValue is called on it before
        // GeneralMethods.formatNumber formats it.
        binding.lblKotAmount.setText(mActivity.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(mActivity, mKot.getNetAmount().doubleValue()));

        // Skip only closes the dialog; onDismiss then forwards the event to the host activity.
        binding.SkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists. It makes the window full width and as tall as its content,
        // places it at the bottom, gives it a transparent background and applies the
        // DialogAnimation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // The dismissal is forwarded only when the host activity implements
        // DialogInterface.OnDismissListener.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Appends one CartItem per KOT line item to cartItemList without clearing the list first. A
     * null or empty item list leaves cartItemList empty, and the adapter then shows no rows.
     */
    public void InitializeData(){

        List<KOTLineItem> kotLineItems = this.mKot.getKotLineItems();
        if (kotLineItems !=null && !kotLineItems.isEmpty()) {
            for (KOTLineItem kotLineItem : kotLineItems) {

                CartItem cartItem = new CartItem();
                cartItem.setItemUid(kotLineItem.getItemUid());
                cartItem.setItemCode(kotLineItem.getItemCode());
                cartItem.setItemName(kotLineItem.getItemName());
                cartItem.setCategoryUid(kotLineItem.getCategoryUid());
                cartItem.setCategoryName(kotLineItem.getCategoryName());
                cartItem.setItemQty(kotLineItem.getQty());
                cartItem.setFreeQty(kotLineItem.getFreeQty());
                cartItem.setItemUnitPrice(kotLineItem.getItemRate());
                cartItem.setItemUOM(kotLineItem.getItemUnit());
                cartItem.setGrossAmount(kotLineItem.getGrossAmount());
                cartItem.setDiscountPerc(kotLineItem.getDiscountPerc());
                cartItem.setDiscount(kotLineItem.getDiscount());
                cartItem.setInvoiceDiscount(kotLineItem.getInvoiceDiscount());
                cartItem.setInvoiceDiscountPerc(kotLineItem.getInvoiceDiscountPerc());
                // The amounts cross over here: the cart's net amount takes the line's amount, and
                // further down the cart's amount takes the line's net amount.
                cartItem.setNetAmount(kotLineItem.getAmount());
                cartItem.setTaxableAmount(kotLineItem.getTaxableAmount());
                cartItem.setExempted(kotLineItem.getExempted());
                cartItem.setSalesInc(kotLineItem.getSalesInc());
                // The line's tax percentage becomes the cart item's output tax.
                cartItem.setOutPutTax(kotLineItem.getTaxPer());
                cartItem.setTaxAmount(kotLineItem.getTaxAmount());
                cartItem.setKfCessPerc(kotLineItem.getKfCessPer());
                cartItem.setKfCess(kotLineItem.getKfCessAmount());
                cartItem.setCessPerc(kotLineItem.getCessPer());
                cartItem.setCess(kotLineItem.getCessAmount());
                cartItem.setAddCessRate(kotLineItem.getAddCessRate());
                cartItem.setAddCess(kotLineItem.getAddCessAmount());
                cartItem.setAmount(kotLineItem.getNetAmount());
                cartItem.setItemNarration(kotLineItem.getNarration());

                // The product is looked up by the line's item uid. When none is found, the product
                // stays unset and the row is still added.
                Product product = productService.findByUid(kotLineItem.getItemUid());
                if (product != null) {
                    cartItem.setProduct(product);
                }
                this.cartItemList.add(cartItem);
            }
        }
    }

}
