/*
 * Maps the discovery page article response: returnData wraps articleList, and each ArticleListBean
 * carries display fields plus a place name and coordinates. ArticleListBean is Parcelable so a
 * subset of articles can be passed on, as MapListResponse does. The classes hold data only, with
 * no grouping or sorting of their own.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发现页文章（getArticleList）：returnData.articleList；每篇带地点 place 及其经纬度
 */
public class MapResponse {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() { return returnData; }
    public void setReturnData(ReturnDataBean returnData) { this.returnData = returnData; }

    public static class ReturnDataBean {
        private List<ArticleListBean> articleList;

        public List<ArticleListBean> getArticleList() { return articleList; }
        public void setArticleList(List<ArticleListBean> articleList) { this.articleList = articleList; }

        public static class ArticleListBean implements Parcelable {
            private int id;
            private int type;
            private String title;
            private String logo;
            private String url;
            private String summary;
            /** yyyy-MM-dd HH:mm:ss，按文本排序即按时间排序 */
            private String publishDate;
            private String place;
            /**
             * Both coordinates stay 0.0 when absent, which is a real point on the map rather than
             * a marker for a missing value.
             */
            private double longitude;
            private double latitude;

            /**
             * Declaring the Parcel constructor removes Java's implicit no-argument one, so this
             * one is written out for code that creates the bean empty and fills it through
             * setters.
             */
            public ArticleListBean() {
            }

            /**
             * Reads the ten fields in exactly the order writeToParcel writes them: two ints, six
             * strings, then two doubles. A new field must go at the same position in both methods,
             * or every later field is read wrongly.
             */
            protected ArticleListBean(Parcel in) {
                id = in.readInt();
                type = in.readInt();
                title = in.readString();
                logo = in.readString();
                url = in.readString();
                summary = in.readString();
                publishDate = in.readString();
                place = in.readString();
                longitude = in.readDouble();
                latitude = in.readDouble();
            }

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getLogo() { return logo; }
            public void setLogo(String logo) { this.logo = logo; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getSummary() { return summary; }
            public void setSummary(String summary) { this.summary = summary; }
            public String getPublishDate() { return publishDate; }
            public void setPublishDate(String publishDate) { this.publishDate = publishDate; }
            public String getPlace() { return place; }
            public void setPlace(String place) { this.place = place; }
            public double getLongitude() { return longitude; }
            public void setLongitude(double longitude) { this.longitude = longitude; }
            public double getLatitude() { return latitude; }
            public void setLatitude(double latitude) { this.latitude = latitude; }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(type);
                dest.writeString(title);
                dest.writeString(logo);
                dest.writeString(url);
                dest.writeString(summary);
                dest.writeString(publishDate);
                dest.writeString(place);
                dest.writeDouble(longitude);
                dest.writeDouble(latitude);
            }

            /**
             * Used by MapListResponse through createTypedArrayList to rebuild each article from a
             * Parcel.
             */
            public static final Creator<ArticleListBean> CREATOR = new Creator<ArticleListBean>() {
                @Override
                public ArticleListBean createFromParcel(Parcel in) {
                    return new ArticleListBean(in);
                }

                @Override
                public ArticleListBean[] newArray(int size) {
                    return new ArticleListBean[size];
                }
            };
        }
    }
}
