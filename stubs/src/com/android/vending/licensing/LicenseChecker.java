/*
 * Stand-in for the store's licence server client (not the real library): no licence server can
 * be reached here, so every check is refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Always refuses, unlike the real checker, which can also call allow.
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
