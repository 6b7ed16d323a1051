/*
 * Process-wide singleton that holds the factory interfaces and per-module config objects the
 * member module is handed at setup. Each setter only stores a reference and each getter returns
 * it, so a getter yields null until its setter has run and callers depend on setup order. The
 * static group checks compare a type code string against fixed values.
 */
package com.dramerio.model.membermanage.util;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class MemberManageMgrUtils {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static MemberManageMgrUtils instance;
	private IUserFactory mUserFactory;
	private IPermissionFactory mPermissionFactory;
	private IStoreFactory mIStoreFactory;
	private IShareFactory mIShareFactory;
	private IPlayerFactory mIPlayerFactory;
	private IJumpFactory mIJumpFactory;
	
	public IPlayerFactory getPlayerFactory() {
		return mIPlayerFactory;
	}

	public void setPlayerFactory(IPlayerFactory mIPlayerFactory) {
		this.mIPlayerFactory = mIPlayerFactory;
	}

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private MemberManageMgrUtils() {

	}
	
	public static MemberManageMgrUtils getInstance() {
		if (instance == null) {
			instance = new MemberManageMgrUtils();
		}
		return instance;
	}

	public void setShareFactory(IShareFactory iShareFactory) {
		mIShareFactory = iShareFactory;
	}

	public IShareFactory getShareFactory() {
		return mIShareFactory;
	}

	public void setStoreFactory(IStoreFactory iStoreFactory) {
		mIStoreFactory = iStoreFactory;
	}

	public IStoreFactory getStoreFactory() {
		return mIStoreFactory;
	}

	public IPermissionFactory getIPermissionFactory() {
		return mPermissionFactory;
	}

	public void setIPermissionFactory(IPermissionFactory permissionFactory) {
		this.mPermissionFactory = permissionFactory;
	}

	public IUserFactory getUserFactory() {
		return mUserFactory;
	}

	public void setUserFactory(IUserFactory iUserFactory) {
		this.mUserFactory = iUserFactory;
	}

	public void setJumpFactory(IJumpFactory iJumpFactory) {
		mIJumpFactory = iJumpFactory;
	}

	public IJumpFactory getJumpFactory() {
		return mIJumpFactory;
	}

	/**
	 * These fields have package access, so other classes in this package can read or replace them
	 * directly as well as through the accessors.
	 */
	CModuleOtherConfigs moduleManageOtherConfigs;
	CModuleOtherConfigs moduleShopOtherConfigs;
	CModuleOtherConfigs moduleRepeatCustomerOtherConfigs;
	CModuleOtherConfigs moduleCustomerFaceRecognitionOtherConfigs;
	/**
	 * Public, with no accessor, so callers set and read it directly.
	 */
	public CModuleOtherConfigs otherConfigs;
	public void setModuleManageOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
		this.moduleManageOtherConfigs = moduleOtherConfigs;
	}
	public CModuleOtherConfigs getModuleManageOtherConfigs() {
		return moduleManageOtherConfigs;
	}
	public void setModuleShopOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
		this.moduleShopOtherConfigs = moduleOtherConfigs;
	}
	public CModuleOtherConfigs getModuleShopOtherConfigs() {
		return moduleShopOtherConfigs;
	}
	/**
	 * The method name mentions Message, but it stores into moduleRepeatCustomerOtherConfigs, the
	 * field its getter reads.
	 */
	public void setModuleMessageRepeatCustomerOtherConfigs(CModuleOtherConfigs moduleOtherConfigs) {
		this.moduleRepeatCustomerOtherConfigs = moduleOtherConfigs;
	}
	public CModuleOtherConfigs getModuleMessageRepeatCustomerOtherConfigs() {
		return moduleRepeatCustomerOtherConfigs;
	}

	/**
	 * Calling equals on the literal makes a null grouptype return false rather than throw; true
	 * only for exactly "1".
	 */
	public static boolean isJinDianGroup(String grouptype) {
		return "1".equals(grouptype);
	}

	public static boolean isLidianGroup(String grouptype) {
		return "2".equals(grouptype);
	}

	public static boolean isShouyinGroup(String grouptype) {
		return "3".equals(grouptype);
	}
}
