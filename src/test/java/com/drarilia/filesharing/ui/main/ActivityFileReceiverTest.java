/*
 * Checks the received-files screen. From the receive screen, the photo button opens a list of the
 * files under FileSharing, and only the two .png files must appear. A row tap must start
 * OpenImageActivity with the path in the url123 extra. The app button must show the empty text,
 * since none of the five files is an app.
 */
package com.drarilia.filesharing.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;
import com.drarilia.filesharing.tabhost.OpenImageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityFileReceiverTest extends AppTest {

    @Test
    public void receivedPhotosListsOnlyPngFilesAndATapOpensTheViewer() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.mp4", "d.txt", "e.mp3"}) {
            file("FileSharing/" + name, 100);
        }
        Activity receive = fromHome(R.id.btnReceive);
        receive.findViewById(R.id.btnPhoto).performClick();
        Activity photos = open(receive);
        RecyclerView list = (RecyclerView) photos.findViewById(R.id.rcvFile);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, photos.findViewById(R.id.txtEmpty).getVisibility());
        // Row 1 is tapped so the check is not limited to the first row. Either .png may be listed
        // there, so only the ending of the path is checked.
        row(list, 1).performClick();
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(OpenImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("url123").endsWith(".png"));

        receive.findViewById(R.id.btnApp).performClick();
        assertEquals(View.VISIBLE, open(receive).findViewById(R.id.txtEmpty).getVisibility());
    }
}
