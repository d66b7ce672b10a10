/*
 * Event object carrying a single flag fixed at construction.
 */
package com.veldetro.project.gxapp.model.event;

/**
 * 登录状态改变：true 登录，false 退出
 */
public class LoginEventBus {
    private boolean login;

    public LoginEventBus(boolean login) {
        this.login = login;
    }
}
