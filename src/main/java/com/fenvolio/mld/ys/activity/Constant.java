/*
 * Holds two mutable static strings, null until some code assigns them.
 */
package com.fenvolio.mld.ys.activity;

public class Constant {

	public static String imgdata;
	public static String gobakedata;

}
