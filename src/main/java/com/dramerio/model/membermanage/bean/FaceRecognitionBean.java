/*
 * Serializable holder for a single image URI string.
 */
package com.dramerio.model.membermanage.bean;

import java.io.Serializable;

/** 图片 */

public class FaceRecognitionBean implements Serializable {

	public String uri;
	
}
