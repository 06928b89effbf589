package com.galvolin.event;

/**
 * 事件标记接口，由 EventManager 分发给已注册的 EventHandler
 */
public interface Event {
}
