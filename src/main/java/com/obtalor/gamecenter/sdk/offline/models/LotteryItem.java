/*
 * A plain holder for one prize's id, type, name, icon and amount. Each field is read and written
 * through its own getter and setter, with no checks on the values.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/**
 * A prize of the lottery.
 */
public class LotteryItem {
	private int id;
	private int type;
	private String name;
	private String icon;
	private int amount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
