/*
 * Holds one venue's id, name, address, phone number and photo as plain strings, with getters and
 * setters and no checks. It implements Serializable, so whole objects can be put into Intent
 * extras or Bundles.
 */
package cn.velvonia.kbox.model;

import java.io.Serializable;

/**
 * 商户: one KTV venue of the venue search.
 */
public class Business implements Serializable {
	/**
	 * Fixed at 1, so serialized instances only keep matching while the set of fields stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String businessId;
	private String businessName;
	private String businessAddress;
	private String businessPhoneNumber;
	private String businessPhoto;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessAddress() {
		return businessAddress;
	}

	public void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}

	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}

	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}

	public String getBusinessPhoto() {
		return businessPhoto;
	}

	public void setBusinessPhoto(String businessPhoto) {
		this.businessPhoto = businessPhoto;
	}
}
