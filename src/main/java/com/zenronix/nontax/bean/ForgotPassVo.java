/*
 * Carries a mobile number and three string flags named for a safe question, email and card, as a
 * serializable bean with plain getters and setters. The flags are stored as given and are not
 * interpreted here.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

public class ForgotPassVo implements Serializable {
	private static final long serialVersionUID = 8342655400542965466L;
	private String mobile;
	private String safeQuestionFlag;
	private String emailFlag;
	private String cardFlag;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSafeQuestionFlag() {
		return safeQuestionFlag;
	}

	public void setSafeQuestionFlag(String safeQuestionFlag) {
		this.safeQuestionFlag = safeQuestionFlag;
	}

	public String getEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(String emailFlag) {
		this.emailFlag = emailFlag;
	}

	public String getCardFlag() {
		return cardFlag;
	}

	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}

}
