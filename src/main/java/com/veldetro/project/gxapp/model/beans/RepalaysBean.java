/*
 * Holds one reply under a comment: who wrote it, whom it answers and its text. The accessors are
 * named after the response fields, underscore included.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 评论的回复：nickName 回复人，reply_nickname 被回复人
 */
public class RepalaysBean {
    private String nickName;
    private String reply_nickname;
    private String content;

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getReply_nickname() { return reply_nickname; }
    public void setReply_nickname(String reply_nickname) { this.reply_nickname = reply_nickname; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
