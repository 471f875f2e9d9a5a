/*
 * Lets the user search commodities, check one of them in a paged checkbox table, fill in promotion
 * details and publish them as a promotion request. The constructor loads the promotion category
 * tree, and createDialogArea builds the query area, the table with its pager and the detail form.
 * query() stores a filter map in obj, and initData and the pager handlers pass that map, together
 * with the shared PageObject po, to findPagerResult. Clicking a row checks only that row and
 * prefills the form. okPressed validates the form, builds the request with the item's images,
 * sends it, and then closes the dialog whether or not the send succeeded.
 */
package com.veldanex.webapp.dialog;

import com.veldanex.server.common.DatePickerCombo;
import com.veldanex.server.common.FileUtil;
import com.veldanex.server.common.PageObject;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.CommondityImage;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.server.util.DateUtil;
import com.veldanex.server.util.ThemeUtil;
import com.veldanex.webapp.provider.ContentProvider;
import com.veldanex.webapp.provider.PublishO2OShoppingTableLabelProvider;
import com.veldanex.webapp.service.CommoditySynchService;
import com.veldanex.webapp.vo.CommodityVO;
import com.veldanex.webapp.vo.CtgyLv1VO;
import com.veldanex.webapp.vo.ImageVO;
import com.veldanex.webapp.vo.req.PromotionReq;
import com.veldanex.webapp.vo.rsp.CtgyInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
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
import org.eclipse.swt.widgets.ComboItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MoreCMCombo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PublishPromotionsDialog extends CMDialog {

	private TableViewer tableViewer;
	private Table table;
	private Text nameText;
	private MoreCMCombo moreCombo;
	private Button queryBtn;
	/**
	 * Shared paging state: each caller sets the page index, calls findPagerResult, then reads the
	 * result rows, total size and page count back from it.
	 */
	private PageObject po;
	/**
	 * Filter map last built by query(); the pager handlers reuse it, so paging keeps the filter of
	 * the last query even if the query fields were edited afterwards.
	 */
	private Object obj;
	private Text pageText;
	private Label pageLabel;
	/**
	 * The two placeholders take the total record count and the page count, in that order.
	 */
	private String labelFormat = "共%s条记录    %s页      ";
	private Text o2oPriceText;
	private Text o2oNumberText;
	private DatePickerCombo startDateCombo;
	private DatePickerCombo endDateCombo;
	private Text verficationCodeTxt;
	private ServiceFactory serviceFactory;
	private CftProductService productService;
	private Text detailDescText;
	private Text tipsText;
	private Text promotionTitleText;
	private Text promotionNameText;
	// 促销分类
	List<CtgyLv1VO> ctgyLv1list = new ArrayList<>();
	/**
	 * ctgy1 lists level-one promotion categories; ctgy2 lists the sub categories of whatever ctgy1
	 * currently shows.
	 */
	private CMCombo ctgy1;
	private CMCombo ctgy2;

	public PublishPromotionsDialog(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		po = new PageObject();
		serviceFactory = ServiceFactory.getInstance();
		productService = serviceFactory.getCftProductService();
		// If loading categories throws, a message is shown and ctgyLv1list stays the empty list it
		// was initialised with, so getCtgy1ItemList then returns null.
		try {
			CtgyInfo ctgyInfo = CommoditySynchService.getInstance().getPromotionCategory();
			ctgyLv1list = ctgyInfo.getCtgyLv1List();
		} catch (Exception e) {
			e.printStackTrace();
			MsgDialog.openInformation(null, "发布促销提示", e.getMessage());
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.getShell().setText("发布促销信息");

		Group queryGroup = new Group(container, SWT.NONE);
		queryGroup.setText("查询");
		queryGroup.setLayout(new GridLayout(6, false));
		queryGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label nameLabel = new Label(queryGroup, SWT.NONE);
		nameLabel.setText("商品名称");
		nameText = new Text(queryGroup, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData span2Gd = new GridData(GridData.FILL_HORIZONTAL);
		span2Gd.horizontalSpan = 2;
		Label commondityTypeLabel = new Label(queryGroup, SWT.NONE);
		commondityTypeLabel.setText("商品分类");
		moreCombo = new MoreCMCombo(queryGroup, SWT.NONE);
		moreCombo.setLayoutData(span2Gd);

		queryBtn = new Button(queryGroup, SWT.NONE);
		queryBtn.setText("查询");
		ThemeUtil.renderButton(queryBtn, "查询");
		queryBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Re-running initData rebuilds the filter from the current fields and jumps back
				// to page 1.
				initData();
			}
		});

		Group publishCommGroup = new Group(container, SWT.NONE);
		publishCommGroup.setText("请选择本促销包含的商品");
		publishCommGroup.setLayout(new GridLayout(1, false));
		publishCommGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// SWT.CHECK gives every row a checkbox, and the viewer is a CheckboxTableViewer, so the
		// mouse handler's instanceof test takes the cast branch.
		table = new Table(publishCommGroup, SWT.CHECK | SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		tableViewer = new CheckboxTableViewer(table);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData tableGd = new GridData(GridData.FILL_HORIZONTAL);
		tableGd.heightHint = 150;
		table.setLayoutData(tableGd);

		new CMTableColumn(table, SWT.NONE, SWT.CENTER, false, 50, "选择");
		// Columns of width 0 are not visible; they keep their place so the label provider's column
		// indexes still line up.
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, false, 0, "ID");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "商品名称");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "商品分类");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "商品数量");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "销售价格");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, false, 0, "积分购买");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, false, 0, "积分");
		new CMTableColumn(table, SWT.NONE, SWT.CENTER, true, 80, "卡打折");

		tableViewer.setLabelProvider(new PublishO2OShoppingTableLabelProvider());
		tableViewer.setContentProvider(new ContentProvider());
		// The pager must exist before initData runs, because initData writes to pageLabel and
		// pageText.
		createPagerComponent(publishCommGroup);
		buildTableListener();
		initData();

		Group o2oInfoGroup = new Group(container, SWT.NONE);
		o2oInfoGroup.setText("设置促销详情信息");
		o2oInfoGroup.setLayout(new GridLayout(4, false));
		o2oInfoGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridData gd3Combo = new GridData(GridData.FILL_HORIZONTAL);
		gd3Combo.horizontalSpan = 3;

		GridData gd3 = new GridData(GridData.FILL_HORIZONTAL);
		gd3.horizontalSpan = 3;

		Label promotionCtgyLabel = new Label(o2oInfoGroup, SWT.NONE);
		promotionCtgyLabel.setText("促销分类");
		
		Composite ctgyComp = new Composite(o2oInfoGroup, SWT.NONE);
		ctgyComp.setLayout(new GridLayout(2, false));
		ctgyComp.setLayoutData(gd3Combo);
		
		// ctgy2 is filled from the value of ctgy1's current item, so ctgy1 has to be built first.
		ctgy1 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy1ItemList(), false);
		ctgy1.setLayoutData(new GridData());
		ctgy1.setData(getCtgy1ItemList());
		
		ctgy2 = new CMCombo(ctgyComp, SWT.READ_ONLY, getCtgy2ItemList(ctgy1.getComboItem().getValue()), false);
		ctgy2.setLayoutData(new GridData());
		// Every change of level-one category replaces the level-two items with that category's sub
		// categories.
		ctgy1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ctgy2.changeItems(getCtgy2ItemList(ctgy1.getComboItem().getValue()));
			}
		});
		
		Label promotionNameLabel = new Label(o2oInfoGroup, SWT.NONE);
		promotionNameLabel.setText("促销名称");
		promotionNameText = new Text(o2oInfoGroup, SWT.BORDER);
		promotionNameText.setLayoutData(gd3);
		
		Label promotionTitleLabel = new Label(o2oInfoGroup, SWT.NONE);
		promotionTitleLabel.setText("促销标题");
		promotionTitleText = new Text(o2oInfoGroup, SWT.BORDER);
		promotionTitleText.setLayoutData(gd3);
		
		Label o2oPriceLabel = new Label(o2oInfoGroup, SWT.NONE);
		o2oPriceLabel.setText("促销价格");
		o2oPriceText = new Text(o2oInfoGroup, SWT.BORDER);
		o2oPriceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label o2oNumberLabel = new Label(o2oInfoGroup, SWT.NONE);
		o2oNumberLabel.setText("促销数量");
		o2oNumberText = new Text(o2oInfoGroup, SWT.BORDER);
		o2oNumberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label startDateLabel = new Label(o2oInfoGroup, SWT.NONE);
		startDateLabel.setText("促销起始时间");
		startDateCombo = new DatePickerCombo(o2oInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		startDateCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Both date pickers start at today in yyyy-MM-dd, the same pattern okPressed parses, so
		// accepting the defaults gives a one-day promotion.
		startDateCombo.setText(DateUtil.getStringDateAsFormat(new Date(), "yyyy-MM-dd"));

		Label endDateLabel = new Label(o2oInfoGroup, SWT.NONE);
		endDateLabel.setText("促销截止时间");
		endDateCombo = new DatePickerCombo(o2oInfoGroup, SWT.BORDER | SWT.READ_ONLY);
		endDateCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		endDateCombo.setText(DateUtil.getStringDateAsFormat(new Date(), "yyyy-MM-dd"));

		// Shared by both multi-line fields: 50 pixels high and spanning 3 of the group's 4
		// columns, beside their labels.
		GridData gdTextArea = new GridData(GridData.FILL_HORIZONTAL);
		gdTextArea.heightHint = 50;
		gdTextArea.horizontalSpan = 3;
		
		Label detailDescLabel = new Label(o2oInfoGroup, SWT.NONE);
		detailDescLabel.setText("详情描述");
		detailDescText = new Text(o2oInfoGroup, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		detailDescText.setLayoutData(gdTextArea);
		
		Label tipsLabel = new Label(o2oInfoGroup, SWT.NONE);
		tipsLabel.setText("提示信息");
		tipsText = new Text(o2oInfoGroup, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		tipsText.setLayoutData(gdTextArea);

		return container;
	}
	
	/**
	 * Maps each level-one category to an item showing its name with its id as value, in list
	 * order; returns null when the list is null or empty.
	 */
	private ComboItem[] getCtgy1ItemList() {
		if (ctgyLv1list != null && ctgyLv1list.size() > 0) {
			ComboItem[] items = new ComboItem[ctgyLv1list.size()];
			for (int i =0;i<ctgyLv1list.size();i++) {
				items[i]=new ComboItem(ctgyLv1list.get(i).getName(), ctgyLv1list.get(i).getId());
			}
			return items;
		} else {
			return null;
		}
	}
	
	/**
	 * Searches the level-one categories for the first whose id equals the given id and maps its
	 * sub categories to name/id items; returns null when nothing matches or the list is empty.
	 */
	private ComboItem[] getCtgy2ItemList(String id) {
		if (ctgyLv1list != null && ctgyLv1list.size() > 0) {
			CtgyLv1VO lv1VO;
			for (int i = 0; i < ctgyLv1list.size(); i++) {
				lv1VO = ctgyLv1list.get(i);
				if (lv1VO.getId().equals(id)) {
					ComboItem[] items = new ComboItem[lv1VO.getSubCategories().size()];
					for (int j = 0;j<lv1VO.getSubCategories().size();j++) {
						items[j]=new ComboItem(lv1VO.getSubCategories().get(j).getName(), lv1VO.getSubCategories().get(j).getId());
					}
					return items;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * The commNum, staus and isO2O entries are always set; name and commondityType are added only
	 * when their fields are non-empty. The map goes into obj instead of being returned, so it must
	 * run before findPagerResult uses obj.
	 */
	private void query() {
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("commNum", "0");
		queryMap.put("staus", "1");
		String name = nameText.getText();
		if (StringUtils.isNotEmpty(name)) {
			queryMap.put("name", name);
		}
		String productType = moreCombo.getValue();
		if (StringUtils.isNotEmpty(productType)) {
			queryMap.put("commondityType", productType);
		}

		queryMap.put("isO2O", "1");

		obj = queryMap;
	}

	private void buildTableListener() {
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Only the left mouse button (button 1) changes the check state.
				if (e.button == 1) {
					ViewerCell vc = tableViewer.getCell(new Point(e.x, e.y));
					if (vc != null) {
						vc.getColumnIndex();
					}
					CheckboxTableViewer ctv = null;
					if (tableViewer instanceof CheckboxTableViewer) {
						ctv = (CheckboxTableViewer) tableViewer;
					} else {
						ctv = new CheckboxTableViewer(tableViewer.getTable());
					}

					// The row under the mouse; a click outside any row does nothing.
					TableItem clickedItem = tableViewer.getTable().getItem(new Point(e.x, e.y));
					// Row data is an Object[] whose first element is the Commondity, as the casts
					// below assume.
					Object item = clickedItem == null ? null : clickedItem.getData();
					
					if (item == null) {
						return;
					}
					
					// only one row stays checked at a time
					for (Object checkedItem : ctv.getCheckedElements()) {
						ctv.setChecked(checkedItem, false);
					}
					
					// After the loop has cleared every check, getChecked(item) is false, so the
					// clicked row always ends up checked; clicking a checked row unchecks it and
					// checks it again.
					ctv.setChecked(item, !ctv.getChecked(item));
					// The row's name, price and quantity overwrite whatever was typed in the form,
					// as defaults for the promotion name, price and quantity.
					promotionNameText.setText(((Commondity) ((Object[]) item)[0]).getName());
					o2oPriceText.setText(((Commondity) ((Object[]) item)[0]).getPrice().toString());
					o2oNumberText.setText(((Commondity) ((Object[]) item)[0]).getNum()+"");
					// Focus goes to the title, the first detail field that is not prefilled.
					promotionTitleText.setFocus();
				}
			}
		});
	}

	public void initData() {
		query();
		// A query always shows the first page.
		int pageIndex = 1;
		po.setPageIndex(pageIndex);
		// findPagerResult fills po, so the table input and the label are read only after it
		// returns.
		productService.findPagerResult(po, obj);
		tableViewer.setInput(po.getResult());
		pageLabel.setText(String.format(labelFormat, po.getTotalSize(), po.getPageCount()));
		pageText.setText(pageIndex + "");
	}

	/**
	 * Lays out four cells in one row at the right edge: the count label, previous arrow, page
	 * number field and next arrow.
	 */
	protected void createPagerComponent(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(gridLayout);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.END;
		top.setLayoutData(data);
		pageLabel = new Label(top, SWT.NONE);
		pageLabel.setText(String.format(labelFormat, "0", "0"));
		Button prevBtn = new Button(top, SWT.ARROW | SWT.LEFT);

		pageText = new Text(top, SWT.BORDER);
		pageText.setSize(30, 20);
		pageText.setText("1");
		Button nextBtn = new Button(top, SWT.ARROW | SWT.RIGHT);

		// The new page is the typed number minus one, never below 1; text that is not a number
		// counts as 1. For example "3" gives 2, while "1" and "abc" both give 1. There is no upper
		// bound here.
		prevBtn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// 页号减1
				int pageIndex = NumberUtils.toInt(pageText.getText().trim(), 1) - 1 > 0 ? NumberUtils.toInt(pageText.getText().trim(), 1) - 1 : 1;
				po.setPageIndex(pageIndex);
				productService.findPagerResult(po, obj);
				tableViewer.setInput(po.getResult());
				pageLabel.setText(String.format(labelFormat, po.getTotalSize(), po.getPageCount()));
				pageText.setText(pageIndex + "");
			}
		});

		pageText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Reacts on release of the Enter key only; for example typing 9 with 4 pages loads
				// page 4. With a page count of 0 the min gives 0 and the max lifts it to 1.
				if (SWT.CR == e.keyCode) {
					// Enter uses the typed number as the page index, kept between 1 and the page
					// count; text that is not a number gives page 1.
					int pageIndex = Math.max(1, Math.min(NumberUtils.toInt(pageText.getText().trim(), 1), po.getPageCount()));
					po.setPageIndex(pageIndex);
					productService.findPagerResult(po, obj);
					tableViewer.setInput(po.getResult());
					pageLabel.setText(String.format(labelFormat, po.getTotalSize(), po.getPageCount()));
					pageText.setText(pageIndex + "");
				}
			}
		});

		// The new page is the typed number plus one, capped at the page count. With 4 pages, "2"
		// gives 3 and both "3" and "4" give 4. With a page count of 0 the result is 0.
		nextBtn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				int pageIndex = NumberUtils.toInt(pageText.getText().trim(), 1) + 1 < po.getPageCount() ? NumberUtils.toInt(pageText.getText().trim(), 1) + 1
						: po.getPageCount();

				po.setPageIndex(pageIndex);
				productService.findPagerResult(po, obj);
				tableViewer.setInput(po.getResult());
				pageLabel.setText(String.format(labelFormat, po.getTotalSize(), po.getPageCount()));
				pageText.setText(pageIndex + "");
			}
		});
	}

	@Override
	protected void okPressed() {
		// A fresh viewer on the same table reads the check states stored on the table items, so it
		// sees the row checked by the mouse handler.
		CheckboxTableViewer ctv = new CheckboxTableViewer(tableViewer.getTable());
		Object[] selectedRows = ctv.getCheckedElements();
		// Exactly one checked row is required; an empty result also fails this test.
		if (selectedRows == null || selectedRows.length != 1) {
			MsgDialog.openInformation(null, "输入提示", "请选择一个要发布促销的商品");
			return;
		}
		String promotionName = promotionNameText.getText();
		if (StringUtils.isEmpty(promotionName)) {
			MsgDialog.openInformation(null, "输入提示", "请输入促销名称");
			promotionNameText.forceFocus();
			return;
		}
		String promotionTitle = promotionTitleText.getText();
		if (StringUtils.isEmpty(promotionTitle)) {
			MsgDialog.openInformation(null, "输入提示", "请输入促销标题");
			promotionTitleText.forceFocus();
			return;
		}
		String o2oPrice = o2oPriceText.getText();
		// Accepts digits with an optional fractional part: "12" and "12.5" pass, while ".5", "12."
		// and "-1" fail.
		if (StringUtils.isEmpty(o2oPrice) || !o2oPrice.matches("^\\d+(\\.\\d+)?$")) {
			MsgDialog.openInformation(null, "输入提示", "请输入促销价格,价格为浮点数");
			o2oPriceText.forceFocus();
			return;
		}
		String o2oNum = o2oNumberText.getText();
		// Accepts only positive integers without leading zeros: "1" and "20" pass, while "0" and
		// "05" fail.
		if (StringUtils.isEmpty(o2oNum) || !o2oNum.matches("^[1-9]\\d*$")) {
			MsgDialog.openInformation(null, "输入提示", "请输入数量,数量为整数");
			o2oNumberText.forceFocus();
			return;
		}
		String startDate = startDateCombo.getText();
		if (StringUtils.isEmpty(startDate)) {
			MsgDialog.openInformation(null, "输入提示", "请输入促销起始时间");
			startDateCombo.forceFocus();
			return;
		}
		String endDate = endDateCombo.getText();
		if (StringUtils.isEmpty(endDate)) {
			MsgDialog.openInformation(null, "输入提示", "请输入促销截止时间");
			endDateCombo.forceFocus();
			return;
		}
		// Rejects a start date after the end date; equal dates compare as 0 and are accepted.
		if (DateUtil.getDateFromStringDate(startDate, "yyyy-MM-dd")
				.compareTo(DateUtil.getDateFromStringDate(endDate, "yyyy-MM-dd")) == 1) {
			MsgDialog.openInformation(null, "输入提示", "促销起始时间不能晚于促销截止时间");
			startDateCombo.forceFocus();
			return;
		}
		
		PromotionReq request = new PromotionReq();
		
		// The same first element of the checked row that the mouse handler reads.
		Commondity o2oComm = (Commondity) ((Object[]) ctv.getCheckedElements()[0])[0];
		CommodityVO commVO = new CommodityVO();
		commVO.setId(o2oComm.getId());
		commVO.setO2oId(o2oComm.getO2oId());
		// The item's own price is sent here, separately from the promotion price set on the
		// request below.
		commVO.setPrice(String.valueOf(o2oComm.getPrice()));
		
		List<CommondityImage> commImageList = productService.findCommondityImagesById(o2oComm.getId());
		List<ImageVO> images = new ArrayList<>();
		for(CommondityImage commImage:commImageList) {
			// The file name is the part of the stored path after the last platform separator, and
			// the bytes are read from that path appended to the install location's path. Images
			// whose read returns null are left out of the request.
			String fileName = commImage.getPicPath().substring(commImage.getPicPath().lastIndexOf(File.separatorChar)+1);
			byte[] imageBytes = FileUtil.readImage(Platform.getInstallLocation().getURL().getPath()+commImage.getPicPath());
			if (imageBytes != null) {
				ImageVO image = new ImageVO(fileName, imageBytes);
				images.add(image);
			}
		}
		commVO.setImages(images);
		
		request.setPromotionName(promotionName);
		request.setPromotionTitle(promotionTitle);
		request.setCommodity(commVO);
		request.setPromotionPrice(new BigDecimal(o2oPrice));
		request.setQuantity(Integer.parseInt(o2oNum));
		request.setStartTime(DateUtil.getDateFromStringDate(startDate, "yyyy-MM-dd"));
		request.setEndTime(DateUtil.getDateFromStringDate(endDate, "yyyy-MM-dd"));
		request.setDetailDesc(detailDescText.getText());
		request.setTip(tipsText.getText());
		// The category ids are the values of the items the two combos currently show.
		request.setCtgy1Id(ctgy1.getComboItem().getValue());
		request.setCtgy2Id(ctgy2.getComboItem().getValue());
		
		// A failed publish only shows the error; control still falls through to super.okPressed,
		// which closes the dialog.
		try {
			CommoditySynchService.getInstance().publishPromotion(request);
			MsgDialog.openInformation(null, "发布促销提示", "促销发布成功.");
		} catch (Exception e) {
			e.printStackTrace();
			MsgDialog.openInformation(null, "发布促销提示", "促销发布失败: "+e.getMessage());
		}
		
		super.okPressed();
	}

	// 通过查询出来的结果画面显示
	private List<String[]> buildListString(List<Object> objList) {
		// For each row, the Commondity in its first slot becomes six strings: id, name, quantity,
		// an empty string, price and another empty string.
		List<String[]> result = new ArrayList<String[]>();
		String[] strArray = null;
		Commondity p = null;
		for (Object obj : objList) {
			Object[] objArray = (Object[]) obj;
			p = (Commondity) objArray[0];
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

	protected void createButtonsForButtonBar(Composite parent) {
		// Both buttons are created with the default flag set to true.
		createButton(parent, IDialogConstants.OK_ID, "确定", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", true);
	}

	@Override
	protected Point getInitialSize() {
		return super.getInitialSize();
	}

	/**
	 * Centres the dialog on the active workbench window. For example, a window at x 100 and 1200
	 * wide with a 600-wide dialog gives x = 100 + (1200 - 600) / 2 = 400. It recomputes the size
	 * with getInitialSize instead of using the parameter; that method only delegates, so both give
	 * the same size.
	 */
	protected Point getInitialLocation(Point initialSize) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		int x = shell.getLocation().x + (shell.getBounds().width - this.getInitialSize().x) / 2;
		int y = shell.getLocation().y + (shell.getBounds().height - this.getInitialSize().y) / 2;
		return new Point(x, y);
	}
}
