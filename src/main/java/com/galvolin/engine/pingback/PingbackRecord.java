/*
 * One stored report: its database row id, used for deletion, and its parameter map, used to build
 * the request.
 */
package com.galvolin.engine.pingback;

import java.util.Map;

/**
 * 一条待发送的统计记录
 */
class PingbackRecord {
	final long id;
	final Map<String, String> params;

	PingbackRecord(long id, Map<String, String> params) {
		this.id = id;
		this.params = params;
	}
}
