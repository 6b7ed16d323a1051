/*
 * Collects shot pictures under one date string. The date comes from the first picture's getTimeYMD
 * when the list is built from a picture, and is set directly otherwise.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.List;

public class CPictureList implements IPictureList {

   private List<IShotPicture>   mList = new ArrayList<IShotPicture>();
   private String mTime;

   public CPictureList() {
   }

   /**
    * The picture must not be null, because its date is read right after it is added.
    */
   public CPictureList(IShotPicture shotPicture) {
      this.mList.add(shotPicture);
      this.mTime = shotPicture.getTimeYMD();
   }

   @Override
   public void setPictureTime(String time) {
      this.mTime = time;
   }

   @Override
   public String getPictureTime() {
      return this.mTime;
   }

   @Override
   public void addPictureList(IShotPicture shotPicture) {
      this.mList.add(shotPicture);
   }

   /**
    * A null list adds nothing instead of throwing; added items are not checked against the stored
    * date.
    */
   @Override
   public void addPictureList(List<IShotPicture> list) {
      this.mList.addAll(null == list ? new ArrayList<IShotPicture>() : list);
   }

   @Override
   public List<IShotPicture> getPictureList() {
      return this.mList;
   }
}
