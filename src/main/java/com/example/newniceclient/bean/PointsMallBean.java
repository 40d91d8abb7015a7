/*
 * Mutable holder for one points-mall item in a paged list: the paging counters num, pagenum and
 * page sit beside the item's id, title, price, integral, stock and cash counts, add, begin and
 * over times, images, category and url ids, order, state and new-item image. Every value is stored
 * as given; counts and times stay strings, so any comparison needs parsing first.
 */
package com.example.newniceclient.bean;

import java.io.Serializable;

/**
 * Serializable so an item can travel in an Intent or Bundle; every field is an int or a String,
 * which serialize directly.
 */
public class PointsMallBean implements Serializable {
	private int num;
	private int pagenum;
	private int page;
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
	/**
	 * The underscore carries into the setter's name, set_order, so keep the two in step if either
	 * is renamed.
	 */
	private String _order;
	private String shop_state;
	private String new_img;

	public void setNum(int num) {
		this.num = num;
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public void setPage(int page) {
		this.page = page;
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

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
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

	public void setImage(String image) {
		this.image = image;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setUrlid(String urlid) {
		this.urlid = urlid;
	}

	public void set_order(String _order) {
		this._order = _order;
	}

	public String getShop_state() {
		return shop_state;
	}

	public void setShop_state(String shop_state) {
		this.shop_state = shop_state;
	}

	public String getNew_img() {
		return new_img;
	}

	public void setNew_img(String new_img) {
		this.new_img = new_img;
	}
}
