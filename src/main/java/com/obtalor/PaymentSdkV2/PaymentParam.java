/*
 * Holds one charge point's values; the constructor sets only the charge point, so price, unit and
 * the free flag stay 0 or false.
 */
package com.obtalor.PaymentSdkV2;

public class PaymentParam {

	/**
	 * 计费点
	 */
	private int mChargePt = 0;

	/**
	 * 计费点价格
	 */
	private int mPrice = 0;

	/**
	 * 计费点当前产品数量
	 */
	private int mUnit = 0;

	/**
	 * 是否包月
	 */
	private boolean mFree = false;

	

	public PaymentParam(int mChargePt) {
		super();
		this.mChargePt = mChargePt;
	}



	public int getmChargePt() {
		return mChargePt;
	}

	public int getmPrice() {
		return mPrice;
	}

	public int getmUnit() {
		return mUnit;
	}

	public boolean ismFree() {
		return mFree;
	}
	
}
