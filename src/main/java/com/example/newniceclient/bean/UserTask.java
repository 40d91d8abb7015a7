/*
 * Mutable holder for one user task: token, task key, display name, link, sort order, a status
 * flag, image and integral reward. The status flag starts false and integral starts at zero until
 * their setters run, while each string starts null.
 */
package com.example.newniceclient.bean;

public class UserTask {
	private String token;
	private String task;
	private String name;
	private String url;
	private int sort;
	private boolean status;
	private String img;
	private int integral;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getTask() {
		return task;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
