/*
 * Mutable holder for one lottery entry: info id, number, time, win state, lottery id, user id and
 * name, title, and report, send, agent and gain states, all strings stored unchanged.
 */
package com.example.newniceclient.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put into an Intent or Bundle extra as is; every field is a
 * String, which serializes without extra work.
 */
public class LotteryInfo implements Serializable {
	private String info_id;
	private String number;
	private String time;
	private String win;
	private String lottery_idd;
	private String user_id;
	private String user_name;
	private String titlee;
	private String is_report;
	private String is_send;
	private String agent;
	private String is_gain;

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public void setLottery_idd(String lottery_idd) {
		this.lottery_idd = lottery_idd;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setTitlee(String titlee) {
		this.titlee = titlee;
	}

	public void setIs_report(String is_report) {
		this.is_report = is_report;
	}

	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setIs_gain(String is_gain) {
		this.is_gain = is_gain;
	}
}
