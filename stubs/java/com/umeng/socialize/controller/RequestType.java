// Stand-in for the umeng social sign-in service (not rebuilt here): the kinds of request.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
