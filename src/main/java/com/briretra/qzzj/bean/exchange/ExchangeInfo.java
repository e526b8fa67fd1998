/*
 * Holds one record of a paged list carried by ExchangeRoot: five float amounts, three strings and
 * an int type, each with a plain getter and setter and no other logic.
 */
package com.briretra.qzzj.bean.exchange;

public class ExchangeInfo {

	/**
	 * The float amounts default to 0.0 when never set, so a getter cannot tell a missing amount
	 * from a real zero.
	 */
	private float currency_num;
	private String id;
	private float integral_before;
	private float integral_num;
	private float integral_out;
	private float integral_withdrawal;
	private String time;
	private int type;
	private String user_id;

	public float getCurrency_num() {
		return currency_num;
	}

	/**
	 * Returns an empty string instead of null, so callers can use the result without a null check;
	 * getTime and getUser_id follow the same rule.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	public float getIntegral_before() {
		return integral_before;
	}

	public float getIntegral_num() {
		return integral_num;
	}

	public float getIntegral_out() {
		return integral_out;
	}

	public float getIntegral_withdrawal() {
		return integral_withdrawal;
	}

	public String getTime() {
		return time == null ? "" : time;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id == null ? "" : user_id;
	}

	public void setCurrency_num(float currency_num) {
		this.currency_num = currency_num;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegral_before(float integral_before) {
		this.integral_before = integral_before;
	}

	public void setIntegral_num(float integral_num) {
		this.integral_num = integral_num;
	}

	public void setIntegral_out(float integral_out) {
		this.integral_out = integral_out;
	}

	public void setIntegral_withdrawal(float integral_withdrawal) {
		this.integral_withdrawal = integral_withdrawal;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
