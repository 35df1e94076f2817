/*
 * Exercises KOTs for a restaurant company through the real screens under Robolectric, sharing a
 * signed-up user, the application and a Paneer Tikka product priced 120. Most tests first make a
 * running KOT of two items with kotFromTabPos. They then reopen it from the KOT list, or hand the
 * KOT object to TabPOSActivity in an intent, and check what lands in the database: the KOT's
 * status and active flag, the Sale rows and the item's Stock quantity. Other tests cover the
 * kitchen printer log, the modifier dialog surviving activity recreation, and which KOTs the
 * waiter filter and the running-KOT button show. The kot and restaurantWithStaff helpers build
 * rows directly for the list tests.
 */
package com.talvolio.app.xeniamobi.selling;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.clickIn;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.clickRow;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.BillCreationActivity;
import com.talvolio.app.xeniamobi.view.KitchenOrderListActivity;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Kitchen orders in a restaurant: KOT save and print, a running KOT billed from the KOT list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Seen.PHONE)
public class KotTest extends TestSupport.SignedUp {
    /**
     * Saved anew before each test; the grid taps at row 0 rely on it being the product shown
     * first.
     */
    Product paneer;

    @Before
    public void setUp() {
        // Both the stored company and the session's copy get the restaurant type, so code reading
        // either one sees the same company.
        Company company = new CompanyService().findByUId(user.getCompanyUid());
        company.setType(CompanyType.RESTAURANT);
        new CompanyService().save(company);
        new SessionManager(app).setCompany(company);
        // The KOT amounts and stock checks below all come from this product. Each unit is 120, and
        // the asserted net amounts fit 5 percent added on top, the third argument here: 2 × 120 =
        // 240, plus 12, is 252.
        paneer = TestData.product("Paneer Tikka", 120, 5);
    }

    /** A running KOT of 2 x Paneer Tikka, made on the tablet POS with its KOT button. */
    KOT kotFromTabPos() {
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        // Two taps on the same row give one line of quantity 2, not two lines, as the later size
        // and quantity assertions expect.
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        Seen.tap(pos.findViewById(R.id.btnKOTSave));
        // The KOT row may be written after the tap returns, so the helper polls for it before
        // reading; the following settle lets the screen finish its remaining work.
        PosSaleTest.waitFor(() -> KOT.count(KOT.class) > 0);
        settle();
        List<KOT> kots = KOT.listAll(KOT.class);
        // Exactly one KOT must exist; callers then work with that row and its database id.
        assertEquals(1, kots.size());
        return kots.get(0);
    }

    /** Deluxe selection off: Take away, then Dine In again on the tablet POS prices and saves the sale as dine-in. */
    @Test
    public void diningTypeBackToDineInRepricesAtTheDineInRate() {
        // The take-away rate of 150 differs from the 120 dine-in price, so a rate that failed to
        // switch back would show in the sale.
        TestData.setting("IS_DINNING_SELECTION_REQUIRED", "1");
        paneer.setTakeawayRate(150.0);
        paneer.save();
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        // Row 1 picks take-away and row 0 switches back; each click goes to the itemListData view
        // inside the row.
        clickIn(pos.findViewById(R.id.lvDiningTypeList), 1, R.id.itemListData);
        clickIn(pos.findViewById(R.id.lvDiningTypeList), 0, R.id.itemListData);
        settle();
        // The POS save is followed by the bill footer save before the sale is read.
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();

        Sale sale = PosSaleTest.onlySale(1.0);
        // Dining type 0 and rate 120 mean the switch back repriced the line. Had the take-away
        // rate stuck, the line would be 150 and the net 157.50 instead of 126.00 (120 plus 5
        // percent).
        assertEquals(0, (int) sale.getSaleDinningType());
        assertEquals(120.0, sale.getSaleLineItems().get(0).getItemRate(), 0.001);
        assertEquals(126.0, sale.getNetAmount(), 0.001);
    }

    /**
     * Reads the first Stock row for the product's uid and fails with an index error if there is
     * none. The uid is bound as a query argument, not pasted into the where clause.
     */
    static double stock(Product product) {
        return Stock.find(Stock.class, "stk_Item_Uid = ?", product.getUid()).get(0).getStkQty();
    }

