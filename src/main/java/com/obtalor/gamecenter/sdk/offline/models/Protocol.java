package com.obtalor.gamecenter.sdk.offline.models;

/**
 * The result of a call: code 0 for success, a message, and the data.
 */
public class Protocol<T> {
	/**
	 * Any code other than CODE_SUCCESS is a failure, and failures built in AccountBiz carry null
	 * data.
	 */
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAIL = 1;

	private int code;
	private String msg;
	private T data;

	public Protocol(int code, String msg, T data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
