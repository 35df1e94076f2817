/*
 * Builds one signed-up shop's data for the report tests and saves it through the app's services:
 * its masters are a manufacturer, two areas, two products, two customers and two vendors. The
 * constructor saves the masters in the order their references need, and the records it keeps are
 * used as arguments by the document builders. Each builder saves a set of documents stamped with
 * the same company uid and device id. Every builder except the Sale one saves one document with a
 * single line, whose amount is qty times rate. As a JUnit rule it terminates SugarContext after
 * each test.
 */
package com.talvolio.app.xeniamobi.reports;

import android.content.Context;

import com.orm.SugarContext;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ManufacturerService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.PurchaseReturnService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
import com.talvolio.app.xeniamobi.model.service.SaleReturnService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.model.service.VoucherService;

import org.junit.rules.ExternalResource;

import java.util.Date;
import java.util.UUID;

/**
 * A signed-up shop with its masters, and documents saved through the services as their screens
 * fill them. Lines are untaxed (amount = qty x rate). OLD documents fall outside today's range.
 * A test rule that closes the database after the test.
 */
final class Shop extends ExternalResource {
    /**
     * Read once when the class loads, so every document of a run shares the same instant; at()
     * formats it.
     */
    static final Date NOW = new Date();
    /**
     * Three days before NOW, so any date range that covers only today leaves these documents out.
     */
    static final Date OLD = GeneralMethods.addDays(NOW, -3);

    /**
     * Written by TestData.signedUp; its company uid and uid are stamped on the documents the
     * builders create.
     */
    final User user;
    final String company;
    final String device;
    final Manufacturer makers;
    final Area north;
    final Area south;
    final Product tea;
    final Product cake;
    final Customer anna;
    final Customer ben;
    final Vendor acme;
    final Vendor bolt;

    /**
     * Saves in dependency order. The user comes first because its company uid is needed below. The
     * manufacturer and areas come before the products and customers that store their uids.
     */
    Shop(Context app) {
        user = TestData.signedUp(app);
        company = user.getCompanyUid();
        // The same device id is written on every document so the device-scoped queries find them.
        device = GeneralMethods.getAndroidSecureID(app);
        TestData.accountGroups(company);
        makers = new Manufacturer();
        makers.setUid(uid());
        makers.setName("Makers");
        makers.setActive(true);
        new ManufacturerService().save(makers);
        north = area("North");
        south = area("South");
        tea = TestData.product("Tea", 50, 0);
        // The manufacturer link is set before ProductService.save, so the saved row carries it.
        tea.setManufacturerUid(makers.getUid());
        new ProductService().save(tea);
        cake = TestData.product("Cake", 30, 0);
        // Only cake gets a category, a random uid named Bakery; tea keeps whatever
        // TestData.product gave it.
        cake.setCategoryUid(uid());
        cake.setCategoryName("Bakery");
        new ProductService().save(cake);
        anna = customer("Anna", north);
        ben = customer("Ben", south);
        acme = vendor("Acme");
        bolt = vendor("Bolt");
    }

    /**
     * ExternalResource calls this after each test, whether the test passed or failed.
     */
    @Override
    protected void after() {
        SugarContext.terminate();
    }

    /** The KOT report cards show only for restaurants. */
    void restaurant() {
        // Loads the company row, changes only its type, then saves it back.
        Company shop = new CompanyService().findByUId(company);
        shop.setType(CompanyType.RESTAURANT);
        new CompanyService().save(shop);
    }

    /** Cash 100 (Anna, 2 tea), card 30 (Ben, cake, by Sam), credit 50 (Anna, tea); old cash 250. */
    void sales() {
        sale(anna, 0, NOW, user.getUid(), user.getName(), tea, 2);
        sale(ben, 1, NOW, "sam", "Sam", cake, 1);
        sale(anna, 2, NOW, user.getUid(), user.getName(), tea, 1);
        sale(anna, 0, OLD, user.getUid(), user.getName(), tea, 5);
    }

