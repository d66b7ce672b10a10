/*
 * Carries the tapped comment to whoever builds the reply; the comment is fixed at construction.
 */
package com.veldetro.project.gxapp.model.event;

import com.veldetro.project.gxapp.model.beans.CommentBean;

/**
 * 点击评论，回复该评论
 */
public class ReployEventBus {
    private CommentBean bean;

    public ReployEventBus(CommentBean bean) {
        this.bean = bean;
    }

    public CommentBean getBean() {
        return bean;
    }
}
