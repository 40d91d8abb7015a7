/*
 * Mutable holder for one gift record from a paged list: the paging counters num, page and pagenum
 * sit beside the gift's image, open state, lottery number, send state, number, price, win state,
 * time, title and integral. Apart from the counters and time, every value is a string stored
 * exactly as given.
 */
package com.example.newniceclient.bean;

public class MyGift {
	private int num;
	private int page;
	private int pagenum;
	private String image;
	private String is_open;
	private String lottery_num;
	private String is_send;
	private String number;
	private String price;
	private String win;
	/**
	 * A long rather than a string, unlike the other record values. No unit is applied; the number
	 * is stored and returned unchanged.
	 */
	private long time;
	private String title;
	private String integral;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getLottery_num() {
		return lottery_num;
	}

	public void setLottery_num(String lottery_num) {
		this.lottery_num = lottery_num;
	}

	public String getIs_send() {
		return is_send;
	}

	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWin() {
		return win;
	}

	public void setWin(String win) {
		this.win = win;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
