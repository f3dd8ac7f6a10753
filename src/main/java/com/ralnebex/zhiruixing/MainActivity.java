/*
 * Screen class extending MBaseActivity with one process-wide static boolean that starts as false.
 */
package com.ralnebex.zhiruixing;

public class MainActivity extends MBaseActivity {

	public static boolean isgetHous;
}
