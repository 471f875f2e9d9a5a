/*
 * Turns each table row, an Object array whose first element is a Commondity, into the text of
 * columns 1 to 8 for a JFace table viewer; any other column index gets null and no column shows an
 * image.
 */
package com.veldanex.webapp.provider;

import com.veldanex.server.po.Commondity;

import java.math.BigDecimal;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CommDataTableLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	@Override
	public String getColumnText(Object element, int columnIndex) {
		Object[] arrayRow = (Object[])element;
		Commondity commondity = (Commondity)arrayRow[0];
		
		if(columnIndex == 1){
			return commondity.getId().toString();
		}
		if(columnIndex == 2){
			return commondity.getName();
		}
		if(columnIndex == 3){
			return commondity.getCommondityType().getName();
		}
		if(columnIndex == 4){
			return String.valueOf(commondity.getNum());
		}
		if(columnIndex == 5){
			// Rounds the price to two decimals, half up, so 12.345 shows as 12.35 and 10 as 10.00.
			return commondity.getPrice().setScale(2,BigDecimal.ROUND_HALF_UP).toString();
		}
		if(columnIndex == 6){
			// canByReward "0" shows 可以, "1" shows 不可以, and any other value, null included, shows
			// 未设置.
			if("0".equals(commondity.getCanByReward())){return "可以";}
			else if("1".equals(commondity.getCanByReward())){return "不可以";}
			else return "未设置";
		}
		if(columnIndex == 7){
			if("0".equals(commondity.getCanByReward())){return commondity.getScore()+"";}
			else return "-";
		}
		if(columnIndex == 8){
			if("0".equals(commondity.getCanCardDiscount())){return "享受";}
			else if("1".equals(commondity.getCanCardDiscount())){return "不享受";}
			else return "-";
		}
		return null;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

}
