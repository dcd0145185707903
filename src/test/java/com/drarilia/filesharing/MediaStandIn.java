/*
 * Answers media-store queries, inserts and deletes from an in-memory list of rows registered for
 * the media authority. Each row maps column names to values and also holds volume and kind
 * entries, taken from the first two path segments of the insert uri. add builds such a row through
 * insert, with the file path in _data. query and delete pick rows with matches, which compares the
 * volume and then the kind, with file standing for every kind. Ids count up from 1 per instance
 * and update changes nothing.
 */
package com.drarilia.filesharing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: rows are
 * plain maps of column to value, each under a kind ("images", "video", "audio") and a volume
 * ("external", "internal"), and point at real files that the test wrote.
 */
public class MediaStandIn extends ContentProvider {
    /**
     * Rows are kept in insert order, and query returns them in that order unless a descending sort
     * is asked for.
     */
    private final List<Map<String, Object>> rows = new ArrayList<>();
    /**
     * Only grows, so a deleted row's id is never handed out again.
     */
    private long nextId = 1;

    /** Adds a row of the given kind on the external volume; pairs are column, value. */
    public long add(String kind, String path, Object... pairs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        // pairs must alternate column and value with an even count, and every value is stored as a
        // String, e.g. add("audio", p, "date_modified", 1) stores "1".
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return ContentUris.parseId(insert(Uri.parse("content://media/external/" + kind + "/media"), values));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static boolean matches(Map<String, Object> row, Uri uri) {
        List<String> segments = uri.getPathSegments();
        // The volume must match first, so a row added on external never shows in an internal
        // query.
        if (!segments.get(0).equals(row.get("volume"))) {
            return false;
        }
        // content://media/external/file holds every kind.
        return segments.size() < 2 || segments.get(1).equals("file") || segments.get(1).equals(row.get("kind"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (matches(row, uri)) {
                found.add(row);
            }
        }
        // Only an order ending in " desc" (any case) is applied; ascending or no order keeps
        // insert order. The column is the text before the first space, so "date_modified DESC"
        // sorts by date_modified, largest first.
        if (sortOrder != null && sortOrder.toLowerCase().endsWith(" desc")) {
            final String column = sortOrder.substring(0, sortOrder.indexOf(' '));
            Collections.sort(found, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    // b is compared before a to get descending order. A missing value counts as 0,
                    // and Collections.sort is stable, so ties keep insert order.
                    return Long.compare(number(b.get(column)), number(a.get(column)));
                }
            });
        }
        // With no projection, only _id and _data come back.
        if (projection == null) {
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row lacks comes back as null rather than as an error, and values
                // come back as they were stored.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static long number(Object value) {
        // A value that does not parse as a long throws NumberFormatException.
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, String.valueOf(id));
        row.put("volume", uri.getPathSegments().get(0));
        row.put("kind", uri.getPathSegments().get(1));
        rows.add(row);
        return ContentUris.withAppendedId(Uri.parse("content://media/" + row.get("volume") + "/" + row.get("kind") + "/media"), id);
    }

    /** Deletes the rows whose _data is the one argument, the only selection the app uses. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Walking backwards lets remove(i) drop a row without shifting the rows still to be
        // checked.
        for (int i = rows.size() - 1; i >= 0; i--) {
            // Without selection arguments nothing is deleted, and the selection text itself is
            // never read.
            if (matches(rows.get(i), uri) && selectionArgs != null
                    && selectionArgs[0].equals(rows.get(i).get(MediaStore.MediaColumns.DATA))) {
                rows.remove(i);
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always reports zero rows changed and leaves every row as it was.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
