/*
 * Keeps two process-wide lists of store entries, the chosen ones and the full set, in a singleton
 * that the holder class creates lazily and thread-safely on the first getInstance call. Setters
 * replace the contents by copying from the given list, and getters return the internal lists
 * themselves.
 */
package com.dramerio.model.passengeranalyzer.utils;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceUtil {
	
	private List<AnalyzerDeviceEntity.Stores> mChooseList;
	private List<AnalyzerDeviceEntity.Stores> mAllList;
	public static ChooseDeviceUtil getInstance() {
		return ChooseDeviceUtilHolder.mgr;
	}

	private ChooseDeviceUtil() {
		mChooseList = new ArrayList<AnalyzerDeviceEntity.Stores>();
		mAllList = new ArrayList<AnalyzerDeviceEntity.Stores>();
	}
	
	/**
	 * Clears and then copies, so later changes to the argument do not reach this list. A null
	 * argument makes addAll throw after the clear, leaving the list empty.
	 */
	public void setChooseList(List<AnalyzerDeviceEntity.Stores> list){
		mChooseList.clear();
		mChooseList.addAll(list);
	}
	
	public void setAllList(List<AnalyzerDeviceEntity.Stores> list){
		mAllList.clear();
		mAllList.addAll(list);
	}
	
	/**
	 * Returns the live list, so a change made by one caller is seen by every other caller.
	 */
	public List<AnalyzerDeviceEntity.Stores> getChooseList(){
		return mChooseList;
	}
	
	public List<AnalyzerDeviceEntity.Stores> getAllList(){
		return mAllList;
	}
	
	private static class ChooseDeviceUtilHolder {
		private static final ChooseDeviceUtil mgr = new ChooseDeviceUtil();
	}
}
