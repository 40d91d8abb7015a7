/*
 * Holds one goods record; BrandDetailActivity fills its list with these. Fields cover paging,
 * prices, link, button text and picture, and some have both a getter and a setter while others are
 * write-only.
 */
package com.example.newniceclient.bean;

public class Category {
	/**
	 * num is a string, while page and pagenum are ints.
	 */
	private String num;
	private int page;
	private int pagenum;
	private String id;
	private String title;
	/**
	 * discount, site, num_iid, channel, cat, volume, nick, start, end, remark, fav and status can
	 * be set but have no getters here, so none of these twelve can be read back through this
	 * class.
	 */
	private int discount;
	/**
	 * Prices are kept as strings; sums or comparisons need parsing first.
	 */
	private String promotion_price;
	private String price;
	private String site;
	private String num_iid;
	private String channel;
	private String cat;
	private String volume;
	private String nick;
	private String start;
	private String end;
	private String remark;
	/**
	 * fav is a string here, unlike the int fav in Buying.
	 */
	private String fav;
	private int status;
	private String buttxt;
	private String click_url;
	private String pic;

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public int getPage() {
		return page;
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

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getPromotion_price() {
		return promotion_price;
	}

	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	public String getPrice() {
		return price;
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

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getButtxt() {
		return buttxt;
	}

	public void setButtxt(String buttxt) {
		this.buttxt = buttxt;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
