/*
 * Holds one message record as string fields with accessors, and carries it between Android
 * components through a Parcel. writeToParcel and readFromParcel must visit the fields in the same
 * order, with the image array framed by a count, because a Parcel carries no field names. CREATOR
 * rebuilds an instance through the Parcel constructor. Two getters derive values instead of
 * returning a field: getType parses the stored string, and getCreateTimeFirst shortens the
 * creation time for display and may fill it in first.
 */
package com.dramerio.model.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dramerio.model.thridpart.utils.DateUtils;

public class CMessageItemList implements IMessageItemList {

	private String message_id;
	private String widget_id;
	private String type;
	private String create_time;
	private String text;
	private String title;
	private String current_cursor;
	private String next_cursor;
	private String[] images;
	private String plan_id;
	private String event_id;
	private String storeid;
	private String channelid;
	private String deciceautoid;
	private String picid;//设备localid
	private String examine_id;//巡检上报id
	private String alias;//通道别名
	private String alarm_time;
	private String id;
	/**
	 * Public, unlike the fields above, so code in any package can assign these directly without
	 * the setters; the Parcel methods still copy them.
	 */
	public String arrive_time;
	public String arrive_num;
	public String arrive_id;
	public String mark;
	String stat;

	public String group_name;
	public String user_id;
	public String start_time;
	public String end_time;
	/**
	 * Reached through getFaceRuleJson and setFaceRuleJson rather than accessors named after the
	 * field.
	 */
	public String rule_result;

	@Override
	public String getFaceRuleJson() {
		return rule_result;
	}

	@Override
	public void setFaceRuleJson(String json) {
		rule_result = json;
	}

	@Override
	public String getStart_time() {
		return start_time;
	}

	@Override
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	@Override
	public String getEnd_time() {
		return end_time;
	}

	@Override
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	@Override
	public String getArrive_id() {
		return arrive_id;
	}

	@Override
	public void setArrive_id(String arrive_id) {
		this.arrive_id = arrive_id;
	}

	@Override
	public String getGroup_name() {
		return group_name;
	}

	@Override
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	@Override
	public String getArrive_num() {
		return arrive_num;
	}

	@Override
	public void setArrive_num(String arrive_num) {
		this.arrive_num = arrive_num;
	}

	@Override
	public String getArrive_time() {
		return arrive_time;
	}

	@Override
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	@Override
	public String getMark() {
		return mark;
	}

	@Override
	public void setMark(String mark) {
		this.mark = mark;
	}

	@Override
	public String getUser_id() {
		return user_id;
	}

	@Override
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String getStoreid() {
		return storeid;
	}

	@Override
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	@Override
	public String getChannelid() {
		return channelid;
	}

	@Override
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	@Override
	public String getDeciceautoid() {
		return deciceautoid;
	}

	@Override
	public void setDeciceautoid(String deciceautoid) {
		this.deciceautoid = deciceautoid;
	}

	@Override
	public String getPicid() {
		return picid;
	}

	@Override
	public void setPicid(String picid) {
		this.picid = picid;
	}

	@Override
	public void setExamineId(String id) {
		examine_id = id;
	}

	@Override
	public String getExamineId() {
		return examine_id;
	}
	// 设备状态
	@Override
	public void setStat(String stat) {
		this.stat = stat;
	}

	@Override
	public String getStat() {
		return stat;
	}
	// 通道告警时间
	@Override
	public void setAlarmTime(String alarm_time) {
		this.alarm_time = alarm_time;
	}

