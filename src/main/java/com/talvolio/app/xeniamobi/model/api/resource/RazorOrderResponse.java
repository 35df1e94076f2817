/*
 * Holds a reply that carries an order id string under OrderId alongside an ErrorResource; Gson
 * fills both fields and nothing here checks them.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RazorOrderResponse implements Serializable {

	@Expose
	@SerializedName("ErrorResource")
	private ErrorResource errorResource;
	/**
	 * Null when the reply omits OrderId; otherwise kept as an opaque string.
	 */
	@Expose
	@SerializedName("OrderId")
	private String orderId;

	public ErrorResource getErrorResource() {
		return errorResource;
	}

	public void setErrorResource(ErrorResource errorResource) {
		this.errorResource = errorResource;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "RazorOrderResponse{" +
				"errorResource=" + errorResource +
				", orderId='" + orderId + '\'' +
				'}';
	}
}
