package com.veldetro.project.gxapp.model.event;

/**
 * 实名认证或直播执照已提交，重新查询状态
 */
public class RealNameEventBus {
}
