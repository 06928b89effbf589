package com.galvolin.event.handler;

/**
 * 切换账号的处理者；切换结果以登录、登出事件送达
 */
public abstract class SwitchUserHandler implements EventHandler {
}
