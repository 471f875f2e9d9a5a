package com.veldanex.server.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主程序替身：分页查询对象，页号从1开始，每页10条
 */
public class PageObject {

	private static final int PAGE_SIZE = 10;

	private int pageIndex = 1;
	private int totalSize;
	private int pageCount;
	private List<Object[]> result = new ArrayList<Object[]>();

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 由全部查询结果计算总数、页数和当前页的行
	 */
	public void setRows(List<Object[]> rows) {
		totalSize = rows.size();
		pageCount = (totalSize + PAGE_SIZE - 1) / PAGE_SIZE;
		int from = (pageIndex - 1) * PAGE_SIZE;
		result = pageIndex < 1 || from >= totalSize ? new ArrayList<Object[]>()
				: new ArrayList<Object[]>(rows.subList(from, Math.min(from + PAGE_SIZE, totalSize)));
	}

	public List<Object[]> getResult() {
		return result;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public int getPageCount() {
		return pageCount;
	}
}
