/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed key and IV
 * held as instance fields. Ciphertext moves in and out as Base64 text. One lazily created instance
 * is shared through getInstance. Each call builds a fresh Cipher, so separate calls share no
 * cipher state.
 */
package com.ky.syntask.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AesCrypto {

	private String key = "Ai9sixn9ucmbPSpT";
	private String iv = "6x49wQ0sNE9bUS7P";

	private static AesCrypto instance;

	private AesCrypto() {

	}

	public static AesCrypto getInstance() {
		if (instance == null) {
			instance = new AesCrypto();
		}
		return instance;
	}
	
	/**
	 * Returns the UTF-8 plaintext of Base64 ciphertext. It returns null if decoding, decryption or
	 * conversion throws, or if value is null, because the empty catch leaves text unset and
	 * nothing escapes despite the throws clause.
	 */
	public String decrypt(String value) throws Exception {
		String text = null;
		try {

			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

			byte[] original = cipher.doFinal(Base64.decode(value.getBytes(),
					Base64.DEFAULT));

					text = new String(original, "utf-8");
		} catch (Exception error) {
		}

		return text;
	}


	/**
	 * Output uses Base64.DEFAULT, which breaks long results into lines; decrypt decodes with the
	 * same flag and accepts that form. Unlike decrypt, any failure here propagates to the caller.
	 */
	public String encrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] raw = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(value.getBytes("utf-8"));
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

}
