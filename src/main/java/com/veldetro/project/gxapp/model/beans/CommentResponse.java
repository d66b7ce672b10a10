/*
 * Plain holder pairing a list of comments with the overall count; it mirrors the whole body rather
 * than one field of it.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * api/comment/{id} 的完整返回体：data 为评论列表，total 为评论总数
 */
public class CommentResponse {
    private List<CommentBean> data;
    private int total;

    public List<CommentBean> getData() { return data; }
    public void setData(List<CommentBean> data) { this.data = data; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
