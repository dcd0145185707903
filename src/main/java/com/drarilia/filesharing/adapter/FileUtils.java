/*
 * Turns file paths into display text and grouped lists for a file browser. The four MediaStore
 * readers gather the absolute paths of images or videos from the external and then the internal
 * content URI. The sort and convert methods wrap each path in an Item, fill its name, directory,
 * date text and modification Date through the single-path helpers, then order the list.
 * getListSortFolderAfterSortDateStorage builds on sortDateStorage: it buckets items by how long
 * ago they were modified, then cuts each bucket into runs of one directory as FileObject groups.
 * The name, size, date and directory helpers return a fixed error sentence for a null or empty
 * path.
 */
package com.drarilia.filesharing.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * File util file is util file method happen in this file
 */
public class FileUtils {

    /**
     * Read once when the class loads, so capitalize keeps this locale even if the default changes
     * later.
     */
    private static Locale locale = Locale.getDefault();
    //get All Images
    public static List<String> gettAllImages(Activity activity) {

        // Paths from the external volume come first, then those from the internal one, each in
        // cursor order; a path reported by both volumes appears twice.
        List<String> listImages = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // DISPLAY_NAME is requested, but only DATA, the absolute path, is read.
        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME };
        Cursor c = activity.getContentResolver().query(uri, projection, null,
                null, null);
        int column_index_data = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String absolutePathOfImage;

        while (c.moveToNext()) {
            absolutePathOfImage = c.getString(column_index_data);
            listImages.add(absolutePathOfImage);

        }
        // Each cursor is closed before c is reassigned, because reassigning it drops the only
        // reference to the open cursor.
        c.close();


        uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        c = activity.getContentResolver().query(uri, projection, null, null, null);

