/*
 * Holds the body of a purchase return sync reply: an ErrorResource under the ErrorResource key and
 * a list of purchase returns under Xenia_PurchaseReturns, both filled by Gson and read back
 * through plain getters.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseReturnSyncResponse implements Serializable {

	@Expose
	@SerializedName("ErrorResource")
	private ErrorResource errorResource;
	/**
	 * Null when the reply has no Xenia_PurchaseReturns key, so callers must check it before
	 * iterating.
	 */
	@Expose
	@SerializedName("Xenia_PurchaseReturns")
	private List<PurchaseReturnResource> purchaseReturnResources;

	public ErrorResource getErrorResource() {
		return errorResource;
	}

	public void setErrorResource(ErrorResource errorResource) {
		this.errorResource = errorResource;
	}

	public List<PurchaseReturnResource> getPurchaseReturnResources() {
		return purchaseReturnResources;
	}

	public void setPurchaseReturnResources(List<PurchaseReturnResource> purchaseReturnResources) {
		this.purchaseReturnResources = purchaseReturnResources;
	}

	@Override
	public String toString() {
		return "PurchaseReturnSyncResponse{" +
				"errorResource=" + errorResource +
				", purchaseReturnResources=" + purchaseReturnResources +
				'}';
	}

}
