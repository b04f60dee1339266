/*
 * encrypt turns UTF-8 text into Base64 DES ciphertext, using ECB mode with PKCS5 padding and no
 * line breaks; DESKeySpec uses only the first 8 key bytes and rejects shorter keys.
 */
package com.zenronix.nontax.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密密码。服务器比较加密后的密码，所以密钥固定。
 */
public class DESCoder {
	private static final String KEY = "zrnontax";

	public static String initKey() {
		return KEY;
	}

	/** 返回 DES 密文的 Base64 */
	public static String encrypt(String data, String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
