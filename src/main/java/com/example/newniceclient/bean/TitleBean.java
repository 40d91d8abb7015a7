/*
 * Mutable holder for one channel title: its title, nid, type, a home flag, an integer sort value
 * and an image. Strings are stored as given; the home flag stays false and sort zero until their
 * setters run.
 */
package com.example.newniceclient.bean;

public class TitleBean {
	private String title;
	private String nid;
	private String type;
	private boolean home;
	private int sort;
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isHome() {
		return home;
	}

	public void setHome(boolean home) {
		this.home = home;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
