// Stand-in for the umeng social sign-in service's settings (not rebuilt here): no sign-in
// handler is registered, so every request code answers null.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocialConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
