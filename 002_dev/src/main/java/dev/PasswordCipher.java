/*
 * Password-based symmetric encryption of byte arrays. The constructor derives one SecretKey from
 * the password, using the algorithm in cipherAlgorithm, the static salt and 20 iterations. encrypt
 * and decrypt share a single Cipher: each call re-initialises it in the needed mode and then runs
 * doFinal, so both methods are synchronized. Any failure is rethrown unchecked.
 */
package dev;

import dev.util.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PasswordCipher {
	private static final String cipherAlgorithm;
	private static final byte[] salt;
	protected SecretKey secretKey;
	protected PBEParameterSpec paramSpec;
	protected Cipher cipher;
	public static boolean toggled;
	public PasswordCipher(String password) {
		try {
			this.paramSpec = new PBEParameterSpec(salt, 20);
			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
			this.secretKey = SecretKeyFactory.getInstance(cipherAlgorithm).generateSecret(keySpec);
			this.cipher = Cipher.getInstance(cipherAlgorithm);
		} catch (Exception e) {
			// The new RuntimeException wraps the caught exception's cause, not the exception
			// itself.
			throw new RuntimeException(e.getCause());
		}
	}
	protected void initCipher(boolean encrypting) {
		boolean toggleBol = toggled;
		try {
			// Running init before every doFinal resets the cipher, so a call that follows a failed
			// call starts in the right mode.
			this.cipher.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey, paramSpec);
		} catch (Exception e) {
			throw new RuntimeException(e.getCause());
		}
		if (toggleBol) StringUtils.flowCounter++;
	}
	public synchronized byte[] encrypt(byte[] input) {
		try {
			initCipher(true);
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new RuntimeException(e.getCause());
		}
	}
	public synchronized byte[] decrypt(byte[] input) {
		boolean toggleBol = toggled;
		byte[] out;
		try {
			initCipher(false);
			out = cipher.doFinal(input);
		} catch (Exception e) {
			throw new RuntimeException(e.getCause());
		}
		// The static toggled flag is flipped only when StringUtils.flowCounter is non-zero.
		if (StringUtils.flowCounter != 0) toggled = !toggleBol;
		return out;
	}
	static {
		String s = "";
		// XOR-decode the algorithm name with a five-character key
		char[] cArray = s.toCharArray();
		for (int i = 0, len = cArray.length; len > i; i++) {
			cArray[i] = (char) (cArray[i] ^ (switch (i % 5) {
						case 0 -> '\'';
						case 1 -> '.';
						case 2 -> '&';
						case 3 -> '@';
						default -> '\026';
					}));
		}
		// cipherAlgorithm and salt are set once, when the class loads, and every instance uses
		// them.
		cipherAlgorithm = (new String(cArray)).intern();
		salt = new byte[] {};
	}
}
