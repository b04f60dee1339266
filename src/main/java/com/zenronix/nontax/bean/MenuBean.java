/*
 * Pairs a menu title with an image resource id, set through the constructor or the setters;
 * nothing checks that the id names a real drawable.
 */
package com.zenronix.nontax.bean;

public class MenuBean {
	// 标题
	private String menuTitle;
	// 显示的图片
	private int menuImageRes;

	public MenuBean(String menuTitle, int menuImageRes) {
		this.menuTitle = menuTitle;
		this.menuImageRes = menuImageRes;
	}
	
	public String getMenuTitle() {
		return menuTitle;
	}
	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}
	public int getMenuImageRes() {
		return menuImageRes;
	}
	public void setMenuImageRes(int menuImageRes) {
		this.menuImageRes = menuImageRes;
	}

}
