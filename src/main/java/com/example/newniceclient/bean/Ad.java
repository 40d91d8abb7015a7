/*
 * Holds one advertisement as plain fields with accessors.
 */
package com.example.newniceclient.bean;

import java.util.List;

public class Ad {
	/**
	 * appad_id and sort can be set but have no getters here, so other code cannot read them back
	 * through this class.
	 */
	private int appad_id;
	private String title;
	private String img;
	private int sort;
	private String type;
	private String data;
	/**
	 * Stored by reference; getAttrs returns the same list, and it is null until setAttrs is
	 * called.
	 */
	private List<String> attrs;

	public void setAppad_id(int appad_id) {
		this.appad_id = appad_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<String> getAttrs() {
		return attrs;
	}

	public void setAttrs(List<String> attrs) {
		this.attrs = attrs;
	}
}
