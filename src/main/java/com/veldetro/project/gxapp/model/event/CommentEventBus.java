package com.veldetro.project.gxapp.model.event;

/**
 * 评论已发表，刷新评论
 */
public class CommentEventBus {
}
