/*
 * Carries one file entry (display name, local path, remote URL, type code and a selection flag)
 * and flattens it into a Parcel so that entries, or a list of them, can travel inside an Intent.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order and with
 * the same types. A new field has to be added at the same position in both, or every field after
 * it is read back wrong.
 */
package com.quarilor.newenergy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or document of a form grid, or a row of the file picker.
 * fileType: 1 xls/xlsx, 2 pdf, 3 doc/docx, 4 image.
 * Parcelable: the file picker returns the chosen files as the extra "fileList".
 */
public class UploadPictureBean implements Parcelable {
    private String fileName;
    private String localPath;
    private String imgUrl;
    private int fileType;
    private boolean selected;

    public UploadPictureBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The boolean comes back from
     * a byte, and any non-zero byte counts as selected.
     */
    protected UploadPictureBean(Parcel in) {
        fileName = in.readString();
        localPath = in.readString();
        imgUrl = in.readString();
        fileType = in.readInt();
        selected = in.readByte() != 0;
    }

    /**
     * Used by the Parcelable machinery to rebuild single entries and arrays of them when an Intent
     * extra is read back.
     */
    public static final Creator<UploadPictureBean> CREATOR = new Creator<UploadPictureBean>() {
        @Override
        public UploadPictureBean createFromParcel(Parcel in) {
            return new UploadPictureBean(in);
        }

        @Override
        public UploadPictureBean[] newArray(int size) {
            return new UploadPictureBean[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localPath);
        dest.writeString(imgUrl);
        dest.writeInt(fileType);
        // The selected flag is written as the byte 1 or 0, which the constructor turns back into a
        // boolean with != 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
