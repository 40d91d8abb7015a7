/*
 * Holds one discounted item record, from paging data to prices and link, through setters only; no
 * field has a getter, so nothing stored here can be read back through this class.
 */
package com.example.newniceclient.bean;

public class Buying {
	private String num;
	/**
	 * page is text while pagenum is an int.
	 */
	private String page;
	private int pagenum;
	private String id;
	private String title;
	/**
	 * discount, fav and status are ints, while most other fields are strings.
	 */
	private int discount;
	/**
	 * Both prices are strings, so comparing or summing them needs parsing first.
	 */
	private String promotion_price;
	private String price;
	private String site;
	private String num_iid;
	private String channel;
	private String pic;
	private String start;
	private String end;
	private String remark;
	private int fav;
	private int status;
	private String buttxt;
	private String click_url;

	public void setNum(String num) {
		this.num = num;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setButtxt(String buttxt) {
		this.buttxt = buttxt;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
}
