package com.icbc.invest.model;

import java.util.List;

/**
 * 静态数据更新监听接口
 */
public interface StaticDataChangeListener {
	/**
	 * 当静态数据变化时调用
	 */
	public void notifyStaticDataChange( List<Integer> changedFileNames );
}
