/*
 * Reads and writes Product rows through the record's static find and save calls, matching incoming
 * products to stored ones by uid so that a save updates the existing row instead of adding a
 * second one. Local saves (save, saveAll) clear the synced flag on every product they touch.
 * Server saves (saveFromServer, saveAllFromServer) set the flag, and they skip a stored row whose
 * modifiedOn is strictly later than the incoming one when both stamps parse. findAllForSync then
 * returns every row whose flag is null or zero. The lookups build SQL where-clauses with ?
 * parameters, and two of them attach each product's quantity from its first Stock row.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductService implements IEntityService<Product> {

    /**
     * Looks up the stored row by uid and copies its id onto the entity, so entity.save() writes
     * over that row; with no match the entity is saved as a new row. Returns the id from save(),
     * or null for a null entity.
     */
    @Override
    public Long save(Product entity) {
        if (entity == null) {
            return null;
        }

        Product product = ProductService.this.findByUid(entity.getUid());
        if (product == null) {
            // New record insert
            entity.setSynced(false);
            return entity.save();
        } else {
            entity.setSynced(false);
            // Existing record update row
            entity.setId(product.getId());
            return entity.save();
        }
    }

    /**
     * Applies the same uid matching as save to each product, then writes the whole list with one
     * saveInTx call. Products with no stored match get no id here. Returns 1 on success, and null
     * for a null list or when saveInTx throws.
     */
    public Long saveAll(List<Product> products) {
        if (products == null) {
            return null;
        }

        for (Product entity : products) {
            entity.setSynced(false);
            Product product = ProductService.this.findByUid(entity.getUid());
            if (product == null) {
                continue;
            }

            // Existing record update row
            entity.setId(product.getId());
        }

        try {
            Product.saveInTx(products);
        } catch (Exception e) {
            return null;
        }

        return 1L;
    }

    /**
     * Server copies are saved with synced set, so findAllForSync does not send them back up.
     * Returns null for a null entity, the stored id when the incoming copy is older, and otherwise
     * the id from save().
     */
    public Long saveFromServer(Product entity) {
        if (entity == null) {
            return null;
        }

        Product product = ProductService.this.findByUid(entity.getUid());
        if (product == null) {
            // New record insert
            entity.setSynced(true);
            return entity.save();
        } else {
            // Both stamps are parsed with the same pattern. A server copy one second later than
            // the stored stamp is saved over the row, and one second earlier returns the stored id
            // unchanged.
            Date newChangedDate = GeneralMethods.getDateFromSpecifiedFormatString(entity.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
            Date oldChangedDate = GeneralMethods.getDateFromSpecifiedFormatString(product.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");

            // The server copy replaces the local row only when its modifiedOn is equal to or later
            // than the stored one, or when either modifiedOn cannot be parsed. An older server copy
            // leaves the local row as it is, and the stored id is returned.
            if (newChangedDate == null || oldChangedDate == null || (newChangedDate.equals(oldChangedDate)) || (newChangedDate.after(oldChangedDate))) {
                // Existing record update row
                entity.setId(product.getId());
                entity.setSynced(true);
                return entity.save();
            }
            return product.getId();
        }
    }

    /**
     * Uses the same newer-or-equal rule as saveFromServer, but only new products and accepted
     * updates go into productList. Older server copies are dropped and leave their rows untouched,
     * and the accepted products are written with one saveInTx call. Returns 1, or null for a null
     * list or when saveInTx throws.
     */
    public Long saveAllFromServer(List<Product> products) {
        if (products == null) {
            return null;
        }

        List<Product> productList = new ArrayList<>();

        for (Product entity : products) {
            Product product = ProductService.this.findByUid(entity.getUid());
            if (product == null) {
                // New record insert
                entity.setSynced(true);
                productList.add(entity);
            } else {
                Date newChangedDate = GeneralMethods.getDateFromSpecifiedFormatString(entity.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                Date oldChangedDate = GeneralMethods.getDateFromSpecifiedFormatString(product.getModifiedOn(), "yyyy-MM-dd'T'HH:mm:ss");
                if (newChangedDate == null || oldChangedDate == null || (newChangedDate.equals(oldChangedDate)) || (newChangedDate.after(oldChangedDate))) {
                    // Existing record update row
                    entity.setId(product.getId());
                    entity.setSynced(true);
                    productList.add(entity);
                }
            }
        }

        try {
            Product.saveInTx(productList);
        } catch (Exception e) {
            return null;
        }

        return 1L;
    }

    @Override
    public Product findById(Long id) {
        final Product product = new Product();
        return Product.findById(Product.class, id);
    }

    @Override
    public List<Product> findByQuery(String query, String[] params, String groupBy, String orderBy, String limit) {
        Product Product = new Product();
        return Product.find(Product.class, query, params, groupBy, orderBy, limit);
    }


    /**
     * Runs the caller's query, then makes one Stock query per product by stk_Item_Uid. The first
     * matching stock row's quantity is set on the product, and 0.0 when no row exists, so a result
     * of 20 products costs 21 queries.
     */
    public List<Product> findProductsWithStock(String query, String[] params, String groupBy, String orderBy, String limit) {
        final Product Product = new Product();
        List<Product> products = Product.find(Product.class, query, params, groupBy, orderBy, limit);
        if (products != null && !products.isEmpty()) {
            for (Product product : products) {
                List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid=?", product.getUid());
                Double qty = 0.0;
                if (stockList != null && !stockList.isEmpty()) {
                    Stock stock = stockList.get(0);
                    qty = stock.getStkQty();
                }
                product.setStock(qty);
            }
        }
        return products;
    }

    @Override
    public boolean delete(Long id) {
        final Product product = Product.findById(Product.class, id);
        return product != null && product.delete();
    }

    @Override
    public boolean delete(Product entity) {
        return entity.delete();
    }


    /**
     * Returns the first product with this uid, or null when there is none. The save methods above
     * treat null as the signal to insert a new row.
     */
    public  Product findByUid(String uid) {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        productsList = Product.find(Product.class, "uid = ?",uid);
        if (productsList == null || productsList.size() == 0)
            return null;
        else
        {
            return  productsList.get(0);
        }
    }

    /**
     * The uid argument is matched against the code column, and only rows whose active column
     * equals the string "1" count. Returns null when nothing matches.
     */
    public Product findByCode(String uid) {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        productsList = Product.find(Product.class, "code = ? AND active = ?", uid, "1");
        if (productsList == null || productsList.size() == 0)
            return null;
        else
        {
            return productsList.get(0);
        }
    }

    /**
     * Inactive products are included. Results are ordered by name, ascending.
     */
    public List<Product> findAllProductsUnderCategory(String uid) {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        productsList = Product.find(Product.class, "category_Uid = ?",new String[]{uid},null, "name ASC",null);
        return  productsList;
    }

    /**
     * Same as findAllProductsUnderCategory, but only rows with active equal to "1".
     */
    public List<Product> findActiveProductsUnderCategory(String uid) {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        productsList = Product.find(Product.class, "category_Uid = ? AND active = ?",new String[]{uid, "1"},null, "name ASC",null);
        return  productsList;
    }

    public List<Product> findActiveProducts() {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        String[] argsValues = {"1"};
        productsList = Product.find(Product.class, "active = ?",argsValues,null, "name ASC",null);
        return  productsList;
    }

    /**
     * Returns false when at least one product, active or not, has this category uid. Returns true
     * when the query finds none.
     */
    public Boolean isDeleteEnabled(String uid) {
        Boolean isEnabled = true;
        List<Product> productsList = new ArrayList<Product>();
        productsList = Product.find(Product.class, "category_Uid = ?",new String[]{uid},null, "name ASC",null);
        if(productsList != null && !productsList.isEmpty()){
            isEnabled = false;
        }
        return  isEnabled;
    }

    /**
     * Same check as isDeleteEnabled, but against manufacturer_Uid.
     */
    public Boolean isManufacturerDeleteEnabled(String uid) {
        Boolean isEnabled = true;
        List<Product> productsList = new ArrayList<Product>();
        productsList = Product.find(Product.class, "manufacturer_Uid = ?",new String[]{uid},null, "name ASC",null);
        if(productsList != null && !productsList.isEmpty()){
            isEnabled = false;
        }
        return  isEnabled;
    }

    public List<Product> findAll() {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        // The where clause "1>0" is always true, so every row matches, and the limit "0,100"
        // (offset 0, count 100) keeps the first 100 rows by id.
        productsList = Product.find(Product.class, "1>0", null, null, "id", "0,100");
        return  productsList;
    }

    /**
     * Wraps name in % wildcards so that it matches anywhere in either code or name. For example,
     * "ab" matches a product named "Cable". The limit string is passed to the query unchanged.
     */
    public List<Product> findByName(String limit, String name) {
        List<Product> productsList = new ArrayList<Product>();
        final Product product = new Product();
        productsList = Product.find(Product.class, "code like ? OR  name like ?", new String[]{"%"+name+"%", "%"+name+"%"}, null, "name ASC", limit);
        return  productsList;
    }

    /**
     * Runs the same search as findByName, then attaches stock quantities the same way as
     * findProductsWithStock.
     */
    public List<Product> findByNameWithStock(String limit, String name) {
        final Product Product = new Product();
        List<Product> products = Product.find(Product.class, "code like ? OR  name like ?", new String[]{"%"+name+"%", "%"+name+"%"}, null, "name ASC", limit);
        if (products != null && !products.isEmpty()) {
            for (Product product : products) {
                List<Stock> stockList = Stock.find(Stock.class, "stk_Item_Uid=?", product.getUid());
                Double qty = 0.0;
                if (stockList != null && !stockList.isEmpty()) {
                    Stock stock = stockList.get(0);
                    qty = stock.getStkQty();
                }
                product.setStock(qty);
            }
        }
        return products;
    }

    /**
     * Returns rows never synced (null flag) or cleared by a local save (0). Gives an empty list
     * instead of null.
     */
    public List<Product> findAllForSync(){
        List<Product> products = Product.find(Product.class, "synced IS NULL OR synced = ?", String.valueOf(0));
        if(products == null) {
            products = new ArrayList<>();
        }
        return products;
    }
}
