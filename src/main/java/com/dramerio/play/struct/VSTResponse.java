/*
 * Parses a JSON play-speed report into a PlaySpeed record and keeps the raw text in json. The
 * other top-level fields are plain holders that parsePlaySpeed does not fill.
 */
package com.dramerio.play.struct;

import com.dramerio.play.support.Transform;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VSTResponse {
	public static class PlaySpeed {
		public String switch_control; // "switch"
		public String level; // "value"
		public String speed = "0"; // 根据level值来算出的播放速度 pow(2,level)
		public String channel;
		public String state;	
	}
	public String oem_id;
	public String version;
	public int control;
	public PlaySpeed playSpeed;
	
	public String json;
	
	public void parsePlaySpeed(byte[] json) {
		this.json = Transform.Bytes2String(json);
		JSONTokener jsonParser = new JSONTokener(this.json);
		try {
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			// 如果此时的读取顺序不对，会报异常。
			JSONObject person = (JSONObject)jsonParser.nextValue();
			// 接下来的就是Json对象的读取了
			this.playSpeed = new PlaySpeed();
			this.playSpeed.state = person.getString("state");
			this.playSpeed.channel = person.getString("channel");
			this.playSpeed.switch_control = person.getString("switch");
			this.playSpeed.level = person.getString("value");
			// speed is 2 raised to level, as a double string: "2" gives "4.0" and "-1" gives
			// "0.5"; a non-integer level throws NumberFormatException, which is not caught here.
			this.playSpeed.speed = String.valueOf(Math.pow(2, Integer.parseInt(this.playSpeed.level)));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
