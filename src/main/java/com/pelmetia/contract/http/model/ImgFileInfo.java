/*
 * Describes a picked image file, with its size read from disk once and then cached.
 */
package com.pelmetia.contract.http.model;

import java.io.File;
import java.io.Serializable;

public class ImgFileInfo implements Serializable{

	public String fImg;
	
	public String fPath;
	
	public String fName;
	
	public long fSize;
	
	public long getSize() {
		// A zero size counts as not yet measured; File.length() returns 0 for a missing file, so
		// such a file is re-read on every call.
		if(fSize==0){
		File file = new File(fPath);
		fSize = file.length();
		}
		return fSize;
	}
}
