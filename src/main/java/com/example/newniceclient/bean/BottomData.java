/*
 * Holds one bottom bar entry (title, ids, images, sort order and a home flag) through setters
 * only; no getter exists here, so values are written but not read back through this class.
 */
package com.example.newniceclient.bean;

public class BottomData {
	private String title;
	private String nid;
	private String type;
	private String img;
	private int sort;
	private boolean home;
	private String imghover;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setHome(boolean home) {
		this.home = home;
	}

	public void setImghover(String imghover) {
		this.imghover = imghover;
	}
}
