/*
 * Mutable holder for registration results: uid and integral as ints, user name, email and avatar
 * as strings, exposed through setters only.
 */
package com.example.newniceclient.bean;

public class Register {
	private int uid;
	private String user_name;
	private String email;
	private String avatar;
	private int integral;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}
}
