/*
 * A channel entry that implements Parcelable, so it can be placed in an Intent or Bundle. isBind
 * and isOpen return booleans, but their setters take strings, so implementations must convert the
 * string form.
 */
package com.dramerio.model.store.db.bean;

import android.os.Parcelable;

public interface INvrChannelItem extends Parcelable {

    String getChannelID();

    void setChannelID(String channelID);

    String getSn();

    void setSn(String sn);

    String getPropertyID();

    void setPropertyID(String propertyID);

    boolean isBind();

    void setIsBind(String isBind);

    String getBindDeviceID();

    void setBindDeviceID(String bindDeviceID);

    String getAlias();

    void setAlias(String alias);

    boolean isOpen();

    void setIsOpen(String isOpen);

    String getUploadRate();

    void setUploadRate(String rate);
}
