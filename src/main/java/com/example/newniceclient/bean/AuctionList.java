/*
 * Holds one auction entry: points, a user name and a time, each a string with a getter and a
 * setter.
 */
package com.example.newniceclient.bean;

public class AuctionList {
	/**
	 * Kept as text rather than a number, so any arithmetic needs parsing first.
	 */
	private String integral;
	private String userName;
	private String time;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
