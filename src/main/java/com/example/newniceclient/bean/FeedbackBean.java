/*
 * Mutable holder for one feedback entry: the imei and contact supplied with it, the message and
 * its time, the reply and its reply time, and a read flag held as a string. The int id defaults to
 * zero and every string to null until its setter runs.
 */
package com.example.newniceclient.bean;

public class FeedbackBean {
	private int id;
	private String imei;
	private String content;
	private String time;
	private String reply;
	private String reply_time;
	private String contact;
	private String is_read;

	public void setId(int id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
