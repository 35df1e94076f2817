/*
 * Holds the error block sent with each response: a state code under "ErrorState" and a message
 * under "Msg", both kept as strings exactly as Gson reads them.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResource implements Serializable {

    /**
     * Kept as a string, the same form as the constants in ErrorState.
     */
    @SerializedName("ErrorState")
    @Expose
    private String errorState;

    @SerializedName("Msg")
    @Expose
    private String msg;

    public String getErrorState() {
        return errorState;
    }

    public void setErrorState(String errorState) {
        this.errorState = errorState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ErrorResource{" +
                "errorState='" + errorState + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
