/*
 * Data holder for a shop's business status, opening time and reason. All three are strings, and
 * the getters and setters do no conversion.
 */
package com.nortavo.pkuaidian.model;

public class ShopStatusBean {
	private String business_status;
	private String opentime;
	private String reason;

	


	public String getBusiness_status()
	{
		return business_status;
	}


	public void setBusiness_status(String business_status)
	{
		this.business_status = business_status;
	}


	public String getOpentime()
	{
		return opentime;
	}


	public void setOpentime(String opentime)
	{
		this.opentime = opentime;
	}


	public String getReason()
	{
		return reason;
	}


	public void setReason(String reason)
	{
		this.reason = reason;
	}

}
