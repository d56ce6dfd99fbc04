// Stand-in for the Tencent Open SDK's UI listener (com.tencent.tauth, obfuscated c).
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {

	/** Cancelled. */
	void a();

	void a(f error);

	void a(JSONObject response);
}
