/*
 * Wraps the avatar upload reply; meta.avatarURL carries the address of the uploaded image.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 上传头像（api/avatar）的返回
 */
public class HeadBean {
    private MetaBean meta;

    public MetaBean getMeta() { return meta; }
    public void setMeta(MetaBean meta) { this.meta = meta; }

    public static class MetaBean {
        private String avatarURL;

        public String getAvatarURL() { return avatarURL; }
        public void setAvatarURL(String avatarURL) { this.avatarURL = avatarURL; }
    }
}
