/*
 * A local video passed between screens as a Parcelable: writeToParcel flattens path, name and
 * duration, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频：文件路径、名称、时长（毫秒）
 */
public class VideoInfo implements Parcelable {
    private String path;
    private String name;
    private long duration;

    public VideoInfo(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    /**
     * Must read in the same order writeToParcel writes (string, string, long); swapping any step
     * would misread the parcel.
     */
    protected VideoInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        duration = in.readLong();
    }

    public String getPath() { return path; }
    public String getName() { return name; }
    public long getDuration() { return duration; }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(duration);
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public
     * static final and named CREATOR.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
