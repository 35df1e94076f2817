/*
 * Saves, deletes and queries stock rows through the entities' own static finder and save methods,
 * and sums stock quantities into Product objects. Single saves and deletes act on the entity
 * itself, while saveAll saves the whole list in one transaction and returns 1 on success or -1 on
 * failure. findProductStocks loads each product once, keeps it in a map, and adds every matching
 * stock row to it.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Stock;
import com.talvolio.app.xeniamobi.model.domain.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockService implements IEntityService<Stock>
{
    public StockService() {
    }

    @Override
    public Long save(Stock entity)
    {
        // A null entity gives null instead of an id.
        if(entity ==null)
            return null;
        return entity.save();
    }

    public Long saveAll(List<Stock> list)
    {
        if(list ==null)
            return null;
        try
        {
            Store.saveInTx(list);   // to save all the entity
            return 1L;
        }
        catch(Exception e)
        {
            return -1L;
        }

    }

    @Override
    public Stock findById(Long id)
    {
        return  Stock.findById(Stock.class, id);
    }

    public GenData findByTypeAndValue(String type, String value) {

        List<GenData> list=GenData.find(GenData.class, "type = ? AND value = ?",type,value);
        // Only the first match is returned; later rows with the same type and value are ignored.
        if(list==null || list.size()==0)
            return null;
        else
            return list.get(0);
    }

    @Override
    public List<Stock> findByQuery(String whereCluase, String[] whereArgs, String groupBy, String orderBy, String limit) {
        return Stock.find(Stock.class, whereCluase, whereArgs, groupBy, orderBy, limit);
    }

    @Override
    public boolean delete(Long id) {
        Stock stock = findById(id);
        if (stock == null)
            return false;
        else
            return stock.delete();
    }

    @Override
    public boolean delete(Stock entity) {
        return entity.delete();
    }

    public void clearStock()
    {
        try
        {
            Stock stock=new Stock();
            // The clause "1>0" matches every row, so all stock rows are removed; a failure is only
            // printed.
            stock.deleteAll(Stock.class,"1>0");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public List<Stock> findAll() {
        return Stock.find(Stock.class,"1>0");
    }

    /**
     * Sums the stock quantities matching the given where clause per product uid.
     */
    public List<Product> findProductStocks(String whereClause)
    {
        Map<String,Product> productMap= new HashMap<String,Product>();

        List<Stock> stocks=Stock.find(Stock.class,whereClause);

        // No matching stock gives an empty list, not null.
        if(stocks==null || stocks.isEmpty())
        return new ArrayList<Product>();

        for(Stock s: stocks)
        {
            Product product;
            if(productMap.containsKey(s.getStkItemUid()))
                product= productMap.get(s.getStkItemUid());
            else
            {
                // A uid with no product row still gets a new Product holding just that uid, so its
                // quantity is still reported.
                List<Product> plist=Product.find(Product.class," uid = ?",s.getStkItemUid());
                if(plist ==null || plist.isEmpty())
                {
                    product=new Product();
                    product.setUid(s.getStkItemUid());
                }
                else
                    product=plist.get(0);
            }
            // Quantities add to the product's current stock value. For example, a product starting
            // at 4 with rows of 2 and 3.5 ends at 9.5; a null quantity adds 0.
            double stock=product.getStock();
            stock+=s.getStkQty()==null?0:s.getStkQty().doubleValue();
            product.setStock(stock);
            productMap.put(product.getUid(),product);
        }
        return new ArrayList<Product>(productMap.values());

    }

}
