package com.drarilia.filesharing.ui.transfer.fragment;

import com.drarilia.filesharing.tab.All_Apps;

// SKELETON: to be written
public class AppFragment extends All_Apps {
}