        column_index_data = c
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (c.moveToNext()) {
            absolutePathOfImage = c.getString(column_index_data);
            listImages.add(absolutePathOfImage);
        }
        c.close();
        return listImages;
    }
    //get All videos
    public static List<String> gettAllVideos(Activity activity) {

        // Runs the same two queries as the image reader against the video tables; the result is a
        // List, so duplicates stay.
        List<String> listVideos = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME };
        Cursor c = activity.getContentResolver().query(uri, projection, null,
                null, null);
        int column_index_data = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String absolutePathOfVideo;

        while (c.moveToNext()) {
            absolutePathOfVideo = c.getString(column_index_data);
            listVideos.add(absolutePathOfVideo);

        }
        c.close();


        uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        c = activity.getContentResolver().query(uri, projection, null, null, null);

        column_index_data = c
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (c.moveToNext()) {
            absolutePathOfVideo = c.getString(column_index_data);
            listVideos.add(absolutePathOfVideo);
        }
        c.close();
        return listVideos;
    }
    //get All Images
    public static List<String> gettAllImages(Service service) {

        // Same as the Activity overload except that the ContentResolver comes from a Service.
        List<String> listImages = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME };
        Cursor c = service.getContentResolver().query(uri, projection, null,
                null, null);
        int column_index_data = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String absolutePathOfImage;

        while (c.moveToNext()) {
            absolutePathOfImage = c.getString(column_index_data);
            listImages.add(absolutePathOfImage);

        }
        c.close();


        uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        c = service.getContentResolver().query(uri, projection, null, null, null);

        column_index_data = c
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (c.moveToNext()) {
            absolutePathOfImage = c.getString(column_index_data);
            listImages.add(absolutePathOfImage);
        }
        c.close();
        return listImages;
    }
    //get All videos
    public static Set<String> gettAllVideos(Service service) {

        // Unlike the other three readers, this one collects into a HashSet, so a path from both
        // volumes is kept once and the result has no defined order.
        Set<String> listVideos = new HashSet<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME };
        Cursor c = service.getContentResolver().query(uri, projection, null,
                null, null);
        int column_index_data = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String absolutePathOfVideo;

        while (c.moveToNext()) {
            absolutePathOfVideo = c.getString(column_index_data);
            listVideos.add(absolutePathOfVideo);

        }
        c.close();


        uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        c = service.getContentResolver().query(uri, projection, null, null, null);

        column_index_data = c
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (c.moveToNext()) {
            absolutePathOfVideo = c.getString(column_index_data);
            listVideos.add(absolutePathOfVideo);
        }
        c.close();
        return listVideos;
    }
    //get file size
    public static String getReadableFileSize(String path){
        String size;
        if(path != null && !path.isEmpty()) {
            // A path naming no existing file has length 0, which gives a zero size rather than the
            // error text.
            File file = new File(path);
            long fileSizeInBytes = file.length();
            // The pattern keeps at most two fraction digits and drops trailing zeros.
            DecimalFormat dec = new DecimalFormat("###.##");
            // Sizes of 1024 bytes or less stay in KB as a fraction, e.g. 512 bytes gives 0.5
            // before formatting.
            float fileSize = fileSizeInBytes / 1024f;
            String suffix = " KB";
            //Convert file size to KB, MB and GB depending of file size
            if (fileSizeInBytes > 1024) {

                // Each step divides by 1024 and moves up one unit only while the value stays above
                // 1024: 1536 bytes gives 1.5 KB, and 3,145,728 bytes gives 3072 KB and then 3 MB.
                fileSize = fileSizeInBytes / 1024f;
                if (fileSize > 1024) {
                    fileSize = fileSize / 1024;
                    suffix = " MB";
                    if (fileSize > 1024) {
                        suffix = " GB";
                        fileSize = fileSize / 1024;
                    }

                }
            }
            size = dec.format(fileSize) + suffix;
        }else {
            size = "error to get file size";
        }
        return size;
    }
    //get file name
    public static String getFileName(String path) {
        String fileName;
        if(path != null && !path.isEmpty()) {
            File file = new File(path);
            fileName = file.getName();
        }else {
            fileName = "error get file Name";
        }
        return fileName;
    }
    //get date
    public static String getDate(String path) {
        String fileDate;
        if(path != null && !path.isEmpty()) {
            File file = new File(path);
            // lastModified is 0 for a missing file, so such a path gives the epoch's date, day
            // first, rather than the error text.
            Date lastModDate = new Date(file.lastModified());
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            fileDate = formatter.format(lastModDate);
        }else {
            fileDate = "error get date of file";
        }
        return fileDate;

    }
    //get duration
    public static String getDuration(String path, Context context){
        // Any failure, such as a bad path or missing or non-numeric duration metadata, is
        // swallowed and leaves the result at 00:00. The retriever is released in finally either
        // way.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = "00:00";
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            duration = ""  +  getFromatHHTimeMMSS((int) timeInMillisec);

        } catch (Exception e) {

        } finally {
            try {
                retriever.release();
            } catch (Exception e) {

            }
        }

        return duration;
    }
    /**
     * Builds MM:SS, or HH:MM:SS when the hour count, taken modulo 24, is above 0, with each part
     * padded to two digits. For example, 65,000 ms gives 01:05 and 3,725,000 ms gives 01:02:05.
     * Negative input returns 00:00.
     */
    private static String getFromatHHTimeMMSS(int milTime) {
        String format = "00:00";
        if(milTime >= 0) {
            int seconds = (milTime / 1000) % 60;
            int minutes = ((milTime / (1000 * 60)) % 60);
            int hours = ((milTime / (1000 * 60 * 60)) % 24);
            String sHours;
            String sMinutes;
            String sSeconds;
            if (hours < 10) {
                sHours = "0" + hours;
            } else {
                sHours = "" + hours;
            }

            if (minutes < 10) {
                sMinutes = "0" + minutes;
            } else {
                sMinutes = "" + minutes;
            }
            if (seconds < 10) {
                sSeconds = "0" + seconds;
            } else {
                sSeconds = "" + seconds;
            }

            if (hours > 0) {
                format = sHours + ":" + sMinutes + ":" + sSeconds;
            } else {
                format = sMinutes + ":" + sSeconds;
            }
        }
        return format;
    }

    /**
     * Items get only a name and a path and are ordered by name ignoring case. Collections.sort is
     * stable, so equal names keep their input order.
     */
    public static List<Item> sortItemsName(List<String> files) {
        List<Item> itemList = new ArrayList<Item>();
        for(String path: files) {
            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            itemList.add(item);
        }

        Collections.sort(itemList, new Comparator<Item>() {
            @Override
            public int compare(Item item, Item item2) {
                return (item.getFileName()).compareToIgnoreCase(item2.getFileName());
            }
        });

        return itemList;
    }
    /**
     * Returns the second-to-last path segment, the folder holding the file:
     * /storage/emulated/0/DCIM/Camera/a.jpg ends in the segments Camera and a.jpg, so Camera is
     * returned.
     */
    public static String getFileDirectory(final String path) {
        String directory;
        if(path != null && !path.isEmpty()) {
            String[] pathArr = path.split("/");
            directory = pathArr[pathArr.length - 2];
        }else {
            directory = "error get file directory";
        }
        return directory;
    }
    /**
     * Like sortItemsName, but it also sets the parent folder name and orders by that name,
     * ignoring case.
     */
    public static List<Item> sortItemsDirectory(List<String> files) {
        List<Item> itemList = new ArrayList<Item>();
        for(String path: files) {
            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDirectory(getFileDirectory(path));
            itemList.add(item);
        }

        Collections.sort(itemList, new Comparator<Item>() {
            @Override
            public int compare(Item item, Item item2) {
                return (item.getFileDirectory()).compareToIgnoreCase(item2.getFileDirectory());
            }
        });

        return itemList;
    }
    /**
     * Fills the date text and the modification Date; a null or empty path leaves the Date null.
     */
    public static List<Item> sortItemsDate(List<String> files) {
        List<Item> itemList = new ArrayList<Item>();
        for(String path: files) {
            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            item.setDateStorage(getDateStorage(path));
            itemList.add(item);
        }

        // The day-first date text does not sort by date, so the Date itself is compared.
        Collections.sort(itemList, new Comparator<Item>() {
            @Override
            public int compare(Item item, Item item2) {
                return (item.getDateStorage()).compareTo(item2.getDateStorage());
            }
        });

        return itemList;
    }
    /**
     * Returns c spaces; a count of zero or less gives an empty string.
     */
    public static String pad(int c) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < c; i++)
            b.append(' ');
        return b.toString();
    }

    /**
     * Upper-cases only the first character, using the locale held in the field, and leaves the
     * rest unchanged; null or empty input gives an empty string.
     */
    public static String capitalize(String string) {
        return (string == null || string.length() <= 0) ? "" : string
                .substring(0, 1).toUpperCase(locale) + string.substring(1);
    }

    /**
     * Relies on sortDateStorage returning items ordered by level, so items in the same age bucket
     * are adjacent. A group closes each time the level string changes, compared ignoring case.
     */
    public static List<FileObject> getListSortFolderAfterSortDateStorage(List<String> files){
        List<Item> items = sortDateStorage(files);
        List<FileObject> folders = new ArrayList<>();
        // Starting at "0" makes the first item open a group unless its level string is itself "0".
        String alphaTemp = "0";

        FileObject folder = null;
        for (Item item :items){
            Log.d("getFileDirectoryFileOb", item.getFileDirectory());
            if (!item.getLevelDate().equalsIgnoreCase(alphaTemp)){

                if (folder != null){
                    folders.add(folder);
                }

                folder = new FileObject();
                alphaTemp = item.getLevelDate();
                Log.d("getFictoryFileOb", "" + alphaTemp);
                folder.setAlpha(item.getFileDirectory());
            }
            if (folder != null){
                Log.d("geFileDirectorysetAl", item.getFileDirectory());
                folder.getItems().add(item);
            }
        }

        // add the last date group
        folders.add(folder);
        // With empty input no group was opened, so the add above stores a single null. The null
        // checks below skip it, and an empty list is returned.
        if (!folders.isEmpty() && folders.size() != 0){
            for (FileObject fileOb:folders){
                if (fileOb != null && fileOb.getItems() != null && fileOb.getItems().size() > 0){
                    // Within each bucket, items are reordered by directory, ignoring case, so
                    // equal directories become adjacent. The sort is stable, so items of one
                    // directory keep their earlier order.
                    Collections.sort(fileOb.getItems(), new Comparator<Item>() {
                        @Override
                        public int compare(Item item, Item item2) {
                            return (item.getFileDirectory()).compareToIgnoreCase(item2.getFileDirectory());
                        }
                    });
                }
            }

            // Each bucket is cut into runs of one directory, and these runs replace the buckets.
            // Example: Camera, Download, Camera sorts to Camera, Camera, Download and gives two
            // groups. The same directory in another bucket gives a separate group, so a directory
            // can appear once per bucket.
            List<FileObject> directoryFolders = new ArrayList<>();
            for (FileObject fileOb:folders){
                if (fileOb != null && fileOb.getItems() != null && fileOb.getItems().size() > 0){

                    String directoryTemp = "0";
                    FileObject directoryFolder = null;
                    for (Item item:fileOb.getItems()){
                        if (!item.getFileDirectory().equalsIgnoreCase(directoryTemp)){
                            if (directoryFolder != null){
                                directoryFolders.add(directoryFolder);
                            }
                            directoryFolder = new FileObject();
                            directoryTemp = item.getFileDirectory();
                            directoryFolder.setAlpha(item.getFileDirectory());
                            Log.d("DiretorySort", item.getFileDirectory());
                        }
                        if (directoryFolder != null){
                            directoryFolder.getItems().add(item);
                        }
                    }
                    // Closes this bucket's last run; it is non-null because the bucket has at
                    // least one item.
                    directoryFolders.add(directoryFolder);

                }
            }

            // The result holds only the directory groups, in bucket order, each labelled with its
            // directory name.
            folders = directoryFolders;
        }
        return folders;
    }

    /**
     * Returns the last-modified time, or null for a null or empty path; a missing file gives the
     * epoch because lastModified returns 0.
     */
    public static Date getDateStorage(String path) {
        Date date = null;
        if(path != null && !path.isEmpty()) {
            File file = new File(path);
             date = new Date(file.lastModified());
        }
        return date;

    }

    public static List<Item> sortDateStorage(List<String> files) {
        List<Item> itemList = new ArrayList<Item>();
        // Read once before the loop so every item's age is measured from the same instant.
        Date currentDate = Calendar.getInstance().getTime();
        long second = 1000;
        long minute = 60 * second;
        long hour = 60 * minute;
        long day = 24 * hour;
        for(int i=0; i < files.size(); i++) {
            String path = files.get(i);
            String fileName = FileUtils.getFileName(path);
            Log.d("fileName", fileName);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            // A path containing the Download or Music directory name anywhere is grouped under
            // that name instead of its own folder. Download is tested first, so a path containing
            // both goes there. For example, /storage/emulated/0/Download/docs/a.pdf gets Download,
            // not docs.
            if (path.contains(Environment.DIRECTORY_DOWNLOADS)){
                item.setFileDirectory(Environment.DIRECTORY_DOWNLOADS);
            }else if (path.contains(Environment.DIRECTORY_MUSIC)){
                item.setFileDirectory(Environment.DIRECTORY_MUSIC);
            }else {
                item.setFileDirectory(getFileDirectory(path));
            }
            item.setDateStorage(getDateStorage(path));
            if(item.getDateStorage() != null) {
                // The age is split into whole days, and the remainder into whole hours and then
                // minutes, so each count stays below the next unit: 2 days 3 hours 10 minutes
                // gives 2, 3 and 10.
                long different = currentDate.getTime() - item.getDateStorage().getTime();
                long elapsedDays = different / day;
                // Integer division by 7 days, e.g. 7 days gives 1 and 20 days gives 2.
                long elapsedWeeks = elapsedDays/7;

                different = different % day;
                long elapsedHours = different / hour ;

                different = different % hour;
                long elapsedMinutes = different / minute;

                Log.d("elapsedDays", elapsedDays+"");
                Log.d("elapsedWeeks", elapsedWeeks+"");
                Log.d("elapsedHours", elapsedHours+"");
                Log.d("elapsedMinutes", elapsedMinutes+"");

                // The first matching test wins, so weeks are checked before days, days before
                // hours and hours before minutes. For example, 20 days gives 2 weeks and
                // LEVEL_DATE_17, 2 days 3 hours gives LEVEL_DATE_13, and 30 minutes gives
                // LEVEL_DATE_5. A future modification time makes every count zero or negative and
                // lands on LEVEL_DATE_0; an item with a null Date gets no level.
                if (elapsedWeeks > 3) {
                    item.setLevelDate(Constant.LEVEL_DATE_MAX);
                }else if (elapsedWeeks == 3) {
                    item.setLevelDate(Constant.LEVEL_DATE_18);
                }else if (elapsedWeeks == 2) {
                    item.setLevelDate(Constant.LEVEL_DATE_17);
                }else if (elapsedWeeks == 1) {
                    item.setLevelDate(Constant.LEVEL_DATE_16);
                }else if (elapsedDays > 3) {
                    item.setLevelDate(Constant.LEVEL_DATE_15);
                }else if (elapsedDays == 3) {
                    item.setLevelDate(Constant.LEVEL_DATE_14);
                }else if (elapsedDays == 2) {
                    item.setLevelDate(Constant.LEVEL_DATE_13);
                }else if (elapsedDays == 1) {
                    item.setLevelDate(Constant.LEVEL_DATE_12);
                }else if (elapsedHours > 5) {
                    item.setLevelDate(Constant.LEVEL_DATE_11);
                }else if (elapsedHours == 5) {
                    item.setLevelDate(Constant.LEVEL_DATE_10);
                }else if (elapsedHours == 4) {
                    item.setLevelDate(Constant.LEVEL_DATE_9);
                }else if (elapsedHours == 3) {
                    item.setLevelDate(Constant.LEVEL_DATE_8);
                }else if (elapsedHours == 2) {
                    item.setLevelDate(Constant.LEVEL_DATE_7);
                }else if (elapsedHours == 1) {
                    item.setLevelDate(Constant.LEVEL_DATE_6);
                }else if (elapsedMinutes > 5) {
                    item.setLevelDate(Constant.LEVEL_DATE_5);
                }else if (elapsedMinutes == 5) {
                    item.setLevelDate(Constant.LEVEL_DATE_4);
                }else if (elapsedMinutes == 4) {
                    item.setLevelDate(Constant.LEVEL_DATE_3);
                }else if (elapsedMinutes == 3) {
                    item.setLevelDate(Constant.LEVEL_DATE_2);
                }else if (elapsedMinutes == 2) {
                    item.setLevelDate(Constant.LEVEL_DATE_1);
                }else if (elapsedMinutes <= 1) {
                    item.setLevelDate(Constant.LEVEL_DATE_0);
                }
            }
            itemList.add(item);
        }
        // Items are ordered by the text of their level constant, ignoring case, so bucket order
        // follows how those strings compare.
        Collections.sort(itemList, new Comparator<Item>() {
            @Override
            public int compare(Item item, Item item2) {
                return (item.getLevelDate()).compareToIgnoreCase(item2.getLevelDate());
            }
        });
        return itemList;
    }



    /**
     * Builds items with the same name, path, date text, directory and Date as sortDateStorage, but
     * sets no level and keeps the input order.
     */
    public static List<Item> convertToItem(List<String> files) {
        List<Item> itemList = new ArrayList<Item>();
        Date currentDate = Calendar.getInstance().getTime();

        for(int i=0; i < files.size(); i++) {
            String path = files.get(i);
            String fileName = FileUtils.getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            if (path.contains(Environment.DIRECTORY_DOWNLOADS)){
                item.setFileDirectory(Environment.DIRECTORY_DOWNLOADS);
            }else if (path.contains(Environment.DIRECTORY_MUSIC)){
                item.setFileDirectory(Environment.DIRECTORY_MUSIC);
            }else {
                item.setFileDirectory(getFileDirectory(path));
            }
            item.setDateStorage(getDateStorage(path));
            if(item.getDateStorage() != null) {
                long different = currentDate.getTime() - item.getDateStorage().getTime();
                Log.d("different", different+"");
            }
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Returns the text after the last dot, so a.tar.gz gives gz. A name with no dot is returned
     * whole, because lastIndexOf gives -1 and the substring starts at 0.
     */
    public static String getFileExt(String fileName){
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

}
