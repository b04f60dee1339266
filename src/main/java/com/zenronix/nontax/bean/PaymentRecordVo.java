/*
 * Read-only payment record: fields have getters but no setters or constructor arguments, so values
 * only arrive through means that set fields directly, such as deserialization. The fixed
 * serialVersionUID keeps serialized copies readable while the fields stay compatible.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

/**
 * 缴费记录(订单)
 */
public class PaymentRecordVo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 状态: 1 未缴费, 2 缴费成功, 3 缴费失败
	private int state;
	// 流水号
	private String barCd;
	private String usrInfo;
	// 订单号
	private String chargeIdx;
	// 账单描述: UserBillVo 的 JSON
	private String remark;
	// 商户名称
	private String mercName;
	private String userNum;
	/**
	 * The amount is kept as text, so any arithmetic needs parsing first.
	 */
	private String money;
	// 缴费时间(毫秒)
	private long payTime;

	public int getState() {
		return state;
	}

	public String getBarCd() {
		return barCd;
	}

	public String getUsrInfo() {
		return usrInfo;
	}

	public String getChargeIdx() {
		return chargeIdx;
	}

	public String getRemark() {
		return remark;
	}

	public String getMercName() {
		return mercName;
	}

	public String getUserNum() {
		return userNum;
	}

	public String getMoney() {
		return money;
	}

	public long getPayTime() {
		return payTime;
	}
}
