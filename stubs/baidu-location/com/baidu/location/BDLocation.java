/*
 * Stand-in for Baidu's location SDK (not served by any registry): a fix with its city and
 * district. See LocationClient.
 */
package com.baidu.location;

public class BDLocation {
	private final String city;
	private final String district;

	public BDLocation(String city, String district) {
		this.city = city;
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
