/*
 * Holds one file's path, name, directory and date strings, a level-date label, a time value, a
 * storage Date and a checked flag. It can travel as Serializable or as Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them: five strings, then a
 * long, then one byte for the flag. dateStorage is not written to the parcel, so an Item rebuilt
 * from a Parcel has a null dateStorage.
 */
package com.drarilia.filesharing.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class Item implements Serializable, Parcelable {

    private long timeAbout = 0;

    public long getTimeAbout() {
        return timeAbout;
    }

    public void setTimeAbout(long timeAbout) {
        this.timeAbout = timeAbout;
    }

    /**
     * Returns LEVEL_DATE_0 when unset, so callers never receive null.
     */
    public String getLevelDate() {
        return levelDate != null ? levelDate:Constant.LEVEL_DATE_0;
    }

    public void setLevelDate(String levelDate) {
        this.levelDate = levelDate;
    }

    private String levelDate;
    private Date dateStorage;


    public Date getDateStorage() {
        return dateStorage;
    }

    public void setDateStorage(Date dateStorage) {
        this.dateStorage = dateStorage;
    }


    /**
     * Unchecked by default, and parceled as one byte: 1 for true, 0 for false.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    private String filePath;
    private String fileName;
    private String fileDirectory;
    private String fileDate;

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Item() {
    }

    /**
     * The reads must match writeToParcel's order exactly, because swapping two readString calls
     * would silently swap those two fields.
     */
    protected Item(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        fileDirectory = in.readString();
        fileDate = in.readString();
        levelDate = in.readString();
        this.timeAbout = in.readLong();
        isChecked = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild single Items, and arrays of them, when reading from a
     * Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(fileDirectory);
        dest.writeString(fileDate);
        dest.writeString(levelDate);
        dest.writeLong(this.timeAbout);
        // Any nonzero byte reads back as true in the parcel constructor.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