    @Test
    public void kotIsSavedAndReachesTheKitchenPrinter() {
        // The printer's connection details are kept as JSON in the Printers record, serialized
        // here from a PrinterInfo object with Gson.
        PrinterInfo address = new PrinterInfo();
        address.setDeviceAddress("127.0.0.1:9100");
        Printers kitchen = new Printers();
        kitchen.setPtrUid(UUID.randomUUID().toString());
        kitchen.setPtrName("Kitchen");
        kitchen.setPtrPrinterModel("RP_80");
        kitchen.setPtrConnectionType("WIFI_PRINTER");
        kitchen.setPtrPrinterInfo(new Gson().toJson(address));
        kitchen.setPtrPrintSize("EIGHTY");
        kitchen.setPtrNoOffPrints("1");
        kitchen.setPtrActive(true);
        new PrintersService().save(kitchen);
        // The KOT printer setting holds this printer's uid, which is how a KOT save finds it.
        TestData.setting("PRINTER_KOT", kitchen.getPtrUid());

        KOT kot = kotFromTabPos();
        assertEquals(KotOrderType.KOT_RUNNING, kot.getKotOrderStatus());
        assertEquals(1, kot.getKotLineItems().size());
        assertEquals(2.0, kot.getKotLineItems().get(0).getQty(), 0.001);
        assertEquals(252.0, kot.getNetAmount(), 0.001);
        // Printing carries on after the KOT is saved, so the test polls the device log until the
        // item name shows up, then reads the log once for both checks.
        PosSaleTest.waitFor(() -> deviceLog().contains("Paneer Tikka"));
        String printed = deviceLog();
        assertTrue(printed, printed.contains("rt-wifi\tevent\tconnect 127.0.0.1"));
        assertTrue(printed, printed.contains("Paneer Tikka"));
    }

    @Test
    public void runningKotReopenedFromTheListAndBilledBecomesASale() {
        KOT kot = kotFromTabPos();
        // Making the KOT alone takes the 2 units off stock.
        assertEquals(-2.0, stock(paneer), 0.001);

        KitchenOrderListActivity list = Robolectric.buildActivity(KitchenOrderListActivity.class).setup().get();
        settle();
        // The cash-counter button on the first list row starts the bill screen. The started intent
        // is checked and then reused to build that screen, with whatever extras the list put in
        // it.
        clickIn(list.findViewById(R.id.lvKotList), 0, R.id.btnCashCounter);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BillCreationActivity.class.getName(), next.getComponent().getClassName());

        BillCreationActivity bill = Robolectric.buildActivity(BillCreationActivity.class, next).setup().get();
        settle();
        // Proceed, then save, completes the bill.
        Seen.tap(bill.findViewById(R.id.btnBillCreationFooterProceed));
        settle();
        Seen.tap(bill.findViewById(R.id.btnBillCreationFooterSave));
        settle();

