/*
 * Holds an update-check result as a serializable bean: status and message, version number, a
 * force-upgrade flag, upgrade title and text, and download and rate URLs. All of them pass through
 * plain getters and setters.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

public class VersionInfoVo implements Serializable {

	private static final long serialVersionUID = 2290559501157327727L;
	/**
	 * Defaults to 0 when never set; no status values are defined here.
	 */
	private int status;
	private String message;
	/**
	 * An int that reads 0 when never set.
	 */
	private int version_no;
	private Boolean force_upgrade;
	private String upgrade_desc_title;
	private String upgrade_desc_content;
	private String download_url;
	private String rate_url;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getVersion_no() {
		return version_no;
	}

	public void setVersion_no(int version_no) {
		this.version_no = version_no;
	}

	/**
	 * A boxed Boolean, so it returns null when never set, and callers that unbox it directly then
	 * get a NullPointerException.
	 */
	public Boolean getForce_upgrade() {
		return force_upgrade;
	}

	public void setForce_upgrade(Boolean force_upgrade) {
		this.force_upgrade = force_upgrade;
	}

	public String getUpgrade_desc_title() {
		return upgrade_desc_title;
	}

	public void setUpgrade_desc_title(String upgrade_desc_title) {
		this.upgrade_desc_title = upgrade_desc_title;
	}

	public String getUpgrade_desc_content() {
		return upgrade_desc_content;
	}

	public void setUpgrade_desc_content(String upgrade_desc_content) {
		this.upgrade_desc_content = upgrade_desc_content;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getRate_url() {
		return rate_url;
	}

	public void setRate_url(String rate_url) {
		this.rate_url = rate_url;
	}

}
