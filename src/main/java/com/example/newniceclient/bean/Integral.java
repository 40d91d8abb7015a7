/*
 * Mutable holder for points data: monthly totals added and deducted, plus one entry's uid, reward,
 * title, add time and type. The totals and reward are ints defaulting to zero; the other values
 * are strings stored as given.
 */
package com.example.newniceclient.bean;

public class Integral {
	private int month_add;
	private int month_minus;
	private String uid;
	private int reward;
	private String title;
	private String addtime;
	private String type;

	public int getMonth_add() {
		return month_add;
	}

	public void setMonth_add(int month_add) {
		this.month_add = month_add;
	}

	public int getMonth_minus() {
		return month_minus;
	}

	public void setMonth_minus(int month_minus) {
		this.month_minus = month_minus;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setType(String type) {
		this.type = type;
	}
}
