/*
 * A plain mutable record set one field at a time; the title has no getter and is read only through
 * toString, so list widgets that display items by toString show the song title.
 */
package com.drarilia.filesharing.tabhost.util;

/**
 * A song from the media store. Its text is its title.
 */
public class MediaItem {
    private String path;
    private String title;
    private String album;
    private String artist;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String toString() {
        // Null until setTitle is called.
        return title;
    }
}
