/*
 * Mutable holder for one delivery address: recipient name, province, city, county, street, mobile
 * and zip code as strings, plus a flag that marks the default address. Every value is stored
 * unchanged, with no format checks on the mobile or zip code.
 */
package com.example.newniceclient.bean;

public class DeliveryAddressBean {
	private String peopleName;
	private String province;
	private String city;
	private String county;
	private String street;
	private String mobile;
	private String zipcode;
	/**
	 * Backs isDefault and setDefault; the field cannot be called default because that word is a
	 * Java keyword. It starts false until setDefault runs.
	 */
	private boolean def;

	public String getPeopleName() {
		return peopleName;
	}

	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public boolean isDefault() {
		return def;
	}

	public void setDefault(boolean def) {
		this.def = def;
	}
}
