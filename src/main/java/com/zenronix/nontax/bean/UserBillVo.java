/*
 * Holds the details of one bill case as a serializable bean: address, bussCode, punishOffice,
 * ticket and forfeit amounts, pay time, title, user name and usrNum. The total appears both as the
 * string totalMoneyStr and as the double totalMoney, and the class has getters and setters only.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

public class UserBillVo implements Serializable {


	/**
	 * Fixed so that serialized copies survive changes to the field list.
	 */
	private static final long serialVersionUID = -6760499170962382524L;
	private String address;
	//地址
	private String bussCode;
	//枚举用户标识 就是案件信息编号
	private String forfeit;
	//违约金
	private String payTimeStr;
	private String punishOffice;
	//处罚单位
	private String ticketMoney;
	//罚款金额
	private String totalMoneyStr;
	private String title;
	/**
	 * Independent of totalMoneyStr: setting either one leaves the other unchanged. It defaults to
	 * 0.0 when never set.
	 */
	private double totalMoney;
	private String userName;
	private String usrNum;
	//客户识别 案件详情的id
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBussCode() {
		return bussCode;
	}
	public void setBussCode(String bussCode) {
		this.bussCode = bussCode;
	}
	public String getForfeit() {
		return forfeit;
	}
	public void setForfeit(String forfeit) {
		this.forfeit = forfeit;
	}
	
	/**
	 * Returned as stored text; no date parsing happens in this class.
	 */
	public String getPayTimeStr() {
		return payTimeStr;
	}
	public void setPayTimeStr(String payTimeStr) {
		this.payTimeStr = payTimeStr;
	}
	public String getPunishOffice() {
		return punishOffice;
	}
	public void setPunishOffice(String punishOffice) {
		this.punishOffice = punishOffice;
	}
	public String getTicketMoney() {
		return ticketMoney;
	}
	public void setTicketMoney(String ticketMoney) {
		this.ticketMoney = ticketMoney;
	}
	public String getTotalMoneyStr() {
		return totalMoneyStr;
	}
	public void setTotalMoneyStr(String totalMoneyStr) {
		this.totalMoneyStr = totalMoneyStr;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUsrNum() {
		return usrNum;
	}
	public void setUsrNum(String usrNum) {
		this.usrNum = usrNum;
	}
	

}
