/*
 * Supplies fixed sample passenger series for drawing. Each series is a CPassenger holding 24
 * CPassengerPointer entries, numbered 1 to 24, with three further integers each. getDefauList
 * builds its two series once into a cached list stamped with today's date from DateUtils. getDatas
 * instead builds a fresh two-series list on every call under a fixed date string. A separate
 * shared list, mListDraws, is handed out for callers to fill and read, and nothing here adds to
 * it.
 */
package com.dramerio.model.passengeranalyzer.utils;

import com.dramerio.model.passengeranalyzer.db.bean.CPassenger;
import com.dramerio.model.passengeranalyzer.db.bean.CPassengerPointer;
import com.dramerio.model.passengeranalyzer.db.bean.IPassenger;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerDataUtils {
	/**
	 * Created on the first getInstance call, with no locking around the null check.
	 */
	private static AnalyzerDataUtils instance;
	/**
	 * getListDraws returns this list itself, so every caller shares and can change the same
	 * contents.
	 */
	private List<IPassenger> mListDraws = new ArrayList<IPassenger>();
	/**
	 * Cache for getDefauList; it is filled only while it is empty.
	 */
	private List<IPassenger> mListDefault = new ArrayList<IPassenger>();

	public static AnalyzerDataUtils getInstance() {
		if (instance == null) {
			instance = new AnalyzerDataUtils();
		}
		return instance;
	}
	
	private AnalyzerDataUtils() {
	}

	public List<IPassenger> getListDraws() {
		return mListDraws;
	}

	public List<IPassenger> getDefauList() {
		// The size check makes the build run once. Because the returned list is the cache itself,
		// a caller that clears it causes a rebuild on the next call, and a caller that adds to it
		// first prevents the build.
		if (mListDefault.size() == 0) {
			// Both default series take this date at build time, so a cache built on one day keeps
			// that day's date afterwards.
			String date = DateUtils.getInstance().createDateToYMD();
			
			// Series 0, named def0. Its entries 13 to 24 repeat entries 1 to 12 of series 1, and
			// its entry 6 is all zeros.
			IPassenger iPas0 = new CPassenger(0, "def0", date);
			iPas0.addPointer(new CPassengerPointer(1, 11, 11, 122));
			iPas0.addPointer(new CPassengerPointer(2, 14, 11, 126));
			iPas0.addPointer(new CPassengerPointer(3, 44, 31, 255));
			iPas0.addPointer(new CPassengerPointer(4, 77, 71, 177));
			iPas0.addPointer(new CPassengerPointer(5, 55, 41, 333));
			iPas0.addPointer(new CPassengerPointer(6, 0, 0, 0));
			iPas0.addPointer(new CPassengerPointer(7, 40, 30, 322));
			iPas0.addPointer(new CPassengerPointer(8, 89, 55, 111));
			iPas0.addPointer(new CPassengerPointer(9, 66, 33, 221));
			iPas0.addPointer(new CPassengerPointer(10, 44, 33, 56));
			iPas0.addPointer(new CPassengerPointer(11, 30, 22, 50));
			iPas0.addPointer(new CPassengerPointer(12, 24, 13, 25));
			
			iPas0.addPointer(new CPassengerPointer(13, 22, 11, 132));
			iPas0.addPointer(new CPassengerPointer(14, 24, 11, 26));
			iPas0.addPointer(new CPassengerPointer(15, 54, 31, 55));
			iPas0.addPointer(new CPassengerPointer(16, 67, 71, 77));
			iPas0.addPointer(new CPassengerPointer(17, 75, 41, 103));
			iPas0.addPointer(new CPassengerPointer(18, 32, 8, 125));
			iPas0.addPointer(new CPassengerPointer(19, 40, 30, 222));
			iPas0.addPointer(new CPassengerPointer(20, 79, 55, 111));
			iPas0.addPointer(new CPassengerPointer(21, 106, 33, 121));
			iPas0.addPointer(new CPassengerPointer(22, 64, 33, 86));
			iPas0.addPointer(new CPassengerPointer(23, 60, 22, 70));
			iPas0.addPointer(new CPassengerPointer(24, 34, 13, 45));
			mListDefault.add(iPas0);
			
			
			// Series 1 mirrors series 0 with its halves swapped. Entries 1 to 12 here equal
			// entries 13 to 24 of series 0. Entries 13 to 24 here equal entries 1 to 12 of series
			// 0, except entry 18, which is 22, 8, 25 where series 0 has zeros at entry 6.
			IPassenger iPas1 = new CPassenger(1, "def1", date);
			iPas1.addPointer(new CPassengerPointer(1, 22, 11, 132));
			iPas1.addPointer(new CPassengerPointer(2, 24, 11, 26));
			iPas1.addPointer(new CPassengerPointer(3, 54, 31, 55));
			iPas1.addPointer(new CPassengerPointer(4, 67, 71, 77));
			iPas1.addPointer(new CPassengerPointer(5, 75, 41, 103));
			iPas1.addPointer(new CPassengerPointer(6, 32, 8, 125));
			iPas1.addPointer(new CPassengerPointer(7, 40, 30, 222));
			iPas1.addPointer(new CPassengerPointer(8, 79, 55, 111));
			iPas1.addPointer(new CPassengerPointer(9, 106, 33, 121));
			iPas1.addPointer(new CPassengerPointer(10, 64, 33, 86));
			iPas1.addPointer(new CPassengerPointer(11, 60, 22, 70));
			iPas1.addPointer(new CPassengerPointer(12, 34, 13, 45));
			
			iPas1.addPointer(new CPassengerPointer(13, 11, 11, 122));
			iPas1.addPointer(new CPassengerPointer(14, 14, 11, 126));
			iPas1.addPointer(new CPassengerPointer(15, 44, 31, 255));
			iPas1.addPointer(new CPassengerPointer(16, 77, 71, 177));
			iPas1.addPointer(new CPassengerPointer(17, 55, 41, 333));
			iPas1.addPointer(new CPassengerPointer(18, 22, 8, 25));
			iPas1.addPointer(new CPassengerPointer(19, 40, 30, 322));
			iPas1.addPointer(new CPassengerPointer(20, 89, 55, 111));
			iPas1.addPointer(new CPassengerPointer(21, 66, 33, 221));
			iPas1.addPointer(new CPassengerPointer(22, 44, 33, 56));
			iPas1.addPointer(new CPassengerPointer(23, 30, 22, 50));
			iPas1.addPointer(new CPassengerPointer(24, 24, 13, 25));
			mListDefault.add(iPas1);
		}
		return mListDefault;
	}
	
	/**
	 * Returns a new list on each call, so callers may change it without touching the cache. Both
	 * series use id -1 and share one fixed date string.
	 */
	public List<IPassenger> getDatas() {
		List<IPassenger> mListDrawsTmp = new ArrayList<IPassenger>();
		// The same values as default series 0, except entry 6, which here is 22, 8, 25 instead of
		// zeros.
		IPassenger iPas = new CPassenger(-1, "10400", "2015-08-10");
		iPas.addPointer(new CPassengerPointer(1, 11, 11, 122));
		iPas.addPointer(new CPassengerPointer(2, 14, 11, 126));
		iPas.addPointer(new CPassengerPointer(3, 44, 31, 255));
		iPas.addPointer(new CPassengerPointer(4, 77, 71, 177));
		iPas.addPointer(new CPassengerPointer(5, 55, 41, 333));
		iPas.addPointer(new CPassengerPointer(6, 22, 8, 25));
		iPas.addPointer(new CPassengerPointer(7, 40, 30, 322));
		iPas.addPointer(new CPassengerPointer(8, 89, 55, 111));
		iPas.addPointer(new CPassengerPointer(9, 66, 33, 221));
		iPas.addPointer(new CPassengerPointer(10, 44, 33, 56));
		iPas.addPointer(new CPassengerPointer(11, 30, 22, 50));
		iPas.addPointer(new CPassengerPointer(12, 24, 13, 25));
		
		iPas.addPointer(new CPassengerPointer(13, 22, 11, 132));
		iPas.addPointer(new CPassengerPointer(14, 24, 11, 26));
		iPas.addPointer(new CPassengerPointer(15, 54, 31, 55));
		iPas.addPointer(new CPassengerPointer(16, 67, 71, 77));
		iPas.addPointer(new CPassengerPointer(17, 75, 41, 103));
		iPas.addPointer(new CPassengerPointer(18, 32, 8, 125));
		iPas.addPointer(new CPassengerPointer(19, 40, 30, 222));
		iPas.addPointer(new CPassengerPointer(20, 79, 55, 111));
		iPas.addPointer(new CPassengerPointer(21, 106, 33, 121));
		iPas.addPointer(new CPassengerPointer(22, 64, 33, 86));
		iPas.addPointer(new CPassengerPointer(23, 60, 22, 70));
		iPas.addPointer(new CPassengerPointer(24, 34, 13, 45));
		mListDrawsTmp.add(iPas);
		
		
		// Matches default series 1 entry for entry.
		IPassenger iPas1 = new CPassenger(-1, "10401", "2015-08-10");
		iPas1.addPointer(new CPassengerPointer(1, 22, 11, 132));
		iPas1.addPointer(new CPassengerPointer(2, 24, 11, 26));
		iPas1.addPointer(new CPassengerPointer(3, 54, 31, 55));
		iPas1.addPointer(new CPassengerPointer(4, 67, 71, 77));
		iPas1.addPointer(new CPassengerPointer(5, 75, 41, 103));
		iPas1.addPointer(new CPassengerPointer(6, 32, 8, 125));
		iPas1.addPointer(new CPassengerPointer(7, 40, 30, 222));
		iPas1.addPointer(new CPassengerPointer(8, 79, 55, 111));
		iPas1.addPointer(new CPassengerPointer(9, 106, 33, 121));
		iPas1.addPointer(new CPassengerPointer(10, 64, 33, 86));
		iPas1.addPointer(new CPassengerPointer(11, 60, 22, 70));
		iPas1.addPointer(new CPassengerPointer(12, 34, 13, 45));
		
		iPas1.addPointer(new CPassengerPointer(13, 11, 11, 122));
		iPas1.addPointer(new CPassengerPointer(14, 14, 11, 126));
		iPas1.addPointer(new CPassengerPointer(15, 44, 31, 255));
		iPas1.addPointer(new CPassengerPointer(16, 77, 71, 177));
		iPas1.addPointer(new CPassengerPointer(17, 55, 41, 333));
		iPas1.addPointer(new CPassengerPointer(18, 22, 8, 25));
		iPas1.addPointer(new CPassengerPointer(19, 40, 30, 322));
		iPas1.addPointer(new CPassengerPointer(20, 89, 55, 111));
		iPas1.addPointer(new CPassengerPointer(21, 66, 33, 221));
		iPas1.addPointer(new CPassengerPointer(22, 44, 33, 56));
		iPas1.addPointer(new CPassengerPointer(23, 30, 22, 50));
		iPas1.addPointer(new CPassengerPointer(24, 24, 13, 25));
		mListDrawsTmp.add(iPas1);
		return mListDrawsTmp;
	}
}
