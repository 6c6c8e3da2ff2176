/*
 * Holds one ad entry's id, key and integer percent.
 */
package com.velvoza.ad.data;

public class AdParams {
	public String mId = null;
	public String mKey = null;
	public int mPercent = 0;
}
