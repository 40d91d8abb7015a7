/*
 * Mutable holder for one category record: id, display name, image reference and an integer sort
 * value, each stored through its setter with no validation or conversion.
 */
package com.example.newniceclient.bean;

public class Classify {
	private String cid;
	private String className;
	private String classImg;
	private int sort;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassImg() {
		return classImg;
	}

	public void setClassImg(String classImg) {
		this.classImg = classImg;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
