/*
 * Mutable holder for the user returned by a login reply: uid, user name, mobile, integral, sign-in
 * day count and avatar. LoginFragment0 reads the name, mobile and uid to save the user and the
 * avatar to store the head image.
 */
package com.example.newniceclient.bean;

public class Login {
	private String uid;
	private String user_name;
	private String mobile;
	private String integral;
	private int signdays;
	private String avatar;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegral() {
		return integral;
	}

	public void setSigndays(int signdays) {
		this.signdays = signdays;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
