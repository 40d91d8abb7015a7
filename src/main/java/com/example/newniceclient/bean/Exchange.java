/*
 * Mutable holder for one exchange record from a paged list: the paging counters num, page and
 * pagenum travel with the item's integral, success and send states, attribute, time, title, price
 * and image. Apart from the counters and time, every value is a string stored as given.
 */
package com.example.newniceclient.bean;

public class Exchange {
	private int num;
	private int page;
	private int pagenum;
	private String integral;
	private String is_success;
	private String shop_attr;
	/**
	 * A long rather than a string, unlike the other record values. No unit or conversion is
	 * applied; the number is stored and returned unchanged.
	 */
	private long time;
	private String is_send;
	private String list_title;
	private String price;
	private String image;

	public void setNum(int num) {
		this.num = num;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public String getShop_attr() {
		return shop_attr;
	}

	public void setShop_attr(String shop_attr) {
		this.shop_attr = shop_attr;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getIs_send() {
		return is_send;
	}

	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}

	public String getList_title() {
		return list_title;
	}

	public void setList_title(String list_title) {
		this.list_title = list_title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
