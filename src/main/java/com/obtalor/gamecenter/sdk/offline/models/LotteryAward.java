package com.obtalor.gamecenter.sdk.offline.models;

import java.util.HashMap;

/**
 * The prizes for draws with that many same numbers.
 */
public class LotteryAward {
	private int same;
	/**
	 * This field is null until setAward is called.
	 */
	private HashMap<Integer, String> award;

	public int getSame() {
		return same;
	}

	public void setSame(int same) {
		this.same = same;
	}

	public HashMap<Integer, String> getAward() {
		return award;
	}

	public void setAward(HashMap<Integer, String> award) {
		this.award = award;
	}
}
