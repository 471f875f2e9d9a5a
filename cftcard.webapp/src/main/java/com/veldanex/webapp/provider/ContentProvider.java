/*
 * Feeds a JFace viewer by turning its input List into an array; null input yields no rows, and
 * non-List input fails the cast.
 */
package com.veldanex.webapp.provider;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * 表格内容：输入的行列表（每行为 Object[]{Commondity, CommondityType}）
 */
public class ContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return inputElement == null ? new Object[0] : ((List<?>) inputElement).toArray();
	}
}
