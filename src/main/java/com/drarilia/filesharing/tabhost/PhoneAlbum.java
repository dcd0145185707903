/*
 * A mutable holder filled by whatever scans the media store. Setters record the bucket's id, name
 * and cover path, and photos are appended through the list that the getter hands out.
 */
package com.drarilia.filesharing.tabhost;

import java.util.Vector;

/**
 * A media store bucket: its id and cover come from the first photo or video found in it.
 */
public class PhoneAlbum {
    private int id;
    private String name;
    private String coverUri;
    /**
     * Created empty along with the album, so getAlbumPhotos never returns null; the getter returns
     * this same Vector, so callers add to it directly.
     */
    private Vector<PhonePhoto> albumPhotos = new Vector<>();

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public Vector<PhonePhoto> getAlbumPhotos() {
        return albumPhotos;
    }
}
