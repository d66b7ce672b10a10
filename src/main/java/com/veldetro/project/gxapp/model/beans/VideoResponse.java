/*
 * Upload result read as a numeric state and a message; callers compare state with 200.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 视频上传的完整返回体，state 200 为成功
 */
public class VideoResponse {
    private int state;
    private String message;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
