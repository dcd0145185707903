/*
 * Callbacks for a trim: its start, the resulting Uri, cancellation and an error message.
 */
package com.drarilia.filesharing.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);

    void onTrimStarted();
}
