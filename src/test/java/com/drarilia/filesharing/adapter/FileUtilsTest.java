/*
 * Pins how FileUtils sorts and groups file paths, and Item's parcel round trip. The tests use real
 * files under storage whose modification times are set relative to now. The grouping tests check
 * that files fall into age levels and, within a level, into groups by folder. The sorting tests
 * check case-insensitive name and folder order and oldest-first date order. The size and duration
 * tests cover KB and MB units and the mm:ss or hh:mm:ss form read through Robolectric's metadata
 * retriever.
 */
package com.drarilia.filesharing.adapter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;

import com.drarilia.filesharing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FileUtilsTest extends AppTest {
    /**
     * One day is 86,400,000 ms, computed as a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void groupsByAgeLevelThenByFolder() throws Exception {
        File a1 = file("DCIM/A/1.jpg", 1), b = file("DCIM/B/2.jpg", 1), a3 = file("DCIM/A/3.jpg", 1);
        File old = file("DCIM/A/old.jpg", 1), download = file("Download/Trip/d.jpg", 1);
        // old is set to two days and one hour ago while the other four were just written, so it
        // alone falls into an older level, "o" below.
        old.setLastModified(System.currentTimeMillis() - 2 * DAY - 3600000);
        List<FileObject> groups = FileUtils.getListSortFolderAfterSortDateStorage(Arrays.asList(
                old.getPath(), a1.getPath(), b.getPath(), download.getPath(), a3.getPath()));
        // Expected groups in order: fresh files of A, then B, then d.jpg under Download rather
        // than Trip, then the old A file in a group of its own. 1.jpg and 3.jpg share the first
        // group even though b and download come between them in the input.
        String[] alphas = {"A", "B", "Download", "A"};
        int[] sizes = {2, 1, 1, 1};
        assertEquals(alphas.length, groups.size());
        for (int i = 0; i < alphas.length; i++) {
            assertEquals(alphas[i], groups.get(i).getAlpha());
            assertEquals(sizes[i], groups.get(i).getItems().size());
        }
        assertEquals("1.jpg", groups.get(0).getItems().get(0).getFileName());
        // Fresh files get LEVEL_DATE_0.
        assertEquals(Constant.LEVEL_DATE_0, groups.get(0).getItems().get(0).getLevelDate());
        assertEquals("o", groups.get(3).getItems().get(0).getLevelDate());
        // An empty path list gives an empty group list rather than an error.
        assertTrue(FileUtils.getListSortFolderAfterSortDateStorage(new ArrayList<String>()).isEmpty());
    }

    @Test
    public void daysAndWeeksOfAgeGetTheirOwnLevels() throws Exception {
        long[] days = {3, 4, 10, 40};
        // Ages pair with levels: 3 days gives p, 4 gives q, 10 gives r and 40 gives u, each with
        // the same extra hour as above.
        String[] levels = {"p", "q", "r", "u"};
        for (int i = 0; i < days.length; i++) {
            File aged = file("DCIM/A/" + i + ".jpg", 1);
            aged.setLastModified(System.currentTimeMillis() - days[i] * DAY - 3600000);
            assertEquals(days[i] + " days", levels[i],
                    FileUtils.sortDateStorage(Arrays.asList(aged.getPath())).get(0).getLevelDate());
        }
    }

    @Test
    public void sortsByNameDirectoryAndDate() throws Exception {
        // Names and folders mix upper and lower case, and the expected orders ignore case: C.jpg
        // sorts after b.jpg and alpha before Beta.
        List<String> paths = Arrays.asList("/s/Zed/b.jpg", "/s/alpha/C.jpg", "/s/Beta/a.jpg");
        List<Item> byName = FileUtils.sortItemsName(paths);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "C.jpg"), Arrays.asList(
                byName.get(0).getFileName(), byName.get(1).getFileName(), byName.get(2).getFileName()));
        List<Item> byDirectory = FileUtils.sortItemsDirectory(paths);
        assertEquals(Arrays.asList("alpha", "Beta", "Zed"), Arrays.asList(byDirectory.get(0).getFileDirectory(),
                byDirectory.get(1).getFileDirectory(), byDirectory.get(2).getFileDirectory()));
        File newer = file("n.txt", 1), older = file("o.txt", 1);
        newer.setLastModified(1580644800000L); // 02-02-2020
        older.setLastModified(1577966400000L); // 02-01-2020
        List<Item> byDate = FileUtils.sortItemsDate(Arrays.asList(newer.getPath(), older.getPath()));
        // Oldest first: o.txt leads although it is listed second.
        assertEquals("o.txt", byDate.get(0).getFileName());
        File february = file("f.txt", 1), january = file("j.txt", 1);
        february.setLastModified(1580558400000L); // 01-02-2020
        january.setLastModified(1579089600000L); // 15-01-2020
        byDate = FileUtils.sortItemsDate(Arrays.asList(february.getPath(), january.getPath()));
        // In this pair the newer file has the smaller day of month, so ordering by the day alone
        // would put it first; j.txt must still lead.
        assertEquals("j.txt", byDate.get(0).getFileName());
        // Empty and null inputs return fixed error texts instead of throwing.
        assertEquals("error get file Name", FileUtils.getFileName(""));
        assertEquals("error get file directory", FileUtils.getFileDirectory(null));
    }

    @Test
    public void readableSizesAndDurations() throws Exception {
        // 2048 bytes read as 2 KB and 3·1024·1024 bytes as 3 MB, so the units step by 1024.
        assertEquals("2 KB", FileUtils.getReadableFileSize(file("k", 2048).getPath()));
        assertEquals("3 MB", FileUtils.getReadableFileSize(file("m", 3 * 1024 * 1024).getPath()));
        assertEquals("error to get file size", FileUtils.getReadableFileSize(""));

        // 3,725,000 ms is 1 h 2 min 5 s, so the hour field shows; 65,000 ms is 1 min 5 s and drops
        // it; with no metadata the result is 00:00.
        assertEquals("01:02:05", duration(file("long.mp4", 1), "3725000"));
        assertEquals("01:05", duration(file("short.mp4", 1), "65000"));
        assertEquals("00:00", duration(file("broken.mp4", 1), null));
    }

    private static String duration(File file, String millis) {
        if (millis != null) {
            // Registers the duration for the file's data source in ShadowMediaMetadataRetriever,
            // so a retriever opened on that file reads it back; with null nothing is registered.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.fromFile(file)), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        }
        return FileUtils.getDuration(file.getPath(), RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemSurvivesAParcelButItsDate() {
        Item item = new Item();
        item.setFilePath("/s/A/1.jpg");
        item.setFileName("1.jpg");
        item.setFileDirectory("A");
        item.setFileDate("01-02-2020");
        item.setLevelDate("q");
        item.setTimeAbout(42);
        item.setChecked(true);
        item.setDateStorage(new java.util.Date());
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first byte written.
        parcel.setDataPosition(0);
        Item copy = Item.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("/s/A/1.jpg", "1.jpg", "A", "01-02-2020", "q"), Arrays.asList(copy.getFilePath(),
                copy.getFileName(), copy.getFileDirectory(), copy.getFileDate(), copy.getLevelDate()));
        assertEquals(42, copy.getTimeAbout());
        assertTrue(copy.isChecked());
        // The stored date does not travel through the parcel, so the copy's date is null while
        // every other field matches.
        assertNull(copy.getDateStorage());
    }
}
