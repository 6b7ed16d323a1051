/*
 * Declares the guard operations a manager offers, each completing through a callback instead of a
 * return value. Most request methods match a CGuardNetwork method with the same parameters and
 * callback type. requestDelGuardPicture takes the place of requestPictureDelete there.
 * queryGuardList has no network counterpart, but it takes the same callback type as
 * requestGuardList, so the two can share one list callback.
 */
package com.dramerio.model.guard.model;

import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.guard.model.interf.IGuardOpenCallback;
import com.dramerio.model.guard.model.interf.IGuardPicsCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.List;

public interface IGuardManager {
    /**
     * Reports through the same IGuardListCallback methods as requestGuardList, so callers cannot
     * tell from the callback which of the two produced the list.
     */
    void queryGuardList(IGuardListCallback<List<IGuardList>> callback);
    void requestGuardList(IGuardListCallback<List<IGuardList>> iGuardListCallback);

    void requestGuardPics(String planId, String count, String cursor, IGuardPicsCallback<List<IShotPicture>> callback);

    void requestGuardReceiver(String planId, IGuardReceiverCallback<List<IUserList>> callback);

    void requestGuardAdd(String storeId, String execute_cycle, String usetIds, String devices, IGuardADDCallback<Void> addCallback);

    void requestGuardEdit(String planId, String execute_cycle, String usetIds, String devices, IGuardEditCallback<Void> addCallback);

    void requestGuardDel(String planId, IGuardDELCallback<Void> callback);

    void requestGuardOpen(String planId,IGuardOpenCallback<Void> callback);

    void requestGuardClose(String planId,IGuardCloseCallback<Void> callback);

    /**
     * delIds is one String holding the IDs to delete; the separator is left to the implementation.
     */
    void requestDelGuardPicture(String planId, String delIds, IGuardDELCallback<Void> callback);

    /**
     * Completes through BaseIF's onSuccess and onFailed, not through a guard-specific callback
     * interface.
     */
    void requestLeavePostDevices(String planId, BaseIF<List<Devices>> callback);
}
