/*
 * Mutable holder for a lottery reply: an int number and bid plus an errorMsg string, all stored as
 * given.
 */
package com.example.newniceclient.bean;

public class lottery_ask {
	private int number;
	private int bid;
	private String errorMsg;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
