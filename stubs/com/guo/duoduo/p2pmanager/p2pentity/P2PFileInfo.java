package com.guo.duoduo.p2pmanager.p2pentity;

/**
 * Working replacement of the P2P library's file entry (the library is not served): the name, type,
 * size and path of one file picked for sending. Callers build a fresh entry for every lookup in
 * Cache.selectedList, so two entries are equal when all four fields are equal.
 */
public class P2PFileInfo {
    public String name;
    public int type;
    public long size;
    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof P2PFileInfo)) return false;
        P2PFileInfo other = (P2PFileInfo) o;
        return type == other.type && size == other.size
                && (name == null ? other.name == null : name.equals(other.name))
                && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return (path == null ? 0 : path.hashCode()) * 31 + type;
    }
}
