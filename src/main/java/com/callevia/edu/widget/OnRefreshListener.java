package com.callevia.edu.widget;

/**
 * 列表刷新接口
 * 
 */
public interface OnRefreshListener {
	/**
	 * Called once when a pull is released past the threshold. The header then stays in its
	 * refreshing look until finishRefresh is called.
	 */
	public abstract void onRefresh();
}
