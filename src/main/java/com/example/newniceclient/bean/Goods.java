/*
 * Mutable holder for one goods item: shop details (title, preferential, logo, picture, bid), the
 * item's ids, title, prices, discount, site, channel, category, volume, nick and picture, a start
 * and end value, a remark, favourite state, status, and click and share links. It exposes setters
 * only and performs no checks or conversions, so every string keeps exactly the text it was given.
 */
package com.example.newniceclient.bean;

public class Goods {
	private int num;
	private String shop_title;
	private String preferential;
	private String logo;
	private String shop_pic;
	private String bid;
	/**
	 * Favourite state is held twice, as this boolean and as the int fav; setting one never updates
	 * the other.
	 */
	private boolean isfav;
	private String id;
	private String title;
	/**
	 * The only floating-point value; price and promotion_price stay strings, so no arithmetic
	 * between them happens in this class.
	 */
	private double discount;
	private String promotion_price;
	private String price;
	private String site;
	private String num_iid;
	private String channel;
	private String cat;
	private String volume;
	private String nick;
	private String pic;
	private String start;
	private String end;
	private String remark;
	/**
	 * Int counterpart of isfav, defaulting to zero until setFav runs.
	 */
	private int fav;
	private int status;
	private String click_url;
	private String share_url;
	private String share_title;

	public void setNum(int num) {
		this.num = num;
	}

	public void setShop_title(String shop_title) {
		this.shop_title = shop_title;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setIsfav(boolean isfav) {
		this.isfav = isfav;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDiscount(double discount) {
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

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setNick(String nick) {
		this.nick = nick;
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

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
}
