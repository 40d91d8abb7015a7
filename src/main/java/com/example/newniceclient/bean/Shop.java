/*
 * Mutable holder for one shop item plus paging data: page and page_toll counters with the item's
 * int id and integral, and its title, price, images, state and new-item image as strings. Setters
 * store each value without checks.
 */
package com.example.newniceclient.bean;

public class Shop {
	private int page;
	private int page_toll;
	private int id;
	private String title;
	private String price;
	private int integral;
	private String upimg;
	private String image;
	private String shop_state;
	private String new_img;

	public void setPage(int page) {
		this.page = page;
	}

	public void setPage_toll(int page_toll) {
		this.page_toll = page_toll;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setUpimg(String upimg) {
		this.upimg = upimg;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setShop_state(String shop_state) {
		this.shop_state = shop_state;
	}

	public void setNew_img(String new_img) {
		this.new_img = new_img;
	}
}
