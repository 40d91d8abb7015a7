/*
 * Holds one brand as string fields set one by one; only some fields have getters.
 */
package com.example.newniceclient.bean;

public class Brand {
	private String bid;
	private String title;
	private String preferential;
	/**
	 * nick, remark, pic, addtime and sort have setters but no getters, so values stored in them
	 * cannot be read back through this class.
	 */
	private String nick;
	private String remark;
	private String logo;
	private String pic;
	/**
	 * start and end are kept as text, so any time arithmetic needs parsing first.
	 */
	private String start;
	private String end;
	private String addtime;
	/**
	 * The sort order is a string here, unlike the int sort in Ad and BottomData.
	 */
	private String sort;
	private String cover;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPreferential() {
		return preferential;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
