/*
 * Holds one record of the lottery kind in public fields that callers can set directly or through
 * accessors. Its counters are ints and its price a float, so numeric work on them needs no
 * parsing. The title, image fields, lottery_num, shop_state and new_img stay text. It does not
 * implement Serializable, so it cannot go through Java object serialization.
 */
package com.example.newniceclient.bean;

public class Lottery {
	 public String getNew_img() {
		return new_img;
	}
	public void setNew_img(String new_img) {
		this.new_img = new_img;
	}
	public String getShop_state() {
		return shop_state;
	}
	public void setShop_state(String shop_state) {
		this.shop_state = shop_state;
	}
	/**
	 * page and page_toll default to 0, the same as an explicit zero, so an unset page cannot be
	 * told apart from page 0.
	 */
	public int page;
	public int page_toll;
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
	public int id;
	public String title;
			/**
			 * float is binary floating point: setPrice(19.99f) stores the nearest float, not
			 * exactly 19.99. Totals can drift, so displayed values should be rounded.
			 */
			public float price;
			public int integral;
			public int limit_join;
			public int join_num;
			public int winning_num;
			public String upimg;
			public String image;
			/**
			 * lottery_num is text even though the neighbouring counts are ints, so it cannot be
			 * compared numerically without parsing.
			 */
			public String lottery_num;
	public String shop_state;
	public String new_img;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getLimit_join() {
		return limit_join;
	}
	public void setLimit_join(int limit_join) {
		this.limit_join = limit_join;
	}
	public int getJoin_num() {
		return join_num;
	}
	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}
	public int getWinning_num() {
		return winning_num;
	}
	public void setWinning_num(int winning_num) {
		this.winning_num = winning_num;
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
	public String getLottery_num() {
		return lottery_num;
	}
	public void setLottery_num(String lottery_num) {
		this.lottery_num = lottery_num;
	}
}
