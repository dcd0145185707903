/*
 * Checks that the recent screen groups newly added pictures by folder and drives selection through
 * the shared Cache.selectedList. Two pictures in DCIM/Trip are entered in the media store through
 * the media helper. The test then checks the single group's title, age text, check boxes, send
 * button and more action.
 */
package com.drarilia.filesharing.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.sdk.cache.Cache;
import com.drarilia.filesharing.ui.transfer.RadarScanActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityRecentTest extends AppTest {

    @Test
    public void freshPicturesOfAFolderFormOneGroupWhoseChecksSelect() throws Exception {
        File first = file("DCIM/Trip/p1.jpg", 100);
        File second = file("DCIM/Trip/p2.jpg", 200);
        media.add("images", first.getPath());
        media.add("images", second.getPath());
        ActivityRecent recent = (ActivityRecent) fromHome(R.id.btnRecent);
        RecyclerView groups = (RecyclerView) recent.findViewById(R.id.rcvRecent);
        assertEquals(1, groups.getAdapter().getItemCount());
        View group = row(groups, 0);
        assertEquals("Trip", ((TextView) group.findViewById(R.id.tv_title_folder)).getText().toString());
        // Files added moments before are expected to show an age of about 1 minute.
        assertEquals("about 1 minute", ((TextView) group.findViewById(R.id.tv_time_file)).getText().toString());

        // Check index 1 maps to the second picture, p2.jpg, so one tap must select exactly that
        // path. A second tap on the same check removes it again.
        group.findViewById(R.id.im_check_1).performClick();
        assertEquals(1, Cache.selectedList.size());
        assertEquals(second.getPath(), Cache.selectedList.get(0).path);
        // isOrWillBeShown also counts the button as shown while its show animation may still be
        // running.
        assertTrue(recent.floating_action_button.isOrWillBeShown());
        recent.floating_action_button.performClick();
        assertEquals(RadarScanActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
        group.findViewById(R.id.im_check_1).performClick();
        assertTrue(Cache.selectedList.isEmpty());

        // "more" opens the group's folder
        recent.onRecyclerViewItemClicked(0, -1);
        Intent more = shadowOf(recent).getNextStartedActivity();
        assertEquals(ActivityExplorer.class.getName(), more.getComponent().getClassName());
        assertEquals(first.getParent(), more.getStringExtra("urlFolder"));
    }
}
