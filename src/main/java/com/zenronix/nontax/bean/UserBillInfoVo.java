/*
 * Carries a queried bill as a serializable bean: account number, type, province and city codes,
 * merchant, channel, query month and total amount as strings, plus the nested UserBillVo details.
 * Values pass through getters and setters unchanged, and nothing parses the amount or the month.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

public class UserBillInfoVo implements Serializable {
	/**
	 * Kept fixed so that serialized copies still read back after the class gains or loses fields.
	 */
	private static final long serialVersionUID = -8464756732829033183L;
	//billTypeEnum: 账单类型
	//cityCode: 地市
	//cityEnum: 地市枚举
	//mercId: 商户编码
	//money: 欠费总金额
	//provEnum: 省份枚举
	//queryBillId: 主键
	//userNum: 账号
	private String userNum;
	private String billTypeEnum;
	private String channelType;
	private String cityCode;
	private String cityEnum;
	private String mercId;
	private String money;
	/**
	 * Stored beside provEnum with no link between them; setting one leaves the other as it was.
	 */
	private String provCode;
	private String provEnum;
	private String queryBillId;
	private String queryMonth;
	/**
	 * Null until set. It must stay Serializable for this object to serialize, and UserBillVo is.
	 */
	private UserBillVo userBillVo;
	
	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	public String getBillTypeEnum() {
		return billTypeEnum;
	}
	public void setBillTypeEnum(String billTypeEnum) {
		this.billTypeEnum = billTypeEnum;
	}
	public String getChannelType() {
		return channelType;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityEnum() {
		return cityEnum;
	}
	public void setCityEnum(String cityEnum) {
		this.cityEnum = cityEnum;
	}
	public String getMercId() {
		return mercId;
	}
	public void setMercId(String mercId) {
		this.mercId = mercId;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getProvCode() {
		return provCode;
	}
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	public String getProvEnum() {
		return provEnum;
	}
	public void setProvEnum(String provEnum) {
		this.provEnum = provEnum;
	}
	public String getQueryBillId() {
		return queryBillId;
	}
	public void setQueryBillId(String queryBillId) {
		this.queryBillId = queryBillId;
	}
	public String getQueryMonth() {
		return queryMonth;
	}
	public void setQueryMonth(String queryMonth) {
		this.queryMonth = queryMonth;
	}
	/**
	 * Returns the same object that was set, not a copy.
	 */
	public UserBillVo getUserBillVo() {
		return userBillVo;
	}
	public void setUserBillVo(UserBillVo userBillVo) {
		this.userBillVo = userBillVo;
	}

}