    /**
     * Amount is qty times the product's own rate; for example 2 tea at 50 gives 100. That one
     * amount fills the line's net and the sale's total, gross and net, since no tax or discount is
     * applied. paymentType and the user id and name are stored as given, so a sale can be credited
     * to a user other than the signed-up one. The category fields are copied from the product, so
     * only cake sales carry a category.
     */
    Sale sale(Customer customer, int paymentType, Date when, String userId, String userName, Product product, double qty) {
        Sale sale = new Sale();
        sale.setSaleUid(uid());
        // Dates are stored as text in the at() pattern, not as Date values.
        sale.setSalesDate(at(when));
        sale.setCustomerUid(customer.getCusUid());
        sale.setCustomerName(customer.getCusName());
        sale.setPaymentType(paymentType);
        sale.setUserId(userId);
        sale.setUserName(userName);
        sale.setDeviceId(device);
        sale.setCompanyUid(company);
        SaleLineItem line = new SaleLineItem();
        line.setItemUid(product.getUid());
        line.setItemName(product.getName());
        line.setCategoryUid(product.getCategoryUid());
        line.setCategoryName(product.getCategoryName());
        line.setQty(qty);
        line.setItemRate(product.getRate());
        double amount = qty * product.getRate();
        line.setNetAmount(amount);
        sale.getItems().add(line);
        sale.setTotalAmount(amount);
        sale.setGrossAmount(amount);
        sale.setNetAmount(amount);
        new SaleService().save(sale);
        return sale;
    }

    /** Sale return 50 (Anna, tea, cash), damage return 30 (Ben, cake); old sale return 100. */
    void saleReturns() {
        saleReturn(anna, "SALE_RETURN", NOW, tea, 1);
        saleReturn(ben, "DAMAGE_RETURN", NOW, cake, 1);
        saleReturn(anna, "SALE_RETURN", OLD, tea, 2);
    }

    /**
     * Created-on equals the document date, and MOP is always 0. The paid amount equals the total,
     * so each return is fully settled; one tea gives 1 x 50 = 50 for all three amounts.
     */
    private void saleReturn(Customer customer, String type, Date when, Product product, double qty) {
        SaleReturn doc = new SaleReturn();
        doc.setSarUid(uid());
        doc.setSarDate(at(when));
        doc.setSarCreatedOn(at(when));
        doc.setSarCustomerUid(customer.getCusUid());
        doc.setSarCustomerName(customer.getCusName());
        // The type string is stored as given; saleReturns passes SALE_RETURN and DAMAGE_RETURN.
        doc.setSarReturnType(type);
        doc.setSarMOP(0);
        doc.setSarDeviceUid(device);
        doc.setSarCompanyUid(company);
        SaleReturnLineItem line = new SaleReturnLineItem();
        line.setSrlItemUid(product.getUid());
        line.setSrlItemName(product.getName());
        line.setSrlQty(qty);
        line.setSrlRate(product.getRate());
        double amount = qty * product.getRate();
        line.setSrlAmount(amount);
        doc.getItems().add(line);
        doc.setSarGrossAmount(amount);
        doc.setSarTotalAmount(amount);
        doc.setSarPaidAmount(amount);
        new SaleReturnService().save(doc);
    }

    /** Open order 200 (Anna, 4 tea), closed order 60 (Ben, 2 cake); old order 50. */
    void saleOrders() {
        saleOrder(anna, "PENDING", NOW, tea, 4);
        saleOrder(ben, "COMPLETED", NOW, cake, 2);
        saleOrder(anna, "PENDING", OLD, tea, 1);
    }

