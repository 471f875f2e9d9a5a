/*
 * A resizable dialog that asks for a commodity category and a creation-date range, then hands the
 * two dates to CommoditySynchService.commDataSynch when the sync button is pressed.
 * createDialogArea builds the widgets and stores the combo and both date pickers in fields, so it
 * must run before okPressed reads them. The dialog closes whether the call succeeds or throws. On
 * an exception, an information box shows its message first. The dialog opens at a fixed size,
 * centred over the active workbench window.
 */
package com.veldanex.webapp.dialog;

import com.veldanex.server.common.ComboItemList;
import com.veldanex.server.common.DatePickerCombo;
import com.veldanex.webapp.service.CommoditySynchService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.CMDialog;
import org.eclipse.swt.widgets.ComboItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CommDataSynchDialog extends CMDialog {

    private CMCombo commTypeSynchCombo;

    private DatePickerCombo startTimeTxt;
    private DatePickerCombo endTimeTxt;
    private Text verficationCodeTxt;

    
	public CommDataSynchDialog(Shell parentShell) {
        super(parentShell);
        // Adding SWT.RESIZE to the inherited style keeps the base dialog flags and only makes the
        // shell resizable.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);

        container.getShell().setText("商品数据同步");
        GridLayout gridLayout = new GridLayout(1, false);
        container.setLayout(gridLayout);

        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        Group commDataSynchGroup = new Group(container, SWT.NONE);
        commDataSynchGroup.setText("商品数据同步");
        // The four columns hold one row of label, start picker, dash label and end picker. The
        // category combo spans the three columns after its own label.
        commDataSynchGroup.setLayout(new GridLayout(4, false));
        commDataSynchGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label commTypeLabel = new Label(commDataSynchGroup, SWT.NONE);
        commTypeLabel.setText("商品分类");

        ComboItem[] commTypeSynchItems = ComboItemList.getCommidtyTypeCode4DataSynch();
        commTypeSynchCombo = new CMCombo(commDataSynchGroup, SWT.READ_ONLY, commTypeSynchItems, false);
        // With no item list the combo is still built, but it is disabled so no category can be
        // picked.
        if (commTypeSynchItems == null) {
            commTypeSynchCombo.setEnabled(false);
        }
        GridData span3GridData = new GridData(GridData.FILL_HORIZONTAL);
        span3GridData.horizontalSpan = 3;
        commTypeSynchCombo.setLayoutData(span3GridData);
        
        Label startTimeLabel = new Label(commDataSynchGroup, SWT.NONE);
        startTimeLabel.setText("商品创建时间");

        startTimeTxt = new DatePickerCombo(commDataSynchGroup, SWT.BORDER | SWT.READ_ONLY);
        // Both pickers start on today's date in yyyy-MM-dd form, so an untouched dialog asks for a
        // one-day range such as 2020-01-05 to 2020-01-05.
        startTimeTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        startTimeTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        Label label = new Label(commDataSynchGroup, SWT.NONE);
        label.setText(" - ");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        endTimeTxt = new DatePickerCombo(commDataSynchGroup, SWT.BORDER | SWT.READ_ONLY);
        endTimeTxt.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        endTimeTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        return container;
    }

    @Override
    protected void okPressed() {
        // The dates reach the service exactly as the pickers show them; nothing here parses them
        // or checks that start comes before end.
        String startTime = startTimeTxt.getText();
        String endTime = endTimeTxt.getText();
        
        if (commTypeSynchCombo.getComboItem() != null) {
            commTypeSynchCombo.getComboItem().getValue();
		}
        try {
        	CommoditySynchService.getInstance().commDataSynch(startTime, endTime);
        } catch (Exception e) {
			e.printStackTrace();
			// A null or empty exception message is replaced by a fixed fallback text, so the box
			// never appears blank.
			MsgDialog.openInformation(getShell(), "商品数据同步", StringUtils.isEmpty(e.getMessage())? "数据同步异常": e.getMessage());
        }
        // This runs after both the success and the failure path, so the dialog always closes once
        // the sync has been tried.
        super.okPressed();
    }
    
    
    private boolean dataCheck(){
    	
    	//判断数据同步安全识别码是否已输入
    	String verficationCode = verficationCodeTxt.getText();
    	if (StringUtils.isEmpty(verficationCode)) {
			MsgDialog.openInformation(null, "商品数据同步", "请输入'数据同步安全识别码'");
			return false;
		}
        
        return true;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The OK id routes a click on this button to okPressed, and true makes it the default
        // button for Enter.
        createButton(parent, IDialogConstants.OK_ID, "同步", true);
        createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
    }


    @Override
    protected Point getInitialSize() {
        return new Point(400, 250);
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
    	Shell shell=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		// Centres on the workbench window using getInitialSize rather than the passed size. For
		// example, a window at x=100 that is 1200 wide gives 100 + (1200 - 400) / 2 = 500.
		int    x=shell.getLocation().x+(shell.getBounds().width-getInitialSize().x)/2;
		int    y=shell.getLocation().y+(shell.getBounds().height-getInitialSize().y)/2;
		return new Point(x, y);
    }

    @Override
    public boolean close() {
        return super.close();
    }
    
    
    
}
