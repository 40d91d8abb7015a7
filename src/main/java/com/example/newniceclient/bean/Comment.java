/*
 * Mutable holder for one user comment: author name, time, text and head image, all kept as strings
 * exactly as set, so the time is never parsed or reformatted here.
 */
package com.example.newniceclient.bean;

public class Comment {
	private String userName;
	private String time;
	private String content;
	private String headImage;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
