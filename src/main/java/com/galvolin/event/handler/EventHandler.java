package com.galvolin.event.handler;

/**
 * 事件处理者标记接口：以 @Handle 标注的单参数方法接收对应事件
 */
public interface EventHandler {
}
