/*
 * An empty screen class that inherits all of its behaviour from MBaseActivity.
 */
package com.ralnebex.chad4;

import com.ralnebex.zhiruixing.MBaseActivity;

public class VideoDoorActivity extends MBaseActivity {
}
