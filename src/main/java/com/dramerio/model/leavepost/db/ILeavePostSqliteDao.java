/*
 * Local store for IGuardList records: replace a batch, read them all back, change one record's
 * status, or delete one by plan id.
 */
package com.dramerio.model.leavepost.db;

import com.dramerio.model.leavepost.db.bean.IGuardList;
import java.util.List;

/**
 * 离岗方案的本地存储
 */
public interface ILeavePostSqliteDao {

	public void replaceGuardList(List<IGuardList> arrays);

	public List<IGuardList> queryGuardList();

	/**
	 * The status arrives as a String here, while IGuardList.getGuardStatus returns an int, so an
	 * implementation has to convert between the two.
	 */
	public void updateGuardListStatus(String planID, String Status);

	public boolean deleteGuardList(String planID);

}
