// Stand-in for the umeng social sign-in service (not rebuilt here).
package com.umeng.socialize.controller;

public class UMSocialService {
	private final SocialConfig config = new SocialConfig();

	public SocialConfig getConfig() {
		return config;
	}
}
