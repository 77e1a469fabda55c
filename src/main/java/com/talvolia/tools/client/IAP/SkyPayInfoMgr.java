package com.talvolia.tools.client.IAP;

import java.util.HashMap;

/**
 * The pay info of every registered product, by product id.
 */
public class SkyPayInfoMgr {
	private static SkyPayInfoMgr s_instance = new SkyPayInfoMgr();
	private HashMap<String, SkPayInfo> _infos = new HashMap<String, SkPayInfo>();

	public static SkyPayInfoMgr getInstance() {
		return s_instance;
	}

	public void register(SkPayInfo info) {
		_infos.put(info._productId, info);
	}

	/**
	 * Null for a product id never registered.
	 */
	public SkPayInfo getInfo(String sProductId) {
		return _infos.get(sProductId);
	}
}
