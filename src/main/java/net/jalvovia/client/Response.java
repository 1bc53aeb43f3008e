/*
 * Reply contract: the parsed body, the HTTP status code, and a separate client-side error code.
 */
package net.jalvovia.client;

public abstract class Response {
	
    public abstract Object getBody();
    public abstract int getStatusCode(); // HTTP status code
    public abstract int getErrorCode();
    
}
