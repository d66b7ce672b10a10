/*
 * Carries a third-party account's openid, platform and nickname inside meta; MetaBean is
 * Parcelable so it can be passed between Android components.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录账号
 */
public class AuthLogin {
    private MetaBean meta;

    public MetaBean getMeta() { return meta; }
    public void setMeta(MetaBean meta) { this.meta = meta; }

    public static class MetaBean implements Parcelable {
        private String openid;
        private String platforms;
        private String nickname;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument one, so this one is
         * written out for code that creates the bean empty and fills it by setters.
         */
        public MetaBean() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them; adding or reordering a field
         * means changing both places.
         */
        protected MetaBean(Parcel in) {
            openid = in.readString();
            platforms = in.readString();
            nickname = in.readString();
        }

        public String getOpenid() { return openid; }
        public void setOpenid(String openid) { this.openid = openid; }
        public String getPlatforms() { return platforms; }
        public void setPlatforms(String platforms) { this.platforms = platforms; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(openid);
            dest.writeString(platforms);
            dest.writeString(nickname);
        }

        /**
         * Android looks up this public static field by name to rebuild MetaBean from a Parcel; it
         * delegates to the Parcel constructor.
         */
        public static final Creator<MetaBean> CREATOR = new Creator<MetaBean>() {
            @Override
            public MetaBean createFromParcel(Parcel in) {
                return new MetaBean(in);
            }

            @Override
            public MetaBean[] newArray(int size) {
                return new MetaBean[size];
            }
        };
    }
}
