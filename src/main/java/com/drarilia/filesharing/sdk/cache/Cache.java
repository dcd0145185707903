/*
 * Holds one process-wide, mutable list of selected P2PFileInfo entries, shared through a static
 * field.
 */
package com.drarilia.filesharing.sdk.cache;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.util.ArrayList;
import java.util.List;

public class Cache {
    public static List<P2PFileInfo> selectedList = new ArrayList<>();
}
