/*
 * Serializable holder for one category's categoryUid, name, quantity and amount, with
 * Lombok-generated private fields, getters, setters and toString; unset Double totals stay null.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Setter
public class CategorySummary implements Serializable {
    @Getter
    String categoryUid, categoryName;

    @Getter
    Double categoryQty, categoryAmount;
}
