/*
 * Sugar ORM record of one item's on-hand quantity, changed in place by checkin and checkout.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Stock extends SugarRecord implements Serializable {
    private String stkItemUid;
    private Double stkQty;

    public void checkin(Double qty) {
        // A null stkQty counts as 0, so checkin(5.0) on a new record gives 5.0; qty must be
        // non-null because it is unboxed.
        Double stockQty = stkQty != null ? stkQty : 0.0;
        this.stkQty = stockQty + qty;
    }

    public void checkout(Double qty) {
        Double stockQty = stkQty != null ? stkQty : 0.0;
        this.stkQty = stockQty - qty;
    }
}
