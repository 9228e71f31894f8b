/*
 * Stand-in for the licence server client's callback (not the real library).
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/** The stand-in reports no application errors, so it names none. */
	enum ApplicationErrorCode {
	}
}
