package com.nortavo.pkuaidian.model;

/**
 * Holder of a single business-time string with a getter and setter.
 */
public class TimeBean {
	private String business_time;

	public String getBusiness_time()
	{
		return business_time;
	}

	public void setBusiness_time(String business_time)
	{
		this.business_time = business_time;
	}
	
}
