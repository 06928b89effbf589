/*
 * Calls onUpdateOrderSuccess for code 0, and otherwise onUpdateOrderFailed with the code and its
 * common message.
 */
package com.galvolin.network;

class UpdateOrderCallback implements Response {
	final UpdateOrderRequest request;
	
	UpdateOrderCallback(UpdateOrderRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		
		if(code == 0){
			request.onUpdateOrderSuccess();
		}
		else
			request.onUpdateOrderFailed(code, NetworkUtil.getCommonErrorMessage(code));
		

	}

}
