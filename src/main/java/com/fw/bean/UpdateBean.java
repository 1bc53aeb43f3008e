/*
 * Holds update details: version code and name, a message that starts empty, URLs, size, time text
 * and change-log lines. The flags isNewest and isForce start false.
 */
package com.fw.bean;

public class UpdateBean {
	public int versionCode;
	public String message = "";
    public String version;
    public boolean isNewest;
    public String updateUrl;
    public String webUrl;
    public boolean isForce;
    public String fileSize;
    public String updateTimeString;
    public String[] changeLog;
    
    public UpdateBean(){
    	isNewest = false;
    	isForce = false;
    }
    
}
