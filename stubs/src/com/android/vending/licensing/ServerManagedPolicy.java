/*
 * Stand-in for the licence server client's policy (not the real library): the stand-in checker
 * refuses without consulting it.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
