package com.obtalor.gamecenter.sdk.offline.models;

/**
 * The script of one of the first draws: the draw number, its outcome and its charge.
 */
public class LotteryNumber {
	/**
	 * The string fields are null until set, and price and charge are kept as text.
	 */
	private int times;
	private String reward;
	private String price;
	private int same;
	private String charge;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getSame() {
		return same;
	}

	public void setSame(int same) {
		this.same = same;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}
}
