package com.dramerio.model.posoverlay.adapter;

/**
 * 门店摄像机列表的适配器位置（门店页只声明了它，实际列表用 PosOverlayStoreDeviceAdapter）
 */
public class PosOverlayStoreCameraAdapter {
}
