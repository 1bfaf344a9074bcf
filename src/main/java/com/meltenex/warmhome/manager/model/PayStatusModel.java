/*
 * Carries five payment settings as String flags, with plain getters and setters over private
 * fields. Nothing here parses or checks them, so what counts as enabled is decided by the code
 * that reads them.
 */
package com.meltenex.warmhome.manager.model;

import java.io.Serializable;

/**
 * 获取支付类型model
 */
public class PayStatusModel implements Serializable {

	private String openFee;
	private String openPay;
	/**
	 * Held as a String rather than a boolean, so null, empty and unexpected values all pass
	 * through unchanged.
	 */
	private String isAli;
	private String isWft;
	private String isWx;

	public String getOpenFee() {
		return openFee;
	}

	public void setOpenFee(String openFee) {
		this.openFee = openFee;
	}

	public String getOpenPay() {
		return openPay;
	}

	public void setOpenPay(String openPay) {
		this.openPay = openPay;
	}

	public String getIsAli() {
		return isAli;
	}

	public void setIsAli(String isAli) {
		this.isAli = isAli;
	}

	public String getIsWft() {
		return isWft;
	}

	public void setIsWft(String isWft) {
		this.isWft = isWft;
	}

	public String getIsWx() {
		return isWx;
	}

	public void setIsWx(String isWx) {
		this.isWx = isWx;
	}
	
	

}
