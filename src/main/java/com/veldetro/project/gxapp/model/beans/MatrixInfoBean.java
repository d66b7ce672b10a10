/*
 * Describes a media account: id, nickname, avatar, background image, description, homepage URL and
 * whether the current user follows it. The same type appears nested as spider and spider_user in
 * content beans.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 自媒体号（社区用户）：主页信息，也是内容的 spider/spider_user
 */
public class MatrixInfoBean {
    /**
     * userId is text while content ids elsewhere are ints; it is the value placed in
     * api/content/list-spider/{userId}.
     */
    private String userId;
    private String userNickName;
    private String userImage;
    private String backgroundImageUrl;
    private String description;
    private String personHomePageUrl;
    /**
     * Stays false when absent and can be changed locally with setHasAttention.
     */
    private boolean hasAttention;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    public void setBackgroundImageUrl(String backgroundImageUrl) { this.backgroundImageUrl = backgroundImageUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPersonHomePageUrl() { return personHomePageUrl; }
    public void setPersonHomePageUrl(String personHomePageUrl) { this.personHomePageUrl = personHomePageUrl; }
    public boolean isHasAttention() { return hasAttention; }
    public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }
}
