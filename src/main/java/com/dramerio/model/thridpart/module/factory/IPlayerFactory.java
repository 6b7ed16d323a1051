/*
 * Opens playback for a store player, or a picture preview that starts at a given position in a
 * list of shot pictures of a given type.
 */
package com.dramerio.model.thridpart.module.factory;

import android.content.Context;

import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;

import java.util.ArrayList;

public interface IPlayerFactory {

    void startPlayer(Context context, IStorePlayer storePlayer);

    void startPicturePreviewActivity(Context context, int position, int type, ArrayList<IShotPicture> listPic);
}
