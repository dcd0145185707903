package com.drarilia.filesharing.ui.transfer.fragment;

import com.drarilia.filesharing.tabhost.FragmentPictures;

/**
 * The picture page of the transfer screen: the photo screen's picture grid, whose long press
 * selects a picture for sending.
 */
public class PictureFragment extends FragmentPictures {
}
