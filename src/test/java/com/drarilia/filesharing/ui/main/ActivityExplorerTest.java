/*
 * Exercises ActivityExplorer, the file browser opened from home. A row tap enters a folder and
 * back leaves it, and picture rows load a preview while other rows may reuse their holder. The
 * name helper reads a row's R.id.name text from the rcvFiles list.
 */
package com.drarilia.filesharing.ui.main;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ActivityExplorerTest extends AppTest {

    @Test
    public void entersAFolderAndComesBackThenLeaves() throws Exception {
        file("Books/x.txt", 10);
        file("a.txt", 10);
        ActivityExplorer explorer = (ActivityExplorer) fromHome(R.id.btnExplorer);
        RecyclerView files = (RecyclerView) explorer.findViewById(R.id.rcvFiles);
        // Books comes before a.txt. Either a folders-first order or a plain case-sensitive name
        // order would give this result.
        assertEquals("Books", name(files, 0));
        assertEquals("a.txt", name(files, 1));

        row(files, 0).findViewById(R.id.itemLayout).performClick();
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("x.txt", name(files, 0));

        // The first back returns to the parent folder without finishing. Only a back at the
        // starting folder finishes the activity.
        explorer.onBackPressed();
        assertEquals("Books", name(files, 0));
        assertFalse(explorer.isFinishing());
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void aPictureShowsItsPreviewAndItsLoadSparesTheNextRowOfItsHolder() throws Exception {
        file("a.jpg", 10);
        file("b/x.txt", 10);
        ActivityExplorer explorer = (ActivityExplorer) fromHome(R.id.btnExplorer);
        RecyclerView files = (RecyclerView) explorer.findViewById(R.id.rcvFiles);
        assertEquals(View.VISIBLE, row(files, 0).findViewById(R.id.icon).getVisibility());

        // the holder of a.jpg shows x.txt while a.jpg's preview may still be loading
        row(files, 1).findViewById(R.id.itemLayout).performClick();
        ImageView icon = (ImageView) row(files, 0).findViewById(R.id.icon);
        Drawable txt = icon.getDrawable();
        // Forty rounds of 50 ms, about two seconds, give a late preview load time to land. The
        // icon must still be the one drawn for x.txt, so a finished load must not write into a
        // holder now bound to another row.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        assertSame(txt, icon.getDrawable());
    }

    private static String name(RecyclerView files, int position) {
        return ((TextView) row(files, position).findViewById(R.id.name)).getText().toString();
    }
}
