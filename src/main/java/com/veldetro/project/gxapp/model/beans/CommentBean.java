/*
 * Holds one comment: its id, the author's uid, nickname and avatar, the text, the creation time as
 * a string, and the replies to it.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 评论，replays 为其回复
 */
public class CommentBean {
    private long commentid;
    private int uid;
    private String nickname;
    private String avatar;
    private String content;
    private String created;
    /**
     * Replies are typed as RepalaysBean, a separate class; this bean only holds the list and never
     * fills it itself.
     */
    private List<RepalaysBean> replays;

    public long getCommentid() { return commentid; }
    public void setCommentid(long commentid) { this.commentid = commentid; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public List<RepalaysBean> getReplays() { return replays; }
    public void setReplays(List<RepalaysBean> replays) { this.replays = replays; }
}
