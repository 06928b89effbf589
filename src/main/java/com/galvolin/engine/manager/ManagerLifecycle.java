/*
 * Start and stop hooks that the controller calls on its managers; init receives the loaded run
 * configuration.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.GalvolinRunConfig;

/**
 * 控制器在初始化、释放时调用的管理器生命周期
 */
public interface ManagerLifecycle {

	void init(GalvolinRunConfig runConfig);

	void release();
}
