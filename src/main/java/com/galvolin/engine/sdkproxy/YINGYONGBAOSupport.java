package com.galvolin.engine.sdkproxy;

/**
 * 功能描述：腾讯应用宝支持
 */
public class YINGYONGBAOSupport {
}
