/*
 * Keeps one shared list of store channels and turns it into a JSON request naming at most fifteen
 * channels. Callers load channels with putAll, then choose builds a map of picture records keyed
 * by getKey. When there are more than COUNT channels, choose picks them at random. It then
 * serializes each record's device auto ID and channel. convert separately maps one server picture
 * record into the same record type, and the singleton's list and map are replaced on each putAll
 * and choose call.
 */
package com.dramerio.model.shake.utils;

import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.dramerio.model.shake.db.bean.CShakePics;
import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.shake.http.entity.ShakePicsData;
import com.dramerio.model.shake.http.entity.ShakePicsEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShakeDataUtils {

	private static ShakeDataUtils instance;
	
	/**
	 * Upper bound on how many distinct channels choose sends; lists at or below it are sent whole.
	 */
	private static final int COUNT = 15;
	
	private Gson mGson;
	
	private Random mRandom;
	
	private List<IStoreChannel> mList;
	
	/**
	 * Records from the last choose call, keyed by each record's getKey value, so records sharing a
	 * key keep only the last one put.
	 */
	private Map<String, IShakePics> mMaps;
	
	/**
	 * Created lazily on first call; every later call returns the same instance and so the same
	 * channel list and record map.
	 */
	public static ShakeDataUtils getInstance() {
		if(instance == null) {
			instance = new ShakeDataUtils();
		}
		return instance;
	}
	
	private ShakeDataUtils() {
		mGson = new Gson();
		mRandom = new Random();
		mList = new ArrayList<IStoreChannel>();
		mMaps = new HashMap<String, IShakePics>();
	}
	
	public void putAll(List<IStoreChannel> list) {
		mList.clear();
		// A null list leaves mList empty, since it was just cleared and adding it to itself adds
		// nothing.
		mList.addAll(list==null?mList:list);
		L.i("dramerio", "channel size: " + mList.size());
	}
	
	public void clear() {
		mList.clear();
		mMaps.clear();
	}
	
	public String choose() {
		// Cleared first so records from an earlier call never carry into this request.
		mMaps.clear();
		int size = mList.size();
		if(size != 0) {
			// More channels than COUNT: pick COUNT distinct channels at random
			if(size > COUNT) {
				// Walks the channels in random order until COUNT distinct map keys exist. With fewer
				// distinct keys, every distinct key is taken once the channels run out.
				List<IStoreChannel> shuffled = new ArrayList<IStoreChannel>(mList);
				Collections.shuffle(shuffled, mRandom);
				for(int i = 0; i < size && mMaps.size() != COUNT; i++) {
					IStoreChannel bean = shuffled.get(i);
					IShakePics value = mMaps.get(bean.getDeviceAutoId()+bean.getChannelID());
					if(value == null) {
						IShakePics obj = new CShakePics();
						obj.setStoreID(bean.getStoreId());
						obj.setDeviceAutoID(bean.getDeviceAutoId());
						obj.setChannel(bean.getChannelID());
						obj.setStoreName(bean.getStoreName());
						obj.setChannelName(bean.getAlias());
						
						mMaps.put(obj.getKey(), obj);
					}
				}
			} else {
				// Between 1 and COUNT channels, every channel is turned into a record, though
				// channels whose records share a key collapse to one map entry.
				for(IStoreChannel bean : mList) {
					IShakePics obj = new CShakePics();
					obj.setStoreID(bean.getStoreId());
					obj.setDeviceAutoID(bean.getDeviceAutoId());
					obj.setChannel(bean.getChannelID());
					obj.setStoreName(bean.getStoreName());
					obj.setChannelName(bean.getAlias());
					
					mMaps.put(obj.getKey(), obj);
				}
			}
		}
		// Only device auto ID and channel reach the request, and HashMap iteration means the JSON
		// array order is not fixed; an empty channel list yields an empty JSON array.
		List<ShakePicsData> mData = new ArrayList<ShakePicsData>();
		for(Map.Entry<String, IShakePics> entry : mMaps.entrySet()) {
			IShakePics value = entry.getValue();
			ShakePicsData obj = new ShakePicsData(value.getDeviceAutoID(), value.getChannel());
			mData.add(obj);
		}
		String json = mGson.toJson(mData);
		L.i("dramerio", "shake json: " + json);
		return json;
	}
	
	/**
	 * Returns null for null input; otherwise copies image, cloud storage and channel fields, with
	 * the two server time values passed through DateUtils.createDate.
	 */
	public IShakePics convert(ShakePicsEntity.ShakePics bean) {
		if(bean == null) {
			return null;
		}
		IShakePics obj = new CShakePics();
		DateUtils date = DateUtils.getInstance();
		obj.setImageName(bean.getImage_name());
		obj.setImageSize(bean.getImage_size());
		obj.setCloudPath(bean.getCloud_storage_path());
		obj.setCloudType(bean.getCloud_storage_type());
		obj.setCreateTime(date.createDate(bean.getExcute_time()));
		obj.setUpLastTime(date.createDate(bean.getUpload_end_time()));

		obj.setStoreID(bean.getStore_id());
		obj.setDeviceAutoID(bean.getDevice_auto_id());
		obj.setChannel(bean.getChannel_id());
		obj.setAlias(bean.getAlias());
		
		return obj;
	}
	
}