        Sale sale = PosSaleTest.onlySale(2.0);
        assertEquals(252.0, sale.getNetAmount(), 0.001);
        // The sale records the billed KOT's uid as a JSON array holding one string.
        assertEquals("[\"" + kot.getKotUid() + "\"]", sale.getSaleKotUid());
        KOT billed = KOT.findById(KOT.class, kot.getId());
        assertFalse(billed.getKotActive());
        assertEquals(KotOrderType.KOT_COMPLETED, billed.getKotOrderStatus());
        // Stock stays at -2.0 after billing, so billing a KOT does not take its items off a second
        // time.
        assertEquals(-2.0, stock(paneer), 0.001);
    }

    @Test
    public void kotBilledOnCreditPastTheLimitStaysRunning() {
        KOT kot = kotFromTabPos();
        // The KOT's 252.00 is more than this customer's limit of 100 under the Restrict rule.
        PosSaleTest.customerWithCreditLimit(user, "Restrict", 100.0);
        // Only the in-memory KOT gets the generate-bill status and reaches the POS through the
        // intent extra; the stored row is not saved here and keeps its running status.
        kot.setKotOrderStatus(KotOrderType.KOT_GENERATE_BILL);
        Intent reopen = new Intent(app, TabPOSActivity.class).putExtra("ITEM", kot);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class, reopen).setup().get();
        settle();
        PosSaleTest.payOnCreditWithFirstCustomer(pos);

        // No sale, the KOT still active with its one line, and stock unchanged at -2.0: the
        // refused credit sale leaves everything as it was.
        assertEquals(0, Sale.listAll(Sale.class).size());
        KOT stillOpen = KOT.findById(KOT.class, kot.getId());
        assertTrue(stillOpen.getKotActive());
        assertEquals(1, stillOpen.getKotLineItems().size());
        assertEquals(-2.0, stock(paneer), 0.001);
    }

    @Test
    public void updatedKotTakesOnlyItsNewQuantityFromStock() {
        KOT kot = kotFromTabPos();
        // The modified status passed in the intent opens this KOT for editing; one more tap on row
        // 0 raises its line to 3.
        kot.setKotOrderStatus(KotOrderType.KOT_MODIFIED);
        Intent edit = new Intent(app, TabPOSActivity.class).putExtra("ITEM", kot);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class, edit).setup().get();
        settle();
        clickRow(pos.findViewById(R.id.gvPOSItemList), 0);
        Seen.tap(pos.findViewById(R.id.btnKOTSave));
        settle();

        // Still one KOT with the same id, so saving updates the existing row instead of adding
        // another.
        assertEquals(1, KOT.count(KOT.class));
        assertEquals(3.0, KOT.findById(KOT.class, kot.getId()).getKotLineItems().get(0).getQty(), 0.001);
        // Stock goes from -2.0 to -3.0, so only the added unit is taken; taking the whole new
        // quantity again would give -5.0.
        assertEquals(-3.0, stock(paneer), 0.001);
    }

    /** A KOT made by a user this device does not hold (synced from another one) lists and opens its items, with no salesman. */
    @Test
    public void kotOfAnUnknownUserListsAndOpensItsItems() {
        KOT kot = kotFromTabPos();
        // A random uid matches no user on this device; the info dialog must still open and leave
        // the salesman label empty.
        kot.setCreatedBy(UUID.randomUUID().toString());
        kot.save();
        KitchenOrderListActivity list = Robolectric.buildActivity(KitchenOrderListActivity.class).setup().get();
        settle();
        clickIn(list.findViewById(R.id.lvKotList), 0, R.id.btnKotInfo);
        settle();
        // The info dialog is a DialogFragment added under the tag "dialog".
        View info = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("", ((TextView) info.findViewById(R.id.lblKotSalesman)).getText().toString());
    }

    @Test
    public void runningKotFoundInTheListAndDeleted() {
        KOT kot = kotFromTabPos();
        KitchenOrderListActivity list = Robolectric.buildActivity(KitchenOrderListActivity.class).setup().get();
        settle();
        EditText search = list.findViewById(R.id.txtSaleSearch);
        TestSupport.seen(search);
        // Searching by the KOT number brings this KOT to row 0 before its delete button is
        // clicked.
        search.setText(String.valueOf(kot.getKotNo()));
        settle();
        clickIn(list.findViewById(R.id.lvKotList), 0, R.id.btnKotDelete);
        // Deletion waits for a confirm dialog, and its positive button carries it out.
        Seen.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle();

        KOT deleted = KOT.findById(KOT.class, kot.getId());
        assertFalse(deleted.getKotActive());
        // Deleting cancels the KOT rather than removing it: the row is still found by id, inactive
        // and canceled, and no sale is made from it.
        assertEquals(KotOrderType.KOT_CANCELED, deleted.getKotOrderStatus());
        assertEquals(0, Sale.listAll(Sale.class).size());
    }

    /** The modifier "Extra spicy" offered for Paneer Tikka. */
    void spicyModifier() {
        ModifierItemMap spicy = new ModifierItemMap();
        spicy.setMdtUid(UUID.randomUUID().toString());
        // The modifier is tied to Paneer Tikka through the product's uid.
        spicy.setMdtItemUid(paneer.getUid());
        spicy.setMdtModifierName("Extra spicy");
        spicy.setActive(true);
        spicy.save();
    }

    @Test
    public void modifierDialogKeepsItsLineWhenTheScreenIsRecreated() {
        spicyModifier();
        // Keeping the controller, not just the activity, allows recreate and then reading the new
        // instance through get.
        ActivityController<BillCreationActivity> screen = Robolectric.buildActivity(BillCreationActivity.class).setup();
        settle();
        clickIn(screen.get().findViewById(R.id.lvProducts), 0, R.id.btnProductAddToCart);
        clickIn(screen.get().findViewById(R.id.lvProducts), 0, R.id.imgCartModifier);
        settle();
        // recreate destroys and rebuilds the activity as on a configuration change. The dialog
        // found afterwards is the restored fragment, and saving from it must still reach the
        // product's cart line.
        screen.recreate();
        settle();
        View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) dialog.findViewById(R.id.txtModifierText)).setText("Extra spicy");
        Seen.tap(dialog.findViewById(R.id.btnModifierSave));
        // The modifier text lands in the session cart, keyed by the product uid.
        assertEquals("Extra spicy", new SessionManager(app).getCartContentMap().get(paneer.getUid()).getModifiers());
    }

    @Test
    public void tabPosModifierDialogOverTheCartSurvivesRecreationAndCloses() {
        spicyModifier();
        ActivityController<TabPOSActivity> screen = Robolectric.buildActivity(TabPOSActivity.class).setup();
        settle();
        clickRow(screen.get().findViewById(R.id.gvPOSItemList), 0);
        // The cart itself opens as a DialogFragment under the tag "dialog", and the modifier icon
        // is clicked inside its list.
        Seen.tap(screen.get().findViewById(R.id.btnCart));
        View cart = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        clickIn(cart.findViewById(R.id.lvKotProductList), 0, R.id.imgCartModifier);
        settle();
        screen.recreate();
        settle();
        // After recreation the modifier dialog is looked up by the same tag. The final check wants
        // no DialogFragment left at all, so saving must close both the modifier dialog and the
        // cart it opened over.
        View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        Seen.tap(dialog.findViewById(R.id.btnModifierSave));
        settle();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    /**
     * Asserts that the started intent targets the expected screen before building it, so a wrong
     * navigation fails here with a class-name mismatch rather than later.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Staff selection on, and the store staff member "Asha" of the shop. */
    User restaurantWithStaff() {
        // Turns on staff selection, then saves a store staff user in the signed-up user's company.
        TestData.setting("IS_STAFF_SELECTION_REQUIRED", "1");
        User asha = new User();
        asha.setUid(UUID.randomUUID().toString());
        asha.setName("Asha");
        asha.setUsername("asha");
        asha.setPassword("pw1");
        asha.setRole(UserRole.StoreStaff);
        asha.setActive(true);
        asha.setCompanyUid(user.getCompanyUid());
        // saveFromServer returns the new row id, which is set on the user that is returned.
        asha.setId(new UserService().saveFromServer(asha));
        return asha;
    }

    /** A running KOT taken by the waiter, saved as the POS saves it. */
    KOT kot(User waiter, long no) {
        // The KOT date, created time and modified time all share this one timestamp string.
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        KOT kot = new KOT();
        kot.setKotUid(UUID.randomUUID().toString());
        kot.setKotNoPrefix("KOT-");
        kot.setKotNo(no);
        kot.setKotDate(now);
        kot.setCompanyUid(waiter.getCompanyUid());
        kot.setDeviceId(GeneralMethods.getAndroidSecureID(app));
        kot.setUserId(waiter.getUid());
        kot.setUserName(waiter.getName());
        kot.setCreatedBy(waiter.getUid());
        kot.setCreatedOn(now);
        kot.setModifiedOn(now);
        kot.setKotOrderStatus(KotOrderType.KOT_RUNNING);
        kot.setKotActive(true);
        kot.setIsModifiedOrder(false);
        // A fixed net of 100 and no line items; the list tests only count rows.
        kot.setNetAmount(100.0);
        new KOTService().save(kot);
        return kot;
    }

    @Test
    public void choosingTheFirstWaiterShowsOnlyTheirRunningKots() {
        User asha = restaurantWithStaff();
        User admin = new SessionManager(app).getLoggedInUser();
        kot(asha, 1);
        kot(admin, 2);
        // The list is opened for the admin's uid, yet the spinner choice below must decide which
        // KOTs show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenOrderListActivity.class).putExtra("UserId", admin.getUid());
        KitchenOrderListActivity list = Robolectric.buildActivity(KitchenOrderListActivity.class, intent).setup().get();
        settle();
        Spinner waiters = list.findViewById(R.id.spnWaiters);
        int first = -1;
        // Scanning from the end down leaves first at the lowest index whose user is named Asha, or
        // -1 if there is none; each spinner item is a User.
        for (int i = waiters.getCount() - 1; i >= 0; i--) {
            if ("Asha".equals(((User) waiters.getItemAtPosition(i)).getName())) first = i;
        }
        waiters.setSelection(first);
        settle();
        RecyclerView kots = list.findViewById(R.id.lvKotList);
        // Only Asha's KOT of the two stays in the list.
        assertEquals(1, kots.getAdapter().getItemCount());
    }

    @Test
    public void tabPosKotOfStoreStaffShowsInTheirRunningKots() {
        User asha = restaurantWithStaff();
        // The session user becomes Asha before the POS opens, so the KOT is made under her.
        new SessionManager(app).setLoggedInUser(asha);
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        RecyclerView items = pos.findViewById(R.id.gvPOSItemList);
        // The grid is filled later, so the test waits for rows. It is then measured and laid out
        // at a fixed 1000 × 1000, because a RecyclerView has no view holder for position 0 until
        // layout has run.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        pos.findViewById(R.id.btnKOTSave).performClick();
        waitFor(() -> KOT.count(KOT.class) > 0);
        settle();

        // The running-KOT button starts the KOT list; open checks that and builds the list from
        // the same intent, which must then show Asha's one KOT.
        pos.findViewById(R.id.btnRunningKOT).performClick();
        KitchenOrderListActivity list = open(KitchenOrderListActivity.class, shadowOf(pos).getNextStartedActivity());
        settle();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.lvKotList)).getAdapter().getItemCount());
    }
}
