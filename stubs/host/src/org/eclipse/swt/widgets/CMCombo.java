package org.eclipse.swt.widgets;

/**
 * 宿主程序替身：带值的下拉框，items 可为 null；withEmpty 为 true 时首项为空选项。
 * 创建后选中第一项。
 */
public class CMCombo extends Combo {

	private final boolean withEmpty;
	private ComboItem[] items;

	public CMCombo(Composite parent, int style, ComboItem[] items, boolean withEmpty) {
		super(parent, style);
		this.withEmpty = withEmpty;
		changeItems(items);
	}

	/**
	 * 当前选中项，未选中时返回 null
	 */
	public ComboItem getComboItem() {
		int index = getSelectionIndex();
		return index < 0 ? null : items[index];
	}

	public void changeItems(ComboItem[] newItems) {
		int count = (newItems == null ? 0 : newItems.length) + (withEmpty ? 1 : 0);
		items = new ComboItem[count];
		if (withEmpty) {
			items[0] = new ComboItem("", "");
		}
		if (newItems != null) {
			System.arraycopy(newItems, 0, items, withEmpty ? 1 : 0, newItems.length);
		}
		removeAll();
		for (ComboItem item : items) {
			add(item.getLabel());
		}
		if (count > 0) {
			select(0);
		}
	}

	/**
	 * 按值选中
	 */
	public void setValue(String value) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getValue().equals(value)) {
				select(i);
				return;
			}
		}
	}
}
