/*
 * Keeps only the nickname and avatar from the member response.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 个人信息（api/member/{userId} 的 meta）
 */
public class UserInfoBean {
    private String nickname;
    private String avatar;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
