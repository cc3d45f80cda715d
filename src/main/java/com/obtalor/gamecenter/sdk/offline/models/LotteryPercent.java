package com.obtalor.gamecenter.sdk.offline.models;

/**
 * The share, out of 100, of draws with that many same numbers.
 */
public class LotteryPercent {
	private int same;
	/**
	 * Every field is 0 until it is set.
	 */
	private int pencent;
	private int type;

	public int getSame() {
		return same;
	}

	public void setSame(int same) {
		this.same = same;
	}

	public int getPencent() {
		return pencent;
	}

	public void setPencent(int pencent) {
		this.pencent = pencent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
