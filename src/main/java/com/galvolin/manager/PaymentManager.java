/*
 * Contract for starting a payment and reporting its outcome. A caller fills a PaymentRequest and
 * passes it, with an Activity and a PaymentHandler, to requestPay. notifyActivityPayResult takes a
 * result code with an order id and a product id, the same three values a PaymentEvent carries. The
 * request is a plain bean: every field has a setter, and one value, getGameCoinAmount, is derived
 * from two others.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.utils.NotProguard;

import java.util.HashMap;

public interface PaymentManager {

	void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler);

	void notifyActivityPayResult(int resultType, String orderId, String productId);

	/**
	 * 支付请求；extraMap 由 CreateOrderRequest 通过反射读取
	 */
	public static class PaymentRequest implements NotProguard {
		private String productId;
		private String productName;
		private String productDescription;
		private String currency;
		private String serverId;
		private String serverName;
		private String gameUserId;
		private String gameUsername;
		private String gameExtra;
		private String gameUserLevel;
		/**
		 * Unit price; getGameCoinAmount multiplies it by count.
		 */
		private float amount;
		/**
		 * Defaults to 0 when never set, which makes getGameCoinAmount return 0.
		 */
		private int count;
		/**
		 * setExtraMap stores the caller's own map, so later edits to that map are seen by whoever
		 * reads this field.
		 */
		private HashMap<String, String> extraMap;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductDescription() {
			return productDescription;
		}

		public void setProductDescription(String productDescription) {
			this.productDescription = productDescription;
		}

		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public String getServerId() {
			return serverId;
		}

		public void setServerId(String serverId) {
			this.serverId = serverId;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public String getGameUserId() {
			return gameUserId;
		}

		public void setGameUserId(String gameUserId) {
			this.gameUserId = gameUserId;
		}

		public String getGameUsername() {
			return gameUsername;
		}

		public void setGameUsername(String gameUsername) {
			this.gameUsername = gameUsername;
		}

		public String getGameExtra() {
			return gameExtra;
		}

		public void setGameExtra(String gameExtra) {
			this.gameExtra = gameExtra;
		}

		public String getGameUserLevel() {
			return gameUserLevel;
		}

		public void setGameUserLevel(String gameUserLevel) {
			this.gameUserLevel = gameUserLevel;
		}

		public float getAmount() {
			return amount;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * 游戏币数量：单价乘以购买数量
		 */
		public float getGameCoinAmount() {
			// Float product of the two fields: amount 6.0 with count 10 gives 60.0.
			return amount * count;
		}

		public void setExtraMap(HashMap<String, String> extraMap) {
			this.extraMap = extraMap;
		}
	}
}
