package org.eclipse.ui.part;

/**
 * 宿主程序替身：宿主程序视图的基类，initData 重新载入视图数据
 */
public abstract class CMViewPart extends ViewPart {

	public abstract void initData();
}
