/*
 * Preference page that picks which operator is used for offline consumption. It shows a combo of
 * operators from ComboItemList, preselected with the stored P_OFFLINE_OPERATOR value. init
 * supplies the current operator's id as the default when nothing is stored, Restore Defaults puts
 * the current operator back into the combo, and Apply or OK saves the selected item's value to the
 * workbench plugin store.
 */
package com.veldanex.webapp.preferences.page;

import com.veldanex.server.common.ComboItemList;
import com.veldanex.server.common.Global;
import com.veldanex.webapp.preferences.PreferenceConstants;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.ComboItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * 线下消费参数设置页
 * 
 */
public class OfflineSetPage extends PreferencePage implements IWorkbenchPreferencePage {
	
	private Group offlineOperatorGroup;
	private CMCombo operatorCombo;
	private Label operatorLabel;
	
	public OfflineSetPage() {
		setPreferenceStore(WorkbenchPlugin.getDefault().getPreferenceStore());
	}
	
	/**
	 * 显示Page中的控件
	 * @see PreferencePage#createContents(Composite) 
	 */
	protected Control createContents(Composite parent) {
		IPreferenceStore store = getPreferenceStore();
		
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		offlineOperatorGroup = new Group(composite, SWT.NONE);
		// Two columns hold the label and the operator combo side by side.
		GridLayout layout = new GridLayout(2, false);
		offlineOperatorGroup.setLayout(layout);
		offlineOperatorGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		operatorLabel = new Label(offlineOperatorGroup, SWT.NONE);
		operatorLabel.setText("线下消费操作员");
		
		ComboItem[] operatorItems = ComboItemList.getOperatorItem();
		operatorCombo = new CMCombo(offlineOperatorGroup, SWT.NONE, operatorItems, false);
		// Preselects the stored operator id; before anything is saved this is the default that
		// init registers.
		operatorCombo.setValue(store.getString(PreferenceConstants.P_OFFLINE_OPERATOR));
		
		return composite;
	}

	/**
	 * 首次初始化值时的处理方法
	 * @see IWorkbenchPreferencePage#init(IWorkbench)  
	 */
	public void init(IWorkbench workbench) {
		IPreferenceStore store = getPreferenceStore();
		if (StringUtils.isEmpty(store.getString(PreferenceConstants.P_OFFLINE_OPERATOR))) {
			// Needs Global to hold a current operator when the page is initialized; a stored
			// non-empty value is left untouched.
			store.setDefault(PreferenceConstants.P_OFFLINE_OPERATOR, Global.getInstance().getCurrentOperator().getId());
		}
	}

	/**
	 * 恢复默认值时的处理方法
	 * @see PreferencePage#performDefaults() 
	 */
	protected void performDefaults() {
		IPreferenceStore store = getPreferenceStore();
		// Resets only the combo to the current operator's id; nothing reaches the store until
		// performOk runs.
		operatorCombo.setValue(Global.getInstance().getCurrentOperator().getId());
	}
	
	/**
	 * 点击apply或者确定按钮的处理方法
	 * @see PreferencePage#performOk() 
	 */
	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		// Saves the value of the selected combo item, which is the operator id read back by
		// createContents next time.
		store.setValue(PreferenceConstants.P_OFFLINE_OPERATOR, operatorCombo.getComboItem().getValue());

		return super.performOk();
	}

}
