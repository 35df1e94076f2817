/*
 * Persists and queries sale orders and their line items through Sugar ORM, and builds per-bill and
 * per-item sales reports. Locally edited orders go through save, which marks them unsynced, while
 * orders received from the server go through saveFromServer, which marks them synced and keeps
 * whichever copy was modified later. Line items are linked to their order only by the order uid,
 * so every overwrite or soft delete first removes the stored items for that uid. The report
 * methods share one filter scheme (company, device, non-deleted, date range, and optional
 * customer, status and area), and the item summary then aggregates the filtered orders' lines.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SaleOrderService implements IEntityService<SaleOrder> {
    /**
     * Used only by the reports, to look up each order's customer when filtering by area.
     */
    CustomerService customerService;
    /**
     * Used only by the item summary, to look up each product's manufacturer uid when filtering by
     * item group.
     */
    ProductService productService;

    public SaleOrderService() {
        productService = new ProductService();
        customerService = new CustomerService();
    }

    @Override
    public Long save(SaleOrder order) {
        if (order == null) {
            return -1L;
        }

        // Matching is by uid, not row id. Copying the stored id onto the incoming order makes the
        // final save update that row instead of inserting a duplicate.
        SaleOrder currentOrderInDB = findByUid(order.getSaoUid());
        if (currentOrderInDB != null) {
            order.setId(currentOrderInDB.getId());
            // The old lines are removed because the loop below saves every current line as a new
            // record. Without this, each edit would add another full set of lines.
            SaleOrderLineItem.deleteAll(SaleOrderLineItem.class,"sol_Order_Uid = ?",currentOrderInDB.getSaoUid());
        }
        // Flags the order for the next upload, because findAllForSync selects rows whose synced
        // value is null or 0.
        order.setSynced(false);

        for (SaleOrderLineItem item : order.getItems()) {

            // Each line gets a fresh uid on every save, so line uids do not stay the same across
            // edits.
            item.setSolUid(UUID.randomUUID().toString());
            item.setSolOrderUid(order.getSaoUid());
            long success =  SaleOrderLineItem.save(item);
            // On the first failed line the method returns -1 before the order header is saved.
            // Lines saved before that point stay in the table.
            if (success<=0){
                return -1L;
            }
        }

        return order.save();
    }

    public Long saveAll(List<SaleOrder> orderList) throws Exception {
        if (orderList == null) {
            return -1L;
        }

        for (SaleOrder order : orderList) {
            // Any null or non-positive id aborts the batch with an exception. Orders saved before
            // the failing one are kept.
            Long i = save(order);
            if (i == null || i <= 0) {
                throw new Exception("Some thing went wrong");
            }
        }

        return 1L;
    }

    public Long saveFromServer(SaleOrder order) {
        if (order == null) {
            return -1L;
        }

        SaleOrder currentOrderInDB = findByUid(order.getSaoUid());
        if (currentOrderInDB != null) {
            Date dt1 = GeneralMethods.getDateFromSpecifiedFormatString(order.getSaoModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date dt2 = GeneralMethods.getDateFromSpecifiedFormatString(currentOrderInDB.getSaoModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

            // The incoming copy wins when it is newer, equally new, or when either timestamp
            // cannot be parsed. For example, server 10:05 against local 10:00 replaces the local
            // row, while server 09:55 leaves it untouched.
            if (dt1 == null || dt2 == null || dt1.equals(dt2) || dt1.after(dt2)) {
                order.setId(currentOrderInDB.getId());
                SaleOrderLineItem.deleteAll(SaleOrderLineItem.class,"sol_Order_Uid = ?",currentOrderInDB.getSaoUid());
            } else {
                // The local copy is newer, so nothing is written and the existing row id is
                // returned.
                return currentOrderInDB.getId();
            }
        }
        // The order now matches the server, so it is excluded from findAllForSync.
        order.setSynced(true);
        for (SaleOrderLineItem item : order.getItems()) {
            // Unlike save, line uids arrive from the server and are kept. Each save result is
            // ignored here.
            item.setSolOrderUid(order.getSaoUid());
            SaleOrderLineItem.save(item);
        }
        long id = order.save();
        return id;
    }

    public Long saveAllFromServer(List<SaleOrder> orderList) throws Exception {
        if (orderList == null) {
            return -1L;
        }

        for (SaleOrder order : orderList) {
            Long i = saveFromServer(order);
            // Only a null id aborts the batch. A null order yields -1 from saveFromServer and is
            // skipped without an exception.
            if (i == null) {
                throw new Exception("Some thing went wrong");
            }
        }

        return 1L;
    }

    @Override
    public SaleOrder findById(Long id) {
        return SaleOrder.findById(SaleOrder.class, id);
    }

    @Override
    public List<SaleOrder> findByQuery(String whereClause, String[] whereClauseArgs, String groupBy, String orderBy, String limit) {
        return SaleOrder.find(SaleOrder.class, whereClause, whereClauseArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        SaleOrder saleOrder = SaleOrder.findById(SaleOrder.class, id);
        return saleOrder.delete();
    }

    @Override
    public boolean delete(SaleOrder entity) {
        return entity.delete();
    }

    /**
     * Soft-deletes the order: the header row stays with the deleted flag set to 1, so the report
     * and list queries filtering on sao_Deleted = 0 exclude it. Its line items, however, are
     * removed outright.
     */
    public Long deleteSaleOrder(SaleOrder saleOrder, String modifiedBy) {
        SaleOrder currentOrderInDB = findByUid(saleOrder.getSaoUid());
        if (currentOrderInDB != null) {
            currentOrderInDB.setSaoDeleted(1);
            // Marked unsynced so the deletion is uploaded on the next sync.
            currentOrderInDB.setSynced(false);
            currentOrderInDB.setSaoModifiedBy(modifiedBy);
            // Uses the same pattern that saveFromServer parses, so this timestamp can win the
            // newer-copy comparison.
            String strDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            currentOrderInDB.setSaoModifiedOn(strDate);

            List<SaleOrderLineItem> orderLineItemList = currentOrderInDB.getSaleOrderLineItems();
            SaleOrderLineItem.deleteAll(SaleOrderLineItem.class,"sol_Order_Uid = ?",currentOrderInDB.getSaoUid());

            return currentOrderInDB.save();
        } else {
            return -1L;
        }
    }

    /**
     * Returns the first row with this uid, or null when there is none. Callers use the null result
     * to decide between insert and overwrite.
     */
    public SaleOrder findByUid(String Uid) {
        List<SaleOrder> responseList = new ArrayList<>();
        responseList = SaleOrder.find(SaleOrder.class, "sao_Uid = ?", Uid);

        if (responseList != null && responseList.size() != 0) {
            return responseList.get(0);
        }

        return null;
    }

    public List<SaleOrder> findAll() {
        // The always-true condition makes this return every row, deleted ones included.
        List<SaleOrder> orderList = SaleOrder.find(SaleOrder.class, "1>0");
        return orderList == null ? new ArrayList<>() : orderList;
    }

    public List<SaleOrder> findAllForSync() {
        // Selects rows never marked as synced: null for rows that were never set, 0 after a local
        // save or soft delete.
        List<SaleOrder> orderList = SaleOrder.find(SaleOrder.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        return orderList == null ? new ArrayList<>() : orderList;
    }

    public List<SaleOrder> findSaleOrderList(String owCompanyUid, String owDeviceUid) {
        // Filters by company and the non-deleted flag only. The result is sorted newest date
        // first, with ties broken by ascending id.
        List<SaleOrder> orderList = SaleOrder.find(SaleOrder.class, "sao_Company_Uid = ? and sao_Deleted = ?",
                new String[]{owCompanyUid, String.valueOf(0)}, null, "sao_Date DESC,id ASC", null);
        if (orderList == null || orderList.isEmpty()) {
            return new ArrayList<>();
        }
        return orderList;
    }

    /**
     * Returns the highest sao_Number stored for the device, or null if the device has no orders or
     * its top order has no number. The query has no deleted filter, so soft-deleted orders still
     * count.
     */
    public Long findLastInvoiceNumberByDeviceId(String deviceUid){
        SaleOrder entity = Select.from(SaleOrder.class)
                .where(Condition.prop("sao_Device_Uid").eq(deviceUid))
                .orderBy("sao_Number DESC")
                .first();
        if (entity != null && entity.getSaoNumber() != null){
            return entity.getSaoNumber();
        }
        return null;
    }

    /////////////////// Report /////////////////////////////////
    public List<SaleOrder> findSaleOrderBillWiseList(String companyUid, String deviceUid, String dtFrom, String dtTo, String customerUid, String workFlow, String areUid) {
        List<SaleOrder> orderList;
        String whereClause = "";
        String[] fields = null;
        // Customer and status are optional filters. Each combination adds its own clause and
        // argument, giving four variants, and the argument order must match the order of the
        // placeholders.
        if (customerUid != null && !customerUid.isEmpty()) {
            if (workFlow != null && !workFlow.isEmpty()) {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? AND sao_Customer_Uid = ? AND status = ?";
                fields = new String[]{companyUid, deviceUid, String.valueOf(0), dtFrom, dtTo, customerUid,workFlow};
            }else {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? AND sao_Customer_Uid = ?";
                fields = new String[]{companyUid, deviceUid, String.valueOf(0), dtFrom, dtTo, customerUid};
            }

        }else {
            if (workFlow != null && !workFlow.isEmpty()) {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? AND status = ?";
                fields = new String[]{companyUid, deviceUid, String.valueOf(0), dtFrom, dtTo, workFlow};
            }else {
                // The date bounds use BETWEEN, so orders dated exactly dtFrom or dtTo are
                // included.
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? ";
                fields = new String[]{companyUid, deviceUid, String.valueOf(0), dtFrom, dtTo};
            }
        }
        orderList = SaleOrder.find(SaleOrder.class, whereClause, fields, null, "sao_Date ASC,id ASC", null);
        List<SaleOrder> finalList = new ArrayList<>();
        if (orderList != null && !orderList.isEmpty()) {
            // Area is not a column of the order, so each order's customer is loaded and compared.
            // Orders without a customer uid, or whose customer is missing or has no area, are
            // dropped.
            if (areUid != null && !areUid.isEmpty()) {
                Customer customer = null;
                for (SaleOrder order : orderList) {
                    customer = null;
                    if (order.getSaoCustomerUid() != null && !order.getSaoCustomerUid().isEmpty()){
                        customer = customerService.findByUid(order.getSaoCustomerUid());
                    }
                    if (customer != null) {
                        if (customer.getCusAreaUid() != null && customer.getCusAreaUid().equals(areUid)) {
                            finalList.add(order);
                        }
                    }
                }
            }else {
                finalList.addAll(orderList);
            }
        } else {
            finalList = new ArrayList<>();
        }
        return finalList;
    }

    public List<ItemSummary> findItemSummaryList(String owCompanyUid, String owDeviceUid, String dtFrom, String dtTo, String customerUid, String workFlow, String itemGroupUid, String areUid) {
        Map<String, ItemSummary> summaryMap = new HashMap<>();

        List<SaleOrder> orderList;
        String whereClause = "";
        String[] fields = null;
        if (customerUid != null && !customerUid.isEmpty()) {
            if (workFlow != null && !workFlow.isEmpty()) {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? AND sao_Customer_Uid = ? AND status = ?";
                fields = new String[]{owCompanyUid, owDeviceUid, String.valueOf(0), dtFrom, dtTo, customerUid,workFlow};
            }else {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? AND sao_Customer_Uid = ?";
                fields = new String[]{owCompanyUid, owDeviceUid, String.valueOf(0), dtFrom, dtTo, customerUid};
            }

        }else {
            if (workFlow != null && !workFlow.isEmpty()) {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? AND status = ?";
                fields = new String[]{owCompanyUid, owDeviceUid, String.valueOf(0), dtFrom, dtTo, workFlow};
            }else {
                whereClause = "sao_Company_Uid = ? AND sao_Device_Uid = ? AND sao_Deleted=? AND sao_Date between ? AND ? ";
                fields = new String[]{owCompanyUid, owDeviceUid, String.valueOf(0), dtFrom, dtTo};
            }
        }

        // Uses the same filter variants as findSaleOrderBillWiseList, with the same inclusive
        // BETWEEN on the dates.
        orderList = SaleOrder.find(SaleOrder.class, whereClause, fields, null, "sao_Date ASC,id ASC", null);
        List<SaleOrder> finalList = new ArrayList<>();
        if (orderList != null && !orderList.isEmpty()) {

            if (areUid != null && !areUid.isEmpty()) {
                Customer customer = null;
                for (SaleOrder order : orderList) {
                    customer = null;
                    if (order.getSaoCustomerUid() != null && !order.getSaoCustomerUid().isEmpty()){
                        customer = customerService.findByUid(order.getSaoCustomerUid());
                    }
                    if (customer != null) {
                        if (customer.getCusAreaUid() != null && customer.getCusAreaUid().equals(areUid)) {
                            finalList.add(order);
                        }
                    }
                }
            }else {
                finalList.addAll(orderList);
            }
        } else {
            return new ArrayList<>();
        }
        // Guards against an area filter that removes every order.
        if (finalList == null || finalList.isEmpty()) {
            return new ArrayList<>();
        }

        for (SaleOrder order : finalList) {
            List<SaleOrderLineItem> lineItemList = order.getSaleOrderLineItems();
            if (lineItemList == null || lineItemList.isEmpty()) {
                continue;
            }
            for (SaleOrderLineItem item : lineItemList) {
                // Lines are grouped by item uid and rate together. For example, item A sold twice
                // at rate 10 with quantities 2 and 3 becomes one entry with quantity 5, while A at
                // rate 12 gets its own entry.
                String code = item.getSolItemUid() + "#" + item.getSolRate();
                ItemSummary im = null;
                // A new entry starts at zero quantity and amount, so the additions below apply
                // equally to the first line and to later ones.
                if (summaryMap.containsKey(code)) {
                    im = summaryMap.get(code);
                } else {
                    im = new ItemSummary();
                    im.setItemUid(item.getSolItemUid());
                    im.setItemName(item.getSolItemName());
                    im.setItemPrice(item.getSolRate());
                    im.setItemQty(0.0);
                    im.setItemAmount(0.0);
                }
                im.setItemQty(im.getItemQty() + item.getSolQty());
                im.setItemAmount(im.getItemAmount() + item.getSolAmount());
                summaryMap.put(code, im);

            }
        }

        Map<String, ItemSummary> tempMap = null;
        // Item group is matched against the product's manufacturer uid. Entries whose product
        // cannot be found, or whose product has no manufacturer uid, are left out.
        if (itemGroupUid != null && !itemGroupUid.isEmpty()) {
            tempMap = new HashMap<>();
            for (Map.Entry<String, ItemSummary> entry : summaryMap.entrySet()) {
                ItemSummary value = entry.getValue();
                Product product = productService.findByUid(value.getItemUid());
                if (product == null) {
                    continue;
                }
                if (product.getManufacturerUid() == null) {
                    continue;
                } else if (!product.getManufacturerUid().equals(itemGroupUid)) {
                    continue;
                }
                tempMap.put(entry.getKey(), entry.getValue());
            }
        } else {
            tempMap = summaryMap;
        }

        // The values come from a HashMap, so the order of the returned list is not defined.
        return new ArrayList<>(tempMap.values());
    }

}
