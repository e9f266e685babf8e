/*
 * Logged-in user record whose setters also take login reply fields. setCall writes username,
 * setName writes realname and setReg writes believe, so the later of a pair replaces the earlier
 * value. getUserId aliases id, getShopName and getCompanyName return realname, and getAccount
 * returns tel.
 */
package com.rennevan.hangye.entity;

/**
 * 登录用户：id、帐号、商家名称、手机号与是否已认证
 */
public class UserInfo {
	private int id;
	private String username;
	private String realname;
	private String tel;
	/**
	 * Verified flag, read through isBelieve.
	 */
	private boolean believe;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getUserId() {
		return id;
	}

	public final void setUserId(int userId) {
		id = userId;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	/** 登录返回的联系电话 */
	public final void setCall(String call) {
		// Overwrites username, so getUsername then returns the phone value.
		username = call;
	}

	public final String getRealname() {
		return realname;
	}

	public final void setRealname(String realname) {
		this.realname = realname;
	}

	/** 登录返回的商家名称 */
	public final void setName(String name) {
		realname = name;
	}

	public final String getShopName() {
		return realname;
	}

	public final String getCompanyName() {
		return realname;
	}

	public final String getTel() {
		return tel;
	}

	public final void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Returns tel, not username.
	 */
	public final String getAccount() {
		return tel;
	}

	public final boolean isBelieve() {
		return believe;
	}

	public final void setBelieve(boolean believe) {
		this.believe = believe;
	}

	public final void setReg(boolean reg) {
		believe = reg;
	}
}
