package com.veldetro.project.gxapp.model.event;

/**
 * 退出登录，清除登录信息
 */
public class ClearEventBus {
}
