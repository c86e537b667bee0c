/*
 * Holds two fixed arrays of five attribute resource ids each, in the order listed, so code that
 * reads them by index depends on that order.
 */
package com.norneren.wallpaper;

public final class AttrIds {
	public final static int[] firstAttrIds = new int[] {R.attr.use_device_battery_and_wifi_setting, 
		R.attr.use_device_wallpaper, 
		R.attr.use_device_sdcard, 
		R.attr.use_device_top_bar, 
		R.attr.use_device_down_bar};
	
	public final static int[] secondAttrIds = new int[] {R.attr.show_battery_and_wifi_setting, 
		R.attr.border_auto_color_on, 
		R.attr.download_before_set, 
		R.attr.auto_restore, 
		R.attr.auto_change};
}
