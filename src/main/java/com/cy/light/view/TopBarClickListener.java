package com.cy.light.view;

/** 标题栏按钮的回调接口 */
public interface TopBarClickListener {

	// 左侧按钮点击处理
	public void leftBtnClick();

	// 右侧按钮点击处理
	public void rightBtnClick();
}
