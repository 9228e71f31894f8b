/*
 * Stand-in for the licence server client's obfuscator (not the real library): it stores nothing.
 */
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
