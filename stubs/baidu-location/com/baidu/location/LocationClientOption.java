/*
 * Stand-in for Baidu's location SDK (not served by any registry): the options the app sets. The
 * stand-in locates from its settings alone, so it takes them and keeps none. See LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setCoorType(String coorType) {
	}

	/**
	 * Kept nowhere here; Baidu's client locates again at this span.
	 */
	public void setScanSpan(int scanSpan) {
	}
}
