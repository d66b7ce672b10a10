package com.veldetro.project.gxapp.model.event;

/**
 * 地图文章列表页显示时发出
 */
public class EventBus {
}
