/*
 * Carries one flat record of the auction kind: four int counters for paging and position plus
 * fourteen String fields. Each field can be read or written directly as a public field or through
 * its getter and setter pair. Nothing here computes or checks values, and every setter just stores
 * its argument, so later readers get exactly what a caller wrote. Implementing Serializable lets
 * instances pass through Java object serialization.
 */
package com.example.newniceclient.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field makes instances serialized earlier fail to deserialize.
 */
public class Auction implements Serializable {
	/**
	 * Public as well as exposed by accessors, so code may bypass the setters. The ints start at 0,
	 * which cannot be told apart from a value explicitly set to 0.
	 */
	public int page;
	public int page_toll;
	public String aid;
	public int num;
	public int pagenum;
	public String title;
	/**
	 * Amounts and the *_integral fields are kept as text, so arithmetic needs parsing first. For
	 * example, Integer.parseInt("abc") or Integer.parseInt(null) throws NumberFormatException.
	 */
	public String price;
	public String upimg;
	public String image;
	public String start_integral;
	public String least_integral;
	public String addtime;
	public String begintime;
	public String overtime;
	/**
	 * is_over is a String rather than a boolean, so tests must compare text, and null means it was
	 * never set.
	 */
	public String is_over;
	public String max_integral;
	public String shop_state;
	public String new_img;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_toll() {
		return page_toll;
	}

	public void setPage_toll(int page_toll) {
		this.page_toll = page_toll;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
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

	public String getUpimg() {
		return upimg;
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

	public String getStart_integral() {
		return start_integral;
	}

	public void setStart_integral(String start_integral) {
		this.start_integral = start_integral;
	}

	public String getLeast_integral() {
		return least_integral;
	}

	public void setLeast_integral(String least_integral) {
		this.least_integral = least_integral;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public String getIs_over() {
		return is_over;
	}

	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}

	public String getMax_integral() {
		return max_integral;
	}

	public void setMax_integral(String max_integral) {
		this.max_integral = max_integral;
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
