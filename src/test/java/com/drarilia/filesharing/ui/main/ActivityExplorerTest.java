package com.drarilia.filesharing.ui.main;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarilia.filesharing.AppTest;
import com.drarilia.filesharing.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivityExplorerTest extends AppTest {

    @Test
    public void entersAFolderAndComesBackThenLeaves() throws Exception {
        file("Books/x.txt", 10);
        file("a.txt", 10);
        ActivityExplorer explorer = (ActivityExplorer) fromHome(R.id.btnExplorer);
        RecyclerView files = (RecyclerView) explorer.findViewById(R.id.rcvFiles);
        assertEquals("Books", name(files, 0));
        assertEquals("a.txt", name(files, 1));

        row(files, 0).findViewById(R.id.itemLayout).performClick();
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("x.txt", name(files, 0));

        explorer.onBackPressed();
        assertEquals("Books", name(files, 0));
        assertFalse(explorer.isFinishing());
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    private static String name(RecyclerView files, int position) {
        return ((TextView) row(files, position).findViewById(R.id.name)).getText().toString();
    }
}
