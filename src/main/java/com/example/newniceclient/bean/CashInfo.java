/*
 * Holds fifteen private String values describing one record, each reachable only through its
 * getter and setter pair. The class does no conversion or validation, so flags, amounts and times
 * stay exactly as the text a caller stored. Any field that is never set stays null. Unlike Auction
 * and LuckDrawBean, it does not implement Serializable.
 */
package com.example.newniceclient.bean;

public class CashInfo {
	private String user_name;
	private String user_id;
	private String list_id_user;
	private String list_title;
	private String price_user;
	private String image_user;
	/**
	 * is_report, is_send and is_success are text rather than booleans. Callers must compare
	 * strings and handle null before treating them as yes or no.
	 */
	private String is_report;
	private String is_send;
	private String agent;
	private String urlid_user;
	private String id_user;
	/**
	 * time is kept unparsed, so ordering or date arithmetic needs the caller to parse it. String
	 * comparison orders correctly only if every value shares one fixed-width format.
	 */
	private String time;
	private String shop_attr;
	private String integral_user;
	private String is_success;
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getList_id_user() {
		return list_id_user;
	}
	public void setList_id_user(String list_id_user) {
		this.list_id_user = list_id_user;
	}
	public String getList_title() {
		return list_title;
	}
	public void setList_title(String list_title) {
		this.list_title = list_title;
	}
	/**
	 * price_user and integral_user are also text, so summing them means parsing each one. A null
	 * or blank value makes Integer.parseInt throw.
	 */
	public String getPrice_user() {
		return price_user;
	}
	public void setPrice_user(String price_user) {
		this.price_user = price_user;
	}
	public String getImage_user() {
		return image_user;
	}
	public void setImage_user(String image_user) {
		this.image_user = image_user;
	}
	public String getIs_report() {
		return is_report;
	}
	public void setIs_report(String is_report) {
		this.is_report = is_report;
	}
	public String getIs_send() {
		return is_send;
	}
	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public String getUrlid_user() {
		return urlid_user;
	}
	public void setUrlid_user(String urlid_user) {
		this.urlid_user = urlid_user;
	}
	public String getId_user() {
		return id_user;
	}
	public void setId_user(String id_user) {
		this.id_user = id_user;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getShop_attr() {
		return shop_attr;
	}
	public void setShop_attr(String shop_attr) {
		this.shop_attr = shop_attr;
	}
	public String getIntegral_user() {
		return integral_user;
	}
	public void setIntegral_user(String integral_user) {
		this.integral_user = integral_user;
	}
	public String getIs_success() {
		return is_success;
	}
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
}
