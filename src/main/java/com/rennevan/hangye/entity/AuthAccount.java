/*
 * Holds one microblog sharing account: app key, secret and redirect address, plus the token data
 * from authorization. Several getters are aliases of one field, such as getConsumerKey and
 * getClientId for appKey, getIndex for id, getFlag for type and getParams and getExtras for
 * authParams.
 */
package com.rennevan.hangye.entity;

import java.util.Map;

/**
 * 微博分享帐号：应用的key、secret与回调地址，授权得到的令牌及其状态
 */
public class AuthAccount {
	/** 1=腾讯微博，2=新浪微博 */
	private int id;
	/**
	 * Read back through getFlag.
	 */
	private int type;
	private String name;
	private String appKey;
	private String appSecret;
	private String redirectUri;
	/**
	 * expiresIn is only written here, while getExpiresInDate exposes the separate expiresInDate
	 * string.
	 */
	private String expiresIn;
	private String expiresInDate;
	/** 1=有效，-1=即将过期，0=未授权 */
	private int tokenStatus;
	private String accessToken;
	private String refreshToken;
	/**
	 * Raw Map without type parameters, so keys and values come back as Object.
	 */
	private Map authParams;

	/**
	 * Returns id, the platform number listed on that field.
	 */
	public final int getIndex() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getFlag() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getPlatformName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Same value as getClientId, under the name a different sign-in flow uses.
	 */
	public final String getConsumerKey() {
		return appKey;
	}

	public final String getClientId() {
		return appKey;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getClientSecret() {
		return appSecret;
	}

	public final void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public final String getRedirectUri() {
		return redirectUri;
	}

	public final void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public final void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public final String getExpiresInDate() {
		return expiresInDate;
	}

	public final void setExpiresInDate(String expiresInDate) {
		this.expiresInDate = expiresInDate;
	}

	public final void setTokenStatus(int tokenStatus) {
		this.tokenStatus = tokenStatus;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * The refresh token is stored here but no getter in this class returns it.
	 */
	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/** 授权回调带回的参数（code、openid等） */
	public final Map getParams() {
		return authParams;
	}

	/**
	 * Returns the same map as getParams.
	 */
	public final Map getExtras() {
		return authParams;
	}

	public final void setAuthParams(Map authParams) {
		this.authParams = authParams;
	}
}
