/*
 * Mutable holder for one points-mall item's detail: rule and flow text, the item fields the list
 * entry also has (id, title, price, integral, stock and cash counts, times, images, category and
 * url ids, state), plus detail and list ids, content, a list of attribute strings and a list of
 * CashInfo records. Both lists are stored and returned by reference rather than copied.
 */
package com.example.newniceclient.bean;

import java.util.List;

public class PointsMallDetail {
	private String rule;
	private String flow;
	private String id;
	private String title;
	private String price;
	private String integral;
	private String shop_num;
	private String cash_num;
	private String addtime;
	private String begintime;
	private String overtime;
	private String upimg;
	private String image;
	private String category_id;
	private String urlid;
	private String detail_id;
	private String content;
	private String list_id;
	private String shop_state;
	/**
	 * Null until setAttr runs; no empty list is created by default.
	 */
	private List<String> attr;
	private List<CashInfo> mCashInfosList;

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getShop_num() {
		return shop_num;
	}

	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
	}

	public String getCash_num() {
		return cash_num;
	}

	public void setCash_num(String cash_num) {
		this.cash_num = cash_num;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public void setUpimg(String upimg) {
		this.upimg = upimg;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setUrlid(String urlid) {
		this.urlid = urlid;
	}

	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public void setShop_state(String shop_state) {
		this.shop_state = shop_state;
	}

	public List<String> getAttr() {
		return attr;
	}

	/**
	 * Keeps the caller's list itself, not a copy: later changes to that list show through getAttr,
	 * and passing null stores null.
	 */
	public void setAttr(List<String> attr) {
		this.attr = attr;
	}

	public List<CashInfo> getmCashInfosList() {
		return mCashInfosList;
	}

	/**
	 * Same reference rule as setAttr: the list passed in is the very one getmCashInfosList
	 * returns.
	 */
	public void setmCashInfosList(List<CashInfo> mCashInfosList) {
		this.mCashInfosList = mCashInfosList;
	}
}
