package com.veldetro.project.gxapp.model.event;

/**
 * 字体大小已修改
 */
public class RefreshEventBus {
}