    /**
     * Status is stored as the given string and MOP is 0. Amount is qty times the product rate, for
     * example 4 tea x 50 = 200, written to the line, gross and total.
     */
    private void saleOrder(Customer customer, String status, Date when, Product product, double qty) {
        SaleOrder doc = new SaleOrder();
        doc.setSaoUid(uid());
        doc.setSaoDate(at(when));
        doc.setSaoCustomerUid(customer.getCusUid());
        doc.setSaoCustomerName(customer.getCusName());
        doc.setStatus(status);
        doc.setSaoMOP(0);
        doc.setSaoDeviceUid(device);
        doc.setSaoCompanyUid(company);
        SaleOrderLineItem line = new SaleOrderLineItem();
        line.setSolItemUid(product.getUid());
        line.setSolItemName(product.getName());
        line.setSolQty(qty);
        line.setSolRate(product.getRate());
        double amount = qty * product.getRate();
        line.setSolAmount(amount);
        doc.getItems().add(line);
        doc.setSaoGrossAmount(amount);
        doc.setSaoTotalAmount(amount);
        new SaleOrderService().save(doc);
    }

    /** Acme 400 (20 tea at 20), Bolt 90 (6 cake at 15); old Acme 100. */
    void purchases() {
        purchase(acme, NOW, tea, 20, 20);
        purchase(bolt, NOW, cake, 6, 15);
        purchase(acme, OLD, tea, 5, 20);
    }

    /**
     * The rate is a parameter rather than the product's sale rate, so purchase costs differ from
     * selling prices. For example 20 tea at 20 gives 400, while tea sells at 50.
     */
    void purchase(Vendor vendor, Date when, Product product, double qty, double rate) {
        Purchase doc = new Purchase();
        doc.setPurUid(uid());
        // The number is "P" plus qty cut to an int: qty 20 gives P20, and qty 2.5 would give P2.
        doc.setPurNumber("P" + (int) qty);
        doc.setPurDate(at(when));
        doc.setPurVendorUid(vendor.getVenUid());
        doc.setPurVendorName(vendor.getVenName());
        doc.setPurMOP(0);
        doc.setPurDeviceUid(device);
        doc.setPurCompanyUid(company);
        PurchaseLineItem line = new PurchaseLineItem();
        line.setPulItemUid(product.getUid());
        line.setPulItemName(product.getName());
        line.setPulQty(qty);
        line.setPulRate(rate);
        line.setPulAmount(qty * rate);
        doc.getItems().add(line);
        doc.setPurGrossAmount(qty * rate);
        doc.setPurTotalAmount(qty * rate);
        new PurchaseService().save(doc);
    }

    /** Acme 40 (2 tea at 20), Bolt 15 (1 cake at 15); old Acme 20. */
    void purchaseReturns() {
        purchaseReturn(acme, NOW, tea, 2, 20);
        purchaseReturn(bolt, NOW, cake, 1, 15);
        purchaseReturn(acme, OLD, tea, 1, 20);
    }

    /**
     * Every amount field is written explicitly, with discounts, tax and round-off set to zero.
     * That keeps gross, net, amount and total all equal to qty times rate; for example 2 tea at 20
     * gives 40 in each.
     */
    private void purchaseReturn(Vendor vendor, Date when, Product product, double qty, double rate) {
        PurchaseReturn doc = new PurchaseReturn();
        doc.setPrrUid(uid());
        doc.setPrrDate(at(when));
        doc.setPrrVendorUid(vendor.getVenUid());
        doc.setPrrVendorName(vendor.getVenName());
        doc.setPrrMOP(0);
        doc.setPrrDeleted(0);
        doc.setPrrDeviceUid(device);
        doc.setPrrCompanyUid(company);
        PurchaseReturnLineItem line = new PurchaseReturnLineItem();
        line.setPrlItemUid(product.getUid());
        line.setPrlItemName(product.getName());
        line.setPrlQty(qty);
        line.setPrlRate(rate);
        line.setPrlAmount(qty * rate);
        doc.getItems().add(line);
        doc.setPrrGrossAmount(qty * rate);
        doc.setPrrDiscount(0.0);
        doc.setPrrNetAmount(qty * rate);
        doc.setPrrTaxAmount(0.0);
        doc.setPrrAmount(qty * rate);
        doc.setPrrBillDiscount(0.0);
        doc.setPrrRoundOff(0.0);
        doc.setPrrTotalAmount(qty * rate);
        new PurchaseReturnService().save(doc);
    }

