/*
 * Represents a price list in the API's JSON form, nesting its entries as PriceListItemResource
 * objects under "Xenia_PriceListItems". Gson fills it through the empty constructor, while the
 * domain constructor copies a PriceList and converts each of its PriceListItems in turn. The
 * nested Sort enum provides comparators for ordering lists of price lists by uid or by name.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PriceListResource implements Serializable {

    @SerializedName("PL_Uid")
    @Expose
    private String plUid;

    @SerializedName("PL_Name")
    @Expose
    private String plName;

    @SerializedName("PL_Active")
    @Expose
    private Boolean plActive;

    @SerializedName("PL_CompanyUid")
    @Expose
    private String plCompanyUid;

    @SerializedName("PL_CreatedBy")
    @Expose
    private String plCreatedBy;

    @SerializedName("PL_CreatedOn")
    @Expose
    private String plCreatedOn;

    @SerializedName("PL_ModifiedBy")
    @Expose
    private String plModifiedBy;

    @SerializedName("PL_ModifiedOn")
    @Expose
    private String plModifiedOn;

    /**
     * This is null on a Gson-built object whose JSON has no such key. It is never null right after
     * the domain constructor, which always starts it as a new list.
     */
    @SerializedName("Xenia_PriceListItems")
    @Expose
    private List<PriceListItemResource> priceListItemResources;


    public String getPlUid() {
        return plUid;
    }

    public void setPlUid(String plUid) {
        this.plUid = plUid;
    }

    public String getPlName() {
        return plName;
    }

    public void setPlName(String plName) {
        this.plName = plName;
    }

    public Boolean getPlActive() {
        return plActive;
    }

    public void setPlActive(Boolean plActive) {
        this.plActive = plActive;
    }

    public String getPlCompanyUid() {
        return plCompanyUid;
    }

    public void setPlCompanyUid(String plCompanyUid) {
        this.plCompanyUid = plCompanyUid;
    }

    public String getPlCreatedOn() {
        return plCreatedOn;
    }

    public void setPlCreatedOn(String plCreatedOn) {
        this.plCreatedOn = plCreatedOn;
    }

    public String getPlCreatedBy() {
        return plCreatedBy;
    }

    public void setPlCreatedBy(String plCreatedBy) {
        this.plCreatedBy = plCreatedBy;
    }

    public String getPlModifiedOn() {
        return plModifiedOn;
    }

    public void setPlModifiedOn(String plModifiedOn) {
        this.plModifiedOn = plModifiedOn;
    }

    public String getPlModifiedBy() {
        return plModifiedBy;
    }

    public void setPlModifiedBy(String plModifiedBy) {
        this.plModifiedBy = plModifiedBy;
    }

    public List<PriceListItemResource> getPriceListItemResources() {
        return priceListItemResources;
    }

    public void setPriceListItemResources(List<PriceListItemResource> priceListItemResources) {
        this.priceListItemResources = priceListItemResources;
    }

    @Override
    public String toString() {
        return "PriceListResource{" +
                "plUid='" + plUid + '\'' +
                ", plName='" + plName + '\'' +
                ", plActive=" + plActive +
                ", plCompanyUid='" + plCompanyUid + '\'' +
                ", plCreatedOn='" + plCreatedOn + '\'' +
                ", plCreatedBy='" + plCreatedBy + '\'' +
                ", plModifiedOn='" + plModifiedOn + '\'' +
                ", plModifiedBy='" + plModifiedBy + '\'' +
                ", priceListItemResources=" + priceListItemResources +
                '}';
    }

    /**
     * Leaves every field null, including the item list, until Gson or the setters fill it.
     */
    public PriceListResource() {

    }

    public PriceListResource(PriceList list) {
        this.plUid = list.getPlUid();
        this.plName = list.getPlName();
        this.plActive = list.getPlActive();
        this.plCompanyUid = list.getPlCompanyUid();
        this.plCreatedBy = list.getPlCreatedBy();
        this.plCreatedOn = list.getPlCreatedOn();
        this.plModifiedBy = list.getPlModifiedBy();
        this.plModifiedOn = list.getPlModifiedOn();
        // The list is created before the loop so that it exists even when the domain list is null
        // or empty; callers then get an empty list, not null.
        this.priceListItemResources = new ArrayList<>();

        List<PriceListItem> priceListItems = list.getPriceListItems();
        // Null and empty both skip the loop. Example: a domain list of three items gives three
        // resources in the same order.
        if (priceListItems != null && !priceListItems.isEmpty()) {
            for (PriceListItem priceListItem : priceListItems) {

                this.priceListItemResources.add(new PriceListItemResource(priceListItem));
            }
        }
    }



    /**
     * Pass getComparator() to List.sort to order price lists. Each constant builds its comparator
     * once, when the enum class loads.
     */
    public enum Sort {

        BY_ID, BY_NAME;

        private Comparator<PriceListResource> comparator;

        Sort() {
            // switch on ordinal(): enum constants can't be switched on inside their own constructor
            switch (ordinal()) {
                // Case numbers track declaration order, with BY_ID as 0 and BY_NAME as 1.
                // Reordering the constants swaps the lambdas, and a new constant with no case
                // keeps a null comparator.
                case 0: // BY_ID
                    this.comparator = (p1, p2) ->
                    {
                        // Ignores case, so "pl01" and "PL01" tie. Both uids must be non-null, or
                        // compareToIgnoreCase throws NullPointerException.
                        return p1.getPlUid().compareToIgnoreCase(p2.getPlUid());
                    };
                    break;
                case 1: // BY_NAME
                    this.comparator = (p1, p2) ->
                    {
                        // Null and empty names are both treated as blank and tie with each other.
                        // A name of only spaces is not blank and sorts as text.
                        boolean p1Blank = p1.getPlName() == null || p1.getPlName().isEmpty();
                        boolean p2Blank = p2.getPlName() == null || p2.getPlName().isEmpty();
                        if (p1Blank && p2Blank) {
                            return 0;
                        } else if (p2Blank) {
                            // p2 has no name - sort it after p1
                            return -1;
                        } else if (p1Blank) {
                            // p1 has no name - sort it after p2
                            return 1;
                        } else {
                            // Example: "Retail", "" and "bulk" sort as "bulk", "Retail", then "".
                            // Case is ignored, so "bulk" comes before "Retail".
                            return p1.getPlName().compareToIgnoreCase(p2.getPlName());
                        }
                    };
                    break;
            }
        }

        public Comparator<PriceListResource> getComparator() {
            return this.comparator;
        }
    }
}
