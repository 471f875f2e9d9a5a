/*
 * A resizable dialog that lists commodities in a paged table with a checkbox on each row, filtered
 * by a name text and a category combo. query turns the filter widgets into a map kept in obj.
 * Every page load passes that map, together with the shared PageObject, to
 * productService.findPagerResult. The table input, the record/page label and the page number box
 * are then refreshed from the PageObject. Pressing the publish button sends the checked rows to
 * CommoditySynchService.publishCommodity and closes the dialog. The pager widgets must exist
 * before the first initData call, because initData writes into them.
 */
package com.veldanex.webapp.dialog;

import com.veldanex.server.common.MouseAdapterForTable;
import com.veldanex.server.common.PageObject;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.util.ThemeUtil;
import com.veldanex.webapp.provider.CommDataTableLabelProvider;
import com.veldanex.webapp.provider.ContentProvider;
import com.veldanex.webapp.service.CommoditySynchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.CMDialog;
import org.eclipse.swt.widgets.CMTableColumn;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MoreCMCombo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PublishCommodityDialog extends CMDialog{

    private TableViewer tableViewer;
    private Table table;
    private Text nameText;
    private CMCombo buyByRewardCombo;// 积分购买
    private CMCombo byCardDiscountCombo;//卡打折

    private MoreCMCombo moreCombo;
    private Button queryBtn;
    /**
     * Shared paging state: the current page index goes in before each load, and the result rows,
     * total size and page count are read back afterwards.
     */
    private PageObject po;
    /**
     * Holds the filter map from the last query call. The page buttons and Enter key reuse it, so a
     * filter typed after the last query press has no effect until query is pressed again.
     */
    private Object obj;
    private Text pageText;
    private Label pageLabel;
    /**
     * The first %s receives the total record count and the second receives the page count.
     */
    private String labelFormat = "共%s条记录    %s页      ";
    
    private ServiceFactory serviceFactory;

    private CftProductService productService;

	public PublishCommodityDialog(Shell parent) {
        super(parent);
        setShellStyle(getShellStyle() | SWT.RESIZE);     
        // A new PageObject starts empty. The table stays empty until createDialogArea calls
        // initData.
        po = new PageObject();  
        
        serviceFactory = ServiceFactory.getInstance();
        // The product service is taken from the factory once, and every page load reuses it.
        productService = serviceFactory.getCftProductService();
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);

        container.getShell().setText("发布商品数据");

        //查询面板
        Group queryGroup = new Group(container, SWT.NONE);
        queryGroup.setText("查询");
        // Ten columns are declared. The name text fills one cell, and the category combo spans
        // four cells through span4Gd.
        queryGroup.setLayout(new GridLayout(10, false));
        queryGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label nameLabel = new Label(queryGroup, SWT.NONE);
        nameLabel.setText("商品名称");
        nameText = new Text(queryGroup, SWT.BORDER);
        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridData span4Gd = new GridData(GridData.FILL_HORIZONTAL);
        span4Gd.horizontalSpan = 4;
        

		Label commondityTypeLabel = new Label(queryGroup, SWT.NONE);
        commondityTypeLabel.setText("商品分类");
        moreCombo= new MoreCMCombo(queryGroup,SWT.NONE);
        moreCombo.setLayoutData(span4Gd);

        queryBtn = new Button(queryGroup, SWT.NONE);
        queryBtn.setText("查询");
		ThemeUtil.renderButton(queryBtn,"查询");
		queryBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Running a search rebuilds the filter from the current widgets and reloads from
				// page 1.
				initData();
			}
		});

        //商品显示列表
        Group publishCommGroup = new Group(container, SWT.NONE);
        publishCommGroup.setText("请选择要发布的商品");
        publishCommGroup.setLayout(new GridLayout(1, false));
        publishCommGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
        // SWT.CHECK puts a checkbox on each row, and those check states are what okPressed
        // publishes. MULTI and FULL_SELECTION let several whole rows be highlighted.
        tableViewer = new TableViewer(publishCommGroup, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
        table = tableViewer.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));

        CMTableColumn allCheckColumn = new CMTableColumn(table, SWT.NONE, SWT.CENTER, false, 50, "选择");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, false, 0, "ID");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "商品名称");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "商品分类");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "商品数量");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "销售价格");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "积分购买");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "积分");
        new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "卡打折");

        // One checkbox viewer wrapped around the existing table serves every header click.
        final CheckboxTableViewer ctv =new  CheckboxTableViewer(tableViewer
				.getTable());
        allCheckColumn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// If not every row is checked, all rows get checked. If every row is already
				// checked, all get cleared.
				if (ctv != null
						&& ctv.getCheckedElements().length != table
								.getItemCount()) {
					ctv.setAllChecked(true);
				} else if (ctv != null
						&& ctv.getCheckedElements().length == table
								.getItemCount()) {
					ctv.setAllChecked(false);
				}
			}
		});

        // Both providers are set before initData calls setInput, so the first rows already render
        // through them.
        tableViewer.setLabelProvider(new CommDataTableLabelProvider());
        tableViewer.setContentProvider(new ContentProvider());
        
        // The pager is built before initData runs, because initData writes into pageLabel and
        // pageText.
        createPagerComponent(publishCommGroup);
        buildTableListener();
        initData();
        
        return container;
    }
    
    private void query(){
    	
        Map<String,String> queryMap = new HashMap<String, String>();
        // commNum and staus are always sent with these fixed values. The name and category entries
        // below are added only when they are non-empty, so blank fields apply no filter.
        queryMap.put("commNum", "0");
        queryMap.put("staus",  "1");
        String name = nameText.getText();
        if (StringUtils.isNotEmpty(name)) {
        	queryMap.put("name", name);
		}
        
        String productType = moreCombo.getValue();
        // An empty combo value leaves out commondityType, so every category is listed.
        if(StringUtils.isNotEmpty(productType)){
        	queryMap.put("commondityType",productType);
        }
        obj = queryMap;
    }
    
    private void buildTableListener() {
    	table.addMouseListener(new MouseAdapterForTable(tableViewer));
	}

    public void initData(){
    	
    	query();
    	// A query always shows the first page.
    	int pageIndex=1;
        po.setPageIndex(pageIndex);
        // The return value is not used. The table and label read their data back from po after
        // this call.
        productService.findPagerResult(po,obj);
        tableViewer.setInput(po.getResult());
        pageLabel.setText(String.format(labelFormat, po.getTotalSize(),po.getPageCount()));
        // The box is reset to the page number that was loaded, so later prev/next clicks step from
        // it.
        pageText.setText(pageIndex+"");
    }

    protected void createPagerComponent(Composite parent) {
		GridLayout gridLayout =new  GridLayout();// 应用GridLayout
		gridLayout.numColumns = 4;
		Composite top =new  Composite(parent, SWT.NONE);// 第2层面板
		top.setLayout(gridLayout);

		GridData data =new  GridData();
		data.horizontalAlignment = GridData.END;// 单元格排列位置
		top.setLayoutData(data);
		pageLabel = new Label(top, SWT.NONE);
		// Before any load, the label shows zero records and zero pages.
		pageLabel.setText(String.format(labelFormat, "0", "0"));
		Button prevBtn = new Button(top,SWT.ARROW | SWT.LEFT);
		pageText = new Text(top, SWT.BORDER);
		pageText.setSize(30, 20);
		pageText.setText("1");
		Button nextBtn = new Button(top, SWT.ARROW | SWT.RIGHT);

		prevBtn.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Previous page: "5" goes to page 4, and anything at "2" or below or not a number
				// stays at page 1.
				int pageIndex=NumberUtils.toInt(pageText.getText().trim(), 1)-1 > 0? NumberUtils.toInt(pageText.getText().trim(), 1)-1: 1;//上一页
				// The same four steps run for prev, Enter and next: set the index, load into po,
				// show the rows, and refresh the label and the box.
				po.setPageIndex(pageIndex);
				productService.findPagerResult(po,obj);
				tableViewer.setInput(po.getResult());
				pageLabel.setText(String.format(labelFormat, po.getTotalSize(),po.getPageCount()));
				pageText.setText(pageIndex+"");
			}});
		
		pageText.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {
				if(e.keyCode==SWT.CR){
					// Pressing Enter loads the typed page number, kept between 1 and the page count;
					// text that is not a number gives page 1.
					int pageIndex=Math.max(1, Math.min(NumberUtils.toInt(pageText.getText().trim(), 1), po.getPageCount()));
					po.setPageIndex(pageIndex);
			        productService.findPagerResult(po,obj);
			        tableViewer.setInput(po.getResult());
			        pageLabel.setText(String.format(labelFormat, po.getTotalSize(),po.getPageCount()));
			        pageText.setText(pageIndex+"");
				}
			}
		});
		
		nextBtn.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Next page, capped at the page count. With 5 pages, "3" goes to page 4, while "4"
				// or "9" goes to page 5. Text that is not a number counts as page 1, so it goes to
				// page 2.
				int pageIndex=NumberUtils.toInt(pageText.getText().trim(), 1)+1 < po.getPageCount()? NumberUtils.toInt(pageText.getText().trim(), 1)+1: po.getPageCount();//下一页
				po.setPageIndex(pageIndex);
				productService.findPagerResult(po,obj);
				tableViewer.setInput(po.getResult());
				pageLabel.setText(String.format(labelFormat, po.getTotalSize(),po.getPageCount()));
				// The box is set to the page actually loaded, which may differ from what was
				// typed.
				pageText.setText(pageIndex+"");
			}});

	}
    
    @Override
    protected void okPressed() {
    	// The wrapper reads check states from the table items themselves, so it sees rows checked
    	// by the header toggle or by clicking.
    	CheckboxTableViewer ctv =new  CheckboxTableViewer(tableViewer.getTable());
    	Object[] selectedRows = ctv.getCheckedElements();
    	// With nothing checked, the method returns before super.okPressed, so the dialog stays
    	// open for another try.
    	if (selectedRows.length == 0) {
    		MsgDialog.openInformation(null, "发布商品提示", "请选择要发布的商品!");
    		return;
		}
    	try {
    		// The checked elements are the row objects the content provider supplied, passed on
    		// unchanged.
    		CommoditySynchService.getInstance().publishCommodity(selectedRows);
    	} catch (Exception e) {
			e.printStackTrace();
			// The exception message is appended to a fixed prefix. The dialog then closes anyway
			// at the next step.
			MsgDialog.openInformation(null, "发布商品提示", "商品发布失败: "+e.getMessage());
    	}
        // This is reached after both a successful publish and a failed one.
        super.okPressed();
    }

    private List<String[]> buildListString(List<Object> objList){
        List<String[]> result = new ArrayList<String[]>();
        String[] strArray = null;
        Commondity p = null;
        for (Object obj:objList){
            Object[] objArray = (Object[])obj;
            p = (Commondity)objArray[0];

            strArray = new String[6];
            strArray[0] = p.getId();
            strArray[1] = p.getName();
            strArray[2] = String.valueOf(p.getNum());
            strArray[3] = "";
            strArray[4] = p.getPrice().toString();
            strArray[5] = "";

            result.add(strArray);
        }
        return result;
    }
    
    
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
        // create OK and Cancel buttons by default
        createButton(parent,  IDialogConstants.OK_ID,  "发布",  true);
        createButton(parent,  IDialogConstants.CANCEL_ID,  "取消",  true);
    }
    
    @Override
	protected Point getInitialSize() {
        // The dialog opens at a fixed 600 by 550 size. It is larger than the sync dialogs so the
        // table and pager have room.
        return new  Point(600, 550);
    }
	
	protected Point getInitialLocation(Point initialSize) {
		Shell  shell=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		// Centres on the workbench window using getInitialSize rather than the passed size. For
		// example, a window at x=0 that is 1400 wide gives 0 + (1400 - 600) / 2 = 400.
		int    x=shell.getLocation().x+(shell.getBounds().width-getInitialSize().x)/2;
		int    y=shell.getLocation().y+(shell.getBounds().height-getInitialSize().y)/2;
		return new Point(x, y);
	}
}
