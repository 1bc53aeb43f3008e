/*
 * Holds an invite code string together with an integer paired with it.
 */
package com.fw.bean;

public class InviteCodeBean {

	public String inviteCode;
	public int inviteCodeNum;
}
