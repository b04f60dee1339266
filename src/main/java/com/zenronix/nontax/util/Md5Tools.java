/*
 * Hashes the UTF-8 bytes with MD5; masking with 0xff and formatting with %02x keeps two digits per
 * byte, so byte 10 gives 0a.
 */
package com.zenronix.nontax.util;

import java.security.MessageDigest;

public class Md5Tools {
	/** 字符串的 MD5 值，32 位小写十六进制 */
	public static String encrypByMd5Jar(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
