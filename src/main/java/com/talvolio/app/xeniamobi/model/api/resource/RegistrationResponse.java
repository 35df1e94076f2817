/*
 * Collects the six objects a registration reply returns: company info, registration details, an
 * error, the financial year, the store and the user, each a nested resource that Gson fills from
 * its own JSON key. The class only stores and exposes them. A key missing from the reply leaves
 * the matching field null, so callers need to check each one before use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegistrationResponse implements Serializable {

	@Expose
	@SerializedName("Xenia_CompanyInfo")
	private CompanyResource companyResource;
	/**
	 * The field and its accessors are named deviceInfoResources, but the JSON key
	 * Xenia_Registration decides what fills it; it holds a single object despite the plural name.
	 */
	@Expose
	@SerializedName("Xenia_Registration")
	private DeviceInfoResource deviceInfoResources;
	/**
	 * Also a single ErrorResource, behind the plural-named accessors getErrorResources and
	 * setErrorResources.
	 */
	@Expose
	@SerializedName("ErrorResource")
	private ErrorResource errorResources;
	@Expose
	@SerializedName("Xenia_FinancialYear")
	private FinancialYearResource financialYearResource;
	@Expose
	@SerializedName("Xenia_Store")
	private StoreResource storeResource;
	@Expose
	@SerializedName("Xenia_User")
	private UserResource userResources;

	public ErrorResource getErrorResources() {
		return errorResources;
	}

	public void setErrorResources(ErrorResource errorResources) {
		this.errorResources = errorResources;
	}

	public DeviceInfoResource getDeviceInfoResources() {
		return deviceInfoResources;
	}

	public void setDeviceInfoResources(DeviceInfoResource deviceInfoResources) {
		this.deviceInfoResources = deviceInfoResources;
	}

	public UserResource getUserResources() {
		return userResources;
	}

	public void setUserResources(UserResource userResources) {
		this.userResources = userResources;
	}

	public CompanyResource getCompanyResource() {
		return companyResource;
	}

	public void setCompanyResource(CompanyResource companyResource) {
		this.companyResource = companyResource;
	}

	public StoreResource getStoreResource() {
		return storeResource;
	}

	public void setStoreResource(StoreResource storeResource) {
		this.storeResource = storeResource;
	}

	public FinancialYearResource getFinancialYearResource() {
		return financialYearResource;
	}

	public void setFinancialYearResource(FinancialYearResource financialYearResource) {
		this.financialYearResource = financialYearResource;
	}

	@Override
	public String toString() {
		// Lists the fields in a different order from their declarations, starting with
		// errorResources.
		return "RegistrationResponse{" +
				"errorResources=" + errorResources +
				", deviceInfoResources=" + deviceInfoResources +
				", userResources=" + userResources +
				", companyResource=" +companyResource +
				", storeResource=" + storeResource +
				", financialYearResource=" + financialYearResource +
				'}';
	}
}
