/*
 * Callback that receives the outcome of a permission check: granted or denied.
 */
package com.galvolin.engine;

/**
 * 权限检查结果回调
 */
public interface PermissionCallback {

	void onPermissionGranted();

	void onPermissionDenied();
}
