/*
 * Carries one bill payment order as a serializable bean: merchant, user and bill ids, amount,
 * channel, order number and time, a tn string and the nested UserBillVo details. Every value
 * except the nested object is a String, so amounts and times stay text, and no field is parsed or
 * checked here.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

public class PayUserBillVo implements Serializable {


	/**
	 * Fixed so that serialized copies still read back after fields change.
	 */
	private static final long serialVersionUID = 8071590825253852165L;
	private String billDesc;
	private String channelType;
	private String mercId;
	/**
	 * Kept as text, so the caller formats or parses the amount; no rounding happens here.
	 */
	private String money;
	// 支付总接口给下单成功之后的订单号
	private String orderNo;
	private String orderTimeStr;
	private String queryBillId;
	private String tn;
	// 开发票必填数据
	private UserBillVo userBillVo;
	private String userId;
	private String userNum;
	public String getBillDesc() {
		return billDesc;
	}
	public void setBillDesc(String billDesc) {
		this.billDesc = billDesc;
	}
	public String getChannelType() {
		return channelType;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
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
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderTimeStr() {
		return orderTimeStr;
	}
	public void setOrderTimeStr(String orderTimeStr) {
		this.orderTimeStr = orderTimeStr;
	}
	public String getQueryBillId() {
		return queryBillId;
	}
	public void setQueryBillId(String queryBillId) {
		this.queryBillId = queryBillId;
	}
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	/**
	 * Returns the stored object itself, so changes made through it change this order's details.
	 */
	public UserBillVo getUserBillVo() {
		return userBillVo;
	}
	public void setUserBillVo(UserBillVo userBillVo) {
		this.userBillVo = userBillVo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	

}
