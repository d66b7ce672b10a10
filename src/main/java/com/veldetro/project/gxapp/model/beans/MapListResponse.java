/*
 * Packs the articles of one map point into a Parcelable so the list can travel in an Intent to
 * MapListActivity.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个地图点上的文章，交给 MapListActivity
 */
public class MapListResponse implements Parcelable {
    private List<MapResponse.ReturnDataBean.ArticleListBean> listBeans;

    public MapListResponse(List<MapResponse.ReturnDataBean.ArticleListBean> listBeans) {
        this.listBeans = listBeans;
    }

    protected MapListResponse(Parcel in) {
        // createTypedArrayList rebuilds each ArticleListBean through its CREATOR, matching
        // writeTypedList, and returns a new list rather than the one given to the first
        // constructor.
        listBeans = in.createTypedArrayList(MapResponse.ReturnDataBean.ArticleListBean.CREATOR);
    }

    public List<MapResponse.ReturnDataBean.ArticleListBean> getListBeans() {
        return listBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the length first, so a null list comes back as null after the round trip.
        dest.writeTypedList(listBeans);
    }

    public static final Creator<MapListResponse> CREATOR = new Creator<MapListResponse>() {
        @Override
        public MapListResponse createFromParcel(Parcel in) {
            return new MapListResponse(in);
        }

        @Override
        public MapListResponse[] newArray(int size) {
            return new MapListResponse[size];
        }
    };
}
