/*
 * Mutable holder for one promoted app entry: image, title, link and intro, stored as strings
 * without checks.
 */
package com.example.newniceclient.bean;

public class MoreApp {
	private String img;
	private String title;
	private String url;
	private String intro;

	public void setImg(String img) {
		this.img = img;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
