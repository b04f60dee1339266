/*
 * Logged-in user; id is a boxed Long and can therefore be null.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class SysCustomerVo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 用户id
	private Long id;

	public Long getId() {
		return id;
	}
}
