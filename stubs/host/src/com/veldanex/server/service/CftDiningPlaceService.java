package com.veldanex.server.service;

/**
 * 宿主程序替身：餐台区域服务（本插件未调用其方法）
 */
public class CftDiningPlaceService {
}
