/*
 * One navigation tab: a list id, a display name and a category code that picks the kind of tab.
 * Parcelable so the tab can be passed between Android components.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页导航：id 为列表栏目 ID，category 决定标签页（20 资讯、26 直播、27 地图、28 矩阵号）
 */
public class NavigateBean implements Parcelable {
    private int id;
    private String name;
    private int category;

    public NavigateBean() {
    }

    /**
     * Reads id, name and category in the order writeToParcel writes them; the two methods must
     * change together.
     */
    protected NavigateBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        category = in.readInt();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(category);
    }

    /**
     * Rebuilds tabs from a Parcel through the protected constructor; newArray supplies typed
     * arrays of tabs.
     */
    public static final Creator<NavigateBean> CREATOR = new Creator<NavigateBean>() {
        @Override
        public NavigateBean createFromParcel(Parcel in) {
            return new NavigateBean(in);
        }

        @Override
        public NavigateBean[] newArray(int size) {
            return new NavigateBean[size];
        }
    };
}
