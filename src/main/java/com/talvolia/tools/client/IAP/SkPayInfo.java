package com.talvolia.tools.client.IAP;

/**
 * A product's pay info: its fee in fen and the pay codes of the carriers that read them.
 */
public class SkPayInfo {
	String _productId;
	private String _fee;
	private String _payCodeCM;
	private String _payCodeCU;

	public SkPayInfo(String productId, String name, String fee, String description,
			String payCodeCM, String payCodeCU, String payCodeCT, String payCode) {
		_productId = productId;
		_fee = fee;
		_payCodeCM = payCodeCM;
		_payCodeCU = payCodeCU;
	}

	public String getPayCode_CM() {
		return _payCodeCM;
	}

	public String getPayCode_CU() {
		return _payCodeCU;
	}

	public String getFee() {
		return _fee;
	}
}
