/*
 * Sugar ORM key/value setting with sync metadata; the two-argument constructor sets only key and
 * value, leaving the rest null.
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
public class Setting extends SugarRecord implements Serializable {
    private String key;
    private String value;
    private Long updatedAt;
    private String updatedBy;
    private Boolean synced;

    public Setting() {
    }

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