    /** Anna pays 70 and Ben 25 today; Anna paid 40 before. */
    void receipts() {
        receipt(anna, 70, NOW);
        receipt(ben, 25, NOW);
        receipt(anna, 40, OLD);
    }

    /**
     * Records payment as a Receipt voucher. The ledger uid "cash" is debited and the customer's
     * uid is credited for the full amount, with no line items.
     */
    private void receipt(Customer customer, double amount, Date when) {
        Voucher doc = new Voucher();
        doc.setVoucherUid(uid());
        doc.setVoucherType("Receipt");
        doc.setVoucherDate(at(when));
        doc.setVoucherDrLUID("cash");
        doc.setVoucherCrLUID(customer.getCusUid());
        doc.setVoucherCrLName(customer.getCusName());
        doc.setVoucherAmount(amount);
        doc.setVoucherDeviceUid(device);
        doc.setVoucherCompanyUid(company);
        new VoucherService().save(doc);
    }

    /** Running KOT 100 (2 tea), completed KOT 30 (cake); an old running KOT 50. */
    void kots() {
        kot(0, NOW, tea, 2);
        kot(3, NOW, cake, 1);
        kot(0, OLD, tea, 1);
    }

    /**
     * The int status is stored as given; kots() passes 0 and 3. Unlike the other builders, the
     * line gets its own uid. Line net and KOT net are both qty times the product rate, for example
     * 2 tea x 50 = 100.
     */
    private void kot(int status, Date when, Product product, double qty) {
        KOT doc = new KOT();
        doc.setKotUid(uid());
        doc.setKotDate(at(when));
        doc.setCreatedOn(at(when));
        doc.setKotOrderStatus(status);
        // Every KOT is taken by the signed-up user.
        doc.setUserId(user.getUid());
        doc.setUserName(user.getName());
        doc.setDeviceId(device);
        doc.setCompanyUid(company);
        KOTLineItem line = new KOTLineItem();
        line.setUid(uid());
        line.setItemUid(product.getUid());
        line.setItemName(product.getName());
        line.setQty(qty);
        line.setItemRate(product.getRate());
        line.setNetAmount(qty * product.getRate());
        doc.getItems().add(line);
        doc.setNetAmount(qty * product.getRate());
        new KOTService().save(doc);
    }

    /**
     * Saved at once, so customer() can store its uid. No company uid is set on areas.
     */
    private Area area(String name) {
        Area area = new Area();
        area.setUid(uid());
        area.setName(name);
        area.setActive(true);
        new AreaService().save(area);
        return area;
    }

    /**
     * The customer is linked to its area by uid and to the shop by company uid, then saved before
     * any document refers to it.
     */
    private Customer customer(String name, Area area) {
        Customer customer = new Customer();
        customer.setCusUid(uid());
        customer.setCusName(name);
        customer.setCusAreaUid(area.getUid());
        customer.setCusActive(true);
        customer.setCusCompanyUid(company);
        new CustomerService().save(customer);
        return customer;
    }

    private Vendor vendor(String name) {
        Vendor vendor = new Vendor();
        vendor.setVenUid(uid());
        vendor.setVenName(name);
        vendor.setVenActive(true);
        vendor.setVenCompanyUid(company);
        new VendorService().save(vendor);
        return vendor;
    }

    /**
     * Formats the date as year-month-day, the letter T, then hours, minutes and seconds, with no
     * time zone. This is the text form every document date uses here.
     */
    static String at(Date date) {
        return GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * A random uuid on each call, so ids differ between runs and tests must find documents by
     * other fields.
     */
    static String uid() {
        return UUID.randomUUID().toString();
    }
}