	@Override
	public String getAlarmTime() {
		return alarm_time;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Leaves every field null, images included, so getType gives 0 until setType is called.
	 */
	public CMessageItemList() {
		super();
	}

	/**
	 * Used by CREATOR; reads the fields back in the order writeToParcel wrote them.
	 */
	public CMessageItemList(Parcel in) {
		readFromParcel(in);
	}

	public void setMessageID(String id) {
		this.message_id = id;
	}

	public String getMessageID() {
		return message_id;
	}

	public void setWidgetID(String id) {
		this.widget_id = id;
	}

	public String getWidgetID() {
		return widget_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * 设置当前游标ID
	 */
	public void setCurrentCursor(String id) {
		this.current_cursor = id;
	}

	/**
	 * 获取当前游标ID
	 */
	public String getCurrentCursor() {
		return current_cursor;
	}

	/**
	 * 设置下一个游标ID
	 */
	public void setNextCursor(String id) {
		this.next_cursor = id;
	}

	/**
	 * 获取下一个游标ID
	 */
	public String getNextCursor() {
		return next_cursor;
	}

	public void setCreateTime(String time) {
		this.create_time = time;
	}

	public String getCreateTime() {
		return create_time;
	}

	/**
	 * Fills create_time from DateUtils.createDate() when it is null or shorter than ten
	 * characters, so this getter changes the stored field, and a later getCreateTime or
	 * writeToParcel sees the generated value.
	 */
	public String getCreateTimeFirst() {
		String nowDateCurrent = DateUtils.getInstance().createDateToYMD();
		// For a stored value, the ten-character floor keeps the substring(0, 10) below within
		// bounds.
		if (create_time == null || create_time.length() < 10) {
			create_time = DateUtils.getInstance().createDate();
		}
		// If today's string occurs in create_time, that part is removed and the blanks are
		// trimmed, so a same-day value keeps only its remainder; otherwise the first ten
		// characters are kept. A ten-character value equal to today's string becomes empty.
		return create_time.contains(nowDateCurrent) ? create_time.replace(nowDateCurrent, "").trim() : create_time.substring(0, 10);
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Parses on every call: "7" gives 7 and "-2" gives -2, while null, "", " 7" and "abc" all
	 * throw inside parseInt and give 0, so 0 also stands for an unreadable type.
	 */
	public int getType() {
		int types = 0;
		try {
			types = Integer.parseInt(type);
		} catch (Exception e) {
			types = 0;
		}
		return types;
	}

	public void setImages(String[] url) {
		this.images = url;
	}

	/**
	 * Returns the stored array reference itself, so a caller that edits the array changes this
	 * item.
	 */
	public String[] getImages() {
		return images;
	}

	public void setPlanID(String id) {
		this.plan_id = id;
	}

	public String getPlanID() {
		return plan_id;
	}

	public void setEventID(String id) {
		this.event_id = id;
	}

	public String getEventID() {
		return event_id;
	}

	/**
	 * Must mirror writeToParcel exactly: one field out of place shifts every later read, so a new
	 * field has to go into both methods at the same position.
	 */
	private void readFromParcel(Parcel in) {
		message_id = in.readString();
		widget_id = in.readString();
		type = in.readString();
		create_time = in.readString();
		text = in.readString();
		title = in.readString();
		current_cursor = in.readString();
		next_cursor = in.readString();
		plan_id = in.readString();
		event_id = in.readString();
		// A count of 0 means the writer had null or an empty array and wrote nothing more for
		// images, so images stays null and an empty array comes back as null. For 3 images the
		// count sizes the array, and readStringArray fills it from the array writeStringArray
		// wrote along with its own length, which must equal 3.
		int length = in.readInt();
		if (length != 0) {
			images = new String[length];
			in.readStringArray(images);
		}
		storeid = in.readString();
		channelid = in.readString();
		deciceautoid = in.readString();
		picid = in.readString();
		examine_id = in.readString();
		stat = in.readString();
		alarm_time = in.readString();
		alias = in.readString();
		id = in.readString();

		arrive_num = in.readString();
		arrive_id = in.readString();
		arrive_time = in.readString();
		mark = in.readString();

		user_id = in.readString();
		group_name = in.readString();

		start_time = in.readString();
		end_time = in.readString();

		rule_result = in.readString();
	}

	/**
	 * Android's Parcelable contract finds this static field by name to rebuild instances; newArray
	 * returns a typed array of nulls.
	 */
	public static final Parcelable.Creator<CMessageItemList> CREATOR = new Parcelable.Creator<CMessageItemList>() {
		@Override
		public CMessageItemList createFromParcel(Parcel in) {
			return new CMessageItemList(in);
		}

		@Override
		public CMessageItemList[] newArray(int size) {
			return new CMessageItemList[size];
		}

	};

	/**
	 * 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message_id);
		dest.writeString(widget_id);
		dest.writeString(type);
		dest.writeString(create_time);
		dest.writeString(text);
		dest.writeString(title);
		dest.writeString(current_cursor);
		dest.writeString(next_cursor);
		dest.writeString(plan_id);
		dest.writeString(event_id);
		// Null and empty both write 0 and skip writeStringArray, which is why the reader calls
		// readStringArray only for a nonzero count.
		if (images != null && images.length != 0) {
			dest.writeInt(images.length);
			dest.writeStringArray(images);
		} else {
			dest.writeInt(0);
		}
		dest.writeString(storeid);
		dest.writeString(channelid);
		dest.writeString(deciceautoid);
		dest.writeString(picid);
		dest.writeString(examine_id);
		dest.writeString(stat);
		dest.writeString(alarm_time);
		dest.writeString(alias);
		dest.writeString(id);

		dest.writeString(arrive_num);
		dest.writeString(arrive_id);
		dest.writeString(arrive_time);
		dest.writeString(mark);

		dest.writeString(user_id);
		dest.writeString(group_name);

		dest.writeString(start_time);
		dest.writeString(end_time);
		dest.writeString(rule_result);
	}
}
