/*
 * Wraps the native ulu_net library behind a lazily created singleton. start runs native device
 * init, connects and registers callbacks, then enables sending. send packs frame metadata into a
 * StreamEvent and hands it with the frame bytes to native code. Frames sent before start or after
 * destroy are silently dropped.
 */
package com.example.mediacodecencode;

public class JAYNet {

	static {
		System.loadLibrary("ulu_net");
	}

	private boolean mIsInit = false;

	private native boolean DevInitAll(OEM_SN_INFO oem_sn_info,
			DEV_ATTRIBUTE dev_attribute, String sBLIp);
	private native void connectBLMgr();
	private native void registCallback();
	private native boolean DevStreamEventRep(StreamEvent streamevent,
			byte[] frame);
	private native boolean DevUnInit();

	public native void setLiveListener(LiveListener liveListener);

	private static JAYNet mJAYnet;

	public static JAYNet getInstance() {
		if (mJAYnet == null) {
			mJAYnet = new JAYNet();
		}
		return mJAYnet;
	}

	public void start(OEM_SN_INFO oem_sn_info,
			DEV_ATTRIBUTE dev_attribute, String ip) {

		getInstance().DevInitAll(oem_sn_info, dev_attribute, ip);
		getInstance().connectBLMgr();
		getInstance().registCallback();
		// Set only after all three native setup calls have returned.
		mIsInit = true;
	}

	public void destroy() {
		// Cleared before native teardown so that send stops forwarding frames first.
		mIsInit = false;
		getInstance().DevUnInit();
	}

	/*
	 * frm_ts:时间戳
	 * frm_size:码流长度
	 */
	public void send(int channelnum, int bitrate, int frm_type,
			long frm_ts, int frm_size,byte[] frame) {
		if (mIsInit) {
			StreamEvent streamevent = new StreamEvent();
			streamevent.channelnum = channelnum;
			// Narrowed to 16 bits, so a bitrate of 70000 arrives as 4464; frm_type is narrowed the
			// same way.
			streamevent.bit_rate = Integer.valueOf(bitrate).shortValue();
			streamevent.frm_type = Integer.valueOf(frm_type).shortValue();
			// Only the low 32 bits of the timestamp are kept.
			streamevent.frm_ts = (int) frm_ts;
			streamevent.frm_size = frm_size;
			getInstance().DevStreamEventRep(streamevent, frame);
		}
	}

}
