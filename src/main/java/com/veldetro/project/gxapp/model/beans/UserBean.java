/*
 * Logged-in user as stored by MyUtils.saveUser and read back by getUser, which parses the saved
 * JSON into this class. The top level holds the server message and the nested meta holds the
 * account data.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 登录用户：description 为服务器的提示语，meta 为用户信息
 */
public class UserBean {
    private String description;
    private MetaBean meta;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public MetaBean getMeta() { return meta; }
    public void setMeta(MetaBean meta) { this.meta = meta; }

    /**
     * Account data: userid is an int, so an absent id reads as 0, while token, nickname, avatar,
     * mobile and platforms stay strings as received.
     */
    public static class MetaBean {
        private int userid;
        private String token;
        private String nickname;
        private String avatar;
        private String mobile;
        private String platforms;

        public int getUserid() { return userid; }
        public void setUserid(int userid) { this.userid = userid; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getPlatforms() { return platforms; }
        public void setPlatforms(String platforms) { this.platforms = platforms; }
    }
}
