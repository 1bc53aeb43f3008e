/*
 * Holds one reply's status, error code, parsed body, headers and debug text, all filled in by
 * HttpExecutor.
 */
package net.jalvovia.client;

public final class ResponseImpl extends Response {
	
	private int statusCode;
	private int errorCode;
	
	private Object body;
	private Headers headers = new HeaderMap();	
    
    private String debugInfo;

    public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}
    
    
	public Object getBody() {
		return body;
	}
	
	
	public int getStatusCode() {
		return statusCode;
	}
	
	
	public int getErrorCode() {
		return errorCode;
	}

	
	protected void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	protected void setBody(Object body) {
		this.body = body;
	}
	    

	public void addHeader(String name, String value) {
		
		if(value == null) {
			headers.remove(name);
		}else {
			// set keeps one value per name, so of two Set-Cookie headers only the second survives;
			// a null value removes the name.
			headers.set(name, value.toString());
		}
		
	}
	
	
}
