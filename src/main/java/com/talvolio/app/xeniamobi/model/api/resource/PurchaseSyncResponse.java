/*
 * Wraps a purchase sync reply from the JSON API, pairing an ErrorResource with the list of
 * PurchaseResource records under Xenia_Purchases; Gson fills both fields and the accessors pass
 * them through unchanged.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseSyncResponse implements Serializable {

	@Expose
	@SerializedName("ErrorResource")
	private ErrorResource errorResource;
	/**
	 * The getter returns this list itself rather than a copy, and it stays null if the key is
	 * absent.
	 */
	@Expose
	@SerializedName("Xenia_Purchases")
	private List<PurchaseResource> purchaseResources;

	public ErrorResource getErrorResource() {
		return errorResource;
	}

	public void setErrorResource(ErrorResource errorResource) {
		this.errorResource = errorResource;
	}

	public List<PurchaseResource> getPurchaseResources() {
		return purchaseResources;
	}

	public void setPurchaseResources(List<PurchaseResource> purchaseResources) {
		this.purchaseResources = purchaseResources;
	}

	@Override
	public String toString() {
		return "PurchaseSyncResponse{" +
				"errorResource=" + errorResource +
				", purchaseResources=" + purchaseResources +
				'}';
	}

}
