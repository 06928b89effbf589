package com.galvolin.manager;

/**
 * 未捕获异常的处理
 */
public interface ExceptionManager {
}
