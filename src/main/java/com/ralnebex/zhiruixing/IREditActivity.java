/*
 * An empty screen class that inherits all of its behaviour from MBaseActivity.
 */
package com.ralnebex.zhiruixing;

public class IREditActivity extends MBaseActivity {
}
