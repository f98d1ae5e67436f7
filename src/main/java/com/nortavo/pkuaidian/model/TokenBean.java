/*
 * Data holder for an access token and two ease_mob credentials, all stored as plain strings. The
 * getters and setters have no checks.
 */
package com.nortavo.pkuaidian.model;

public class TokenBean {
	private String token;
	private String ease_mob_id;
	private String ease_mob_password;
	public String getEase_mob_id()
	{
		return ease_mob_id;
	}
	public void setEase_mob_id(String ease_mob_id)
	{
		this.ease_mob_id = ease_mob_id;
	}
	public String getEase_mob_password()
	{
		return ease_mob_password;
	}
	public void setEase_mob_password(String ease_mob_password)
	{
		this.ease_mob_password = ease_mob_password;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
