/*
 * A resizable dialog that asks for an order creation-date range. When the sync button is pressed,
 * it builds an OrderReq for the O2O host and passes it to OrderSynchService.orderDataSynch. The
 * merchant id and auth code come from the workbench preference store at that moment, not from the
 * dialog. An information box then shows either the number of synchronised orders or the
 * exception's message, and the dialog closes in both cases. createDialogArea must have run first,
 * because it creates the two date pickers that okPressed reads.
 */
package com.veldanex.webapp.dialog;

import com.veldanex.server.common.DatePickerCombo;
import com.veldanex.server.common.ServerResources;
import com.veldanex.server.util.DateUtil;
import com.veldanex.webapp.service.OrderSynchService;
import com.veldanex.webapp.vo.req.OrderReq;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.CMDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class OrderDataSynchDialog extends CMDialog {

    private DatePickerCombo startTimeTxt;
    private DatePickerCombo endTimeTxt;
    private Text verficationCodeTxt;
    
	public OrderDataSynchDialog(Shell parentShell) {
        super(parentShell);
        // Adding SWT.RESIZE to the inherited style keeps the base dialog flags and only makes the
        // shell resizable.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);

        container.getShell().setText("订单数据同步");
        GridLayout gridLayout = new GridLayout(1, false);
        container.setLayout(gridLayout);

        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        Group commDataSynchGroup = new Group(container, SWT.NONE);
        commDataSynchGroup.setText("订单数据同步");
        // The four columns hold one row: label, start picker, dash label and end picker.
        commDataSynchGroup.setLayout(new GridLayout(4, false));
        commDataSynchGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label startTimeLabel = new Label(commDataSynchGroup, SWT.NONE);
        startTimeLabel.setText("订单创建时间");

        startTimeTxt = new DatePickerCombo(commDataSynchGroup, SWT.BORDER | SWT.READ_ONLY);
        // Both pickers start on today's date in yyyy-MM-dd form, so an untouched dialog requests
        // today's orders only.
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
     	// Both preference values are read on every press, so a changed preference applies to the
     	// next sync without reopening the dialog.
     	String o2oMerchangId = PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId");
     	String authCode = PlatformUI.getWorkbench().getPreferenceStore().getString("o2oAuthCode");
        String startTime = startTimeTxt.getText();
        String endTime = endTimeTxt.getText();
        // Both branches below replace this value, so the information box always gets either the
        // count or an error text.
        String msg = "";
	    try {
	    	// The end moves to the next day, so the range covers the whole end day: 2020-01-05 to
	    	// 2020-01-05 becomes 2020-01-05 to 2020-01-06.
	    	endTime = DateUtil.getNextDay(endTime);
	    	// The request carries the O2O host, a fixed download path, the start date as shown,
	    	// the end date moved forward one day, and the two preference values.
	    	OrderReq request = new OrderReq();
			request.setDestHost(ServerResources.getO2OHost()); //请求域名
			request.setDestPath("/dataSynch/order/downloadOrders.rest"); //请求路径
			request.setStartTime(startTime);
			request.setEndTime(endTime);
			request.setMerchantId(o2oMerchangId);
			request.setAuthCode(authCode);
			
			
			// The returned count is placed between two fixed text parts. For example, 12 yields a
			// message with 12 as its only number.
			int synchNumber = OrderSynchService.getInstance().orderDataSynch(request);
			msg = new StringBuilder("本次共同步").append(synchNumber).append("个订单").toString();
		} catch (Exception e) {
			e.printStackTrace();
			// An exception with a null or empty message gets a fixed fallback text instead.
			msg =StringUtils.isEmpty(e.getMessage())? "数据同步异常": e.getMessage();
		}
	    // The box opens after either outcome, and only then does super.okPressed close the dialog.
	    MsgDialog.openInformation(getShell(), "订单数据同步", msg);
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
		// example, a window at y=50 that is 850 high gives 50 + (850 - 250) / 2 = 350.
		int    x=shell.getLocation().x+(shell.getBounds().width-getInitialSize().x)/2;
		int    y=shell.getLocation().y+(shell.getBounds().height-getInitialSize().y)/2;
		return new Point(x, y);
    }

    @Override
    public boolean close() {
        return super.close();
    }
    
    
    
}
