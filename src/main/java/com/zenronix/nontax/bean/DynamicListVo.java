/*
 * Holds a serializable list of notice records. Each DynamicVo carries a notice's title, content,
 * type, status flags, creator and updater ids and timestamps as plain fields with getters and
 * setters. Nothing validates or converts values: flags described as 0 or 1 accept any int, and
 * object fields stay null until set.
 */
package com.zenronix.nontax.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicListVo implements Serializable {

	/**
	 * Fixed so that instances written by one build of this class read back in another; changing it
	 * makes stored or passed forms fail to deserialize.
	 */
	private static final long serialVersionUID = -3763739775804086510L;
	
	/**
	 * Null until setFirst is called; the getter returns the stored list itself, not a copy.
	 */
	private List<DynamicVo> first;

	public List<DynamicVo> getFirst() {
		return first;
	}

	public void setFirst(List<DynamicVo> first) {
		this.first = first;
	}

	/**
	 * Static so it serializes without an enclosing DynamicListVo. It is Serializable because every
	 * element of first must be serializable for the outer object to serialize.
	 */
	public static class DynamicVo implements Serializable {

		private static final long serialVersionUID = -2890304208978467788L;
		/**
		 * 创建者id
		 */
		private int creatorId;
		/**
		 * 创建时间
		 */
		private long createTime;
		/**
		 * 创建者姓名
		 */
		private String createRealName;
		/**
		 * 恢复状态0：不恢复，1：恢复
		 */
		private int enableStatus;
		/**
		 * 扩展字段
		 */
		private String expandParam;
		/**
		 * 公告ID
		 */
		private int id;
		/**
		 * 锁定状态0：不锁定，1：锁定
		 */
		private int lockStatus;
		/**
		 * 公告内容
		 */
		private String noticeContext;
		/**
		 * 公告标题
		 */
		private String noticeTitle;
		/**
		 * 公告类型
		 */
		private String noticeType;
		/**
		 * 公告类型ID
		 */
		private int noticeTypeId;
		private int orders;
		/**
		 * 是否为重要的，0.否,1是
		 */
		private int stress;
		/**
		 * 修改时间
		 */
		private long updateTime;
		/**
		 * 修改者
		 */
		private int updaterId;

		public String getCreateRealName() {
			return createRealName;
		}

		public void setCreateRealName(String createRealName) {
			this.createRealName = createRealName;
		}

		/**
		 * Returned as a raw long; any conversion to a date happens in the caller.
		 */
		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getCreatorId() {
			return creatorId;
		}

		public void setCreatorId(int creatorId) {
			this.creatorId = creatorId;
		}

		public int getEnableStatus() {
			return enableStatus;
		}

		public void setEnableStatus(int enableStatus) {
			this.enableStatus = enableStatus;
		}

		public String getExpandParam() {
			return expandParam;
		}

		public void setExpandParam(String expandParam) {
			this.expandParam = expandParam;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getLockStatus() {
			return lockStatus;
		}

		public void setLockStatus(int lockStatus) {
			this.lockStatus = lockStatus;
		}

		public String getNoticeContext() {
			return noticeContext;
		}

		public void setNoticeContext(String noticeContext) {
			this.noticeContext = noticeContext;
		}

		public String getNoticeTitle() {
			return noticeTitle;
		}

		public void setNoticeTitle(String noticeTitle) {
			this.noticeTitle = noticeTitle;
		}

		public String getNoticeType() {
			return noticeType;
		}

		public void setNoticeType(String noticeType) {
			this.noticeType = noticeType;
		}

		public int getNoticeTypeId() {
			return noticeTypeId;
		}

		public void setNoticeTypeId(int noticeTypeId) {
			this.noticeTypeId = noticeTypeId;
		}

		public int getOrders() {
			return orders;
		}

		public void setOrders(int orders) {
			this.orders = orders;
		}

		/**
		 * Any int is returned as set, although only 0 and 1 are described for this flag.
		 */
		public int getStress() {
			return stress;
		}

		public void setStress(int stress) {
			this.stress = stress;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public int getUpdaterId() {
			return updaterId;
		}

		public void setUpdaterId(int updaterId) {
			this.updaterId = updaterId;
		}

	}
}
