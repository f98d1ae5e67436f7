/*
 * Plain holder of five finance values, all kept as strings, with getters and setters and no
 * validation. Callers must parse any numeric value themselves.
 */
package com.nortavo.pkuaidian.model;

public class FinanceBean {
	private String Tdaytransfer;
	private String Tdayturnover;
	private String Tdayordercount;
	private String accountinput;
	private String accountmoney;

	
	public String getTdaytransfer()
	{
		return Tdaytransfer;
	}


	/**
	 * The field is capitalised and the parameter is not, so the assignment needs no "this.".
	 */
	public void setTdaytransfer(String tdaytransfer)
	{
		Tdaytransfer = tdaytransfer;
	}


	public String getTdayturnover()
	{
		return Tdayturnover;
	}


	public void setTdayturnover(String tdayturnover)
	{
		Tdayturnover = tdayturnover;
	}


	public String getTdayordercount()
	{
		return Tdayordercount;
	}


	public void setTdayordercount(String tdayordercount)
	{
		Tdayordercount = tdayordercount;
	}


	public String getAccountinput()
	{
		return accountinput;
	}


	public void setAccountinput(String accountinput)
	{
		this.accountinput = accountinput;
	}


	public String getAccountmoney()
	{
		return accountmoney;
	}


	public void setAccountmoney(String accountmoney)
	{
		this.accountmoney = accountmoney;
	}
	
}
