/*
 * Two outcomes: onComplete receives a Vector of PhoneAlbum; onError receives nothing.
 */
package com.drarilia.filesharing.tabhost;

import java.util.Vector;

public interface OnPhoneImagesObtained {
    void onComplete(Vector<PhoneAlbum> albums);
    void onError();
}
