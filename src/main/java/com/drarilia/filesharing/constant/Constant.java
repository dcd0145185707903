/*
 * Holds shared constants: a hotspot SSID prefix taken from the app name, a fixed server address,
 * and message codes.
 */
package com.drarilia.filesharing.constant;

import com.drarilia.filesharing.MyApplication;
import com.drarilia.filesharing.R;

public class Constant {
    /**
     * Resolved once when the class is first loaded, by calling MyApplication.getInstance().
     */
    public static final String WIFI_HOT_SPOT_SSID_PREFIX = MyApplication.getInstance().getString(R.string.app_name);

    public static final String FREE_SERVER = "192.168.43.1";

    public static interface MSG {
        public static final int PICTURE_OK = 0;
        public static final int APP_OK = 1;
    }
}
