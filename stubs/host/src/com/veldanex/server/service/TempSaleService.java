package com.veldanex.server.service;

import com.veldanex.server.message.CftInnerMessage;
import com.veldanex.server.po.TransLine;

import java.util.UUID;

/**
 * 宿主程序替身：收银交易服务，每条交易消息保存为一条交易流水
 */
public class TempSaleService {

	public void execute(CftInnerMessage innerMessage) {
		HostData.transLines.add(new TransLine(UUID.randomUUID().toString(), innerMessage.getMessage().getVerifyCode(),
				innerMessage.getMessage().getTranAmt()));
	}
}
