/*
 * Builds JSON control commands for a device and parses its JSON replies. Each outgoing command is
 * a fresh object from CreateJsonHead, carrying the fixed oem_id and version plus a decimal control
 * code and command fields, logged and returned as bytes. Incoming data goes through
 * ParseMachineControl. It trims the input to a fixed size, ParseJsonHead stores oem_id, version
 * and control in instance fields, and the control code then selects ParseRotate or
 * VSTResponse.parsePlaySpeed. Those fields and mRotate belong to the eagerly created instance from
 * getInstance, and each parse overwrites them. Errors are only logged with a numeric code, never
 * stored.
 */
package com.dramerio.play.machine;

import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.L;
import com.dramerio.play.support.Transform;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MachineControl {
	private static final String TAG = "__MachineControl";
	/**
	 * Gates only the send and receive logging; refreshLastError logs whatever its value.
	 */
	protected static final boolean OpenLog = true;
	private static final String VERSION = "1.0.0.1";
	
	/**
	 * OEM_ID and VERSION go into every outgoing header, while the values read from replies are
	 * kept apart as strings in strOEMId and strVersion.
	 */
	private static final int OEM_ID = 100;
	private String strOEMId;
	private String strVersion;
	private String strControl;
	private JRotate mRotate;	
	
	/*****************************************************
	 * ControlType
	 *****************************************************/
	public static final String Control_Switch_On  = "1";
	public static final String Control_Switch_Off = "0";
	
	/*****************************************************
	 * NDVRControl
	 *****************************************************/	
    public static final int CMD_Query_Rotate 		= 50001;
    public static final int CMD_Set_Rotate			= 50002;
    public static final int CMD_Set_Reboot			= 50011;
    public static final int CMD_Set_Reset 			= 50021;
    public static final int CMD_Set_PlaySpeed		= 50031;
	    
	//For Response
    public static final int CMD_Parse_Rotate		= 60001;  
    public static final int CMD_Parse_PlaySpeed     = 60031; 
    
	/**
	 * The class has an implicit public constructor, so this shared instance is not the only one
	 * possible.
	 */
	private static final MachineControl mMachineControl = new MachineControl();
	
    /*****************************************************
     * Get
     *****************************************************/
    public JRotate getRotate()
    {
    	return mRotate;
    }
    public String getOEMId()
    {
    	return this.strOEMId;
    }
    public String getVersion()
    {
    	return this.strVersion;
    }
    public int getControl()
    {
    	// Parsed on every call; a null or non-numeric control string makes Integer.parseInt throw
    	// NumberFormatException.
    	return Integer.parseInt(this.strControl);
    }
    
    protected void setOEMId(String value)
    {
    	this.strOEMId = value;
    }
    
    protected void setVersion(String value)
    {
    	this.strVersion = value;
    }
    
    protected void setControl(String value)
    {
    	this.strControl = value;
    }
       
	/*****************************************************
	 * Send Json
	 *****************************************************/
	private byte[] printJson(String cmdname, String jsondata) {
		if (OpenLog) {
			L.i("_playlog", cmdname + " Send Json Len:" + jsondata.length() + "String: " + jsondata);
		}
		// String.getBytes uses the platform default charset.
		return jsondata.getBytes();
	}
		
	/*****************************************************
	 * Recive Json
	 *****************************************************/
	private void printParseJson(String cmdname, String jsondata) {
		if (OpenLog) {
			// Only ParseJsonHead's input is logged, so the ParseRotate call logs nothing.
			if ("ParseJsonHead".equals(cmdname))
				L.i("_playlog", cmdname + " Recive Json Len:" + jsondata.length() + "String: "
					+ jsondata);
		}
	}
	
	/*****************************************************
	 * Error Message
	 * @param errCode: ErrorNumber
	 * @param errMessage: ErrorContent
	 *****************************************************/
	private void refreshLastError(int errCode, String errMessage) {
		L.e("_playlog", errCode + "," + errMessage);
	}

    /*****************************************************
     * Base Json
     * @return
     * @throws JSONException
     **/
    protected JSONObject CreateJsonHead() throws JSONException
    {
    	// A new object per call keeps one command's fields out of the next; the catch rethrows the
    	// same exception unchanged.
    	JSONObject jsonObject = new JSONObject();    	
    	try
    	{
		    jsonObject.put("oem_id", OEM_ID);
		    jsonObject.put("version", VERSION);
    	}
    	catch(JSONException e)
    	{
    		throw e;
    	}
	    return jsonObject;
    }

    protected boolean ParseJsonHead(byte[] json)
    {
		String strJson = Transform.Bytes2String(json);
		printParseJson("ParseJsonHead", strJson);
    	boolean bReturn = false;
    	// Any one of the three keys appearing as a substring is enough to try parsing. getString
    	// then needs all three, so a reply without "control" fails with 5015 after oem_id and
    	// version were already overwritten.
    	if(-1 != strJson.indexOf("oem_id")
    	|| -1 != strJson.indexOf("version")
    	|| -1 != strJson.indexOf("control"))
    	{
    		JSONTokener jsonParser = new JSONTokener(strJson);
        	try 
        	{
    			// If the top-level JSON value is not an object, this cast throws
    			// ClassCastException, which the JSONException catch does not handle.
    			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();	 
    			setOEMId(jsonObject.getString("oem_id"));
    			setVersion(jsonObject.getString("version"));
    			setControl(jsonObject.getString("control"));
    			bReturn = true;
    		}
    		catch (JSONException e) 
    		{
    			e.printStackTrace();
    			refreshLastError(5015, "Parse json error");	    			
    		}
    	}
    	else
    	{
    		refreshLastError(5018, "This is not json");
    	}	
    	return bReturn;
    }
    
    private byte[] SendJson(String cmdname, String jsondata)
    {
    	// Nothing is transmitted here; the logged bytes go back to the caller, and every builder
    	// returns null instead when building fails.
    	return printJson("SendJson " + cmdname, jsondata);
    }  
	
	/*50001 获取视频翻转镜像角度*/
	private byte[] QueryRotate()
	{
		JSONObject jsonObject;
		try{
			jsonObject = CreateJsonHead();							
			jsonObject.put("control", String.valueOf(CMD_Query_Rotate));		
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			refreshLastError(5014, "Build json error");	
			return null;
		}
		return SendJson("QueryRotate", jsonObject.toString());
	}
	/*50002 设置视频翻转镜像角度*/
	private byte[] SetRotate(String turn_horizontal, String turn_vertical)
	{
		JSONObject jsonObject;
		try{
			jsonObject = CreateJsonHead();	
			jsonObject.put("control",   String.valueOf(CMD_Set_Rotate));
			jsonObject.put("turn_h", 	turn_horizontal);
			jsonObject.put("turn_v", 	turn_vertical);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			refreshLastError(5014, "Build json error");	
			return null;
		}
		return SendJson("SetRotate", jsonObject.toString());
	}
	/*60001 解析视频翻转镜*/
	private boolean ParseRotate(byte[] json)
	{
		String strJson = Transform.Bytes2String(json);
		printParseJson("ParseRotate", strJson);
    	JSONTokener jsonParser = new JSONTokener(strJson);
    	// Replaced before parsing, so after a failure mRotate holds a new JRotate with only the
    	// fields set before the error.
    	mRotate = new JRotate();
    	boolean bReturn = false;
    	try 
    	{
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			mRotate.setTurnHorizontal(jsonObject.getString("turn_h"));
			mRotate.setTurnVertical(jsonObject.getString("turn_v"));
			bReturn = true;
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			refreshLastError(5015, "Parse json error");	    			
		}
    	return bReturn;
	}
	/*50011 设置重启控制命令*/
	private byte[] SetReboot(String switch_control)
	{
		JSONObject jsonObject;
		try{
			jsonObject = CreateJsonHead();	
			jsonObject.put("control", String.valueOf(CMD_Set_Reboot));			
			jsonObject.put("switch", switch_control);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			refreshLastError(5014, "Build json error");	
			return null;
		}
		return SendJson("SetReboot", jsonObject.toString());
	}
	
	/*50021 设置服务重置命令*/
	private byte[] SetReset(String switch_control)
	{
		JSONObject jsonObject;
		try{
			jsonObject = CreateJsonHead();							
			jsonObject.put("control", String.valueOf(CMD_Set_Reset));
			jsonObject.put("switch", switch_control);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			refreshLastError(5014, "Build json error");	
			return null;
		}
		return SendJson("SetReset", jsonObject.toString());
	}
	
	/*50031 播放器控制(播放、暂停、加速、减速等)*/
	public byte[] setPlayerControl(String channel, PlayControl playControl, String level)
	{
		JSONObject jsonObject;
		try{
			jsonObject = CreateJsonHead();							
			// Control is sent as the string "50031"; switch comes from playControl, and a null
			// playControl throws NullPointerException here.
			jsonObject.put("control", String.valueOf(CMD_Set_PlaySpeed));
			jsonObject.put("channel", channel); 
			jsonObject.put("switch", playControl.getValueString());
			jsonObject.put("level", level);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			refreshLastError(5014, "Build json error");	
			return null;
		}
		return SendJson("setPlayerControl", jsonObject.toString());
	}
	
	public VSTResponse ParseMachineControl(final byte[] mdata, final int MAXDATA)
	{
		// Input must be at least MAXDATA bytes; null or shorter input logs 5015 and returns null.
		if (null != mdata && mdata.length >= MAXDATA)
		{
		    byte[] data = new byte[MAXDATA];    
		    Arrays.fill(data, (byte) 0);  
		    
		    // Only the first MAXDATA bytes are used for the header and rotate parsing.
		    System.arraycopy(mdata, 0, data, 0, MAXDATA);   
		    
		    if(!ParseJsonHead(data))
		    	return null;
			
		    VSTResponse respone = new VSTResponse();
		    respone.oem_id = getOEMId();
		    respone.version = getVersion();
		    respone.control = getControl();
			// A failed ParseRotate logs 5015 and then breaks to the 5020 log, so it yields null
			// just like an unknown code.
			switch(getControl())	//检查control字段，是否有效
			{
			    case CMD_Parse_Rotate:
			    {
			    	if(ParseRotate(data))
			    		return respone;
			    	break;
			    }
		        case CMD_Parse_PlaySpeed:
		    	{
		    		// Play speed is parsed from the untrimmed input, not the MAXDATA copy.
		    		respone.parsePlaySpeed(mdata);
		    		return respone;
		    	}
			}
			refreshLastError(5020, "Unknown command");	
		}
		else
		{
			refreshLastError(5015, "Parse json error");
		}
		return null;
	}
	
	public static MachineControl getInstance()
	{
		return mMachineControl;
	}
}
