/*
 * Plain data holder with two public string fields and an empty constructor.
 */
package com.xl.im.data;

public class CustomMsg {
	public String	av;
	public String	avMode;
	
	public CustomMsg() {

	}
}
