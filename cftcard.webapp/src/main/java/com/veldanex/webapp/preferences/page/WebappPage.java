/*
 * Grid-layout field-editor preference page that shows only its description text;
 * createFieldEditors and init add nothing.
 */
package com.veldanex.webapp.preferences.page;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class WebappPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	
	public WebappPage() {
		super(FieldEditorPreferencePage.GRID);
		setDescription("扩展树节点设置网络推广");
	}

	@Override
	protected void createFieldEditors() {

	}

	@Override
	public void init(IWorkbench workbench) {

	}
}
