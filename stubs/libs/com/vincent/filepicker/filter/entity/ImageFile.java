// Stand-in for the MultiType-FilePicker library (com.vincent.filepicker), which no registry here
// serves: an ImageFile here is only the path of a picked image that ImagePickActivity copied
// into the app's own storage.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image, returned by ImagePickActivity in the "ResultPickImage" extra. getPath() is
 * an absolute path to a readable file, so new File(getPath()) can be uploaded directly.
 */
public class ImageFile implements Parcelable {

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in.readString());
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };

    private final String path;

    public ImageFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
