package com.drarilia.filesharing.ui.uientity;

/**
 * A picture entry. MusicFragment only names it as the element type of a list it never fills.
 */
public class PictureInfo {
}
