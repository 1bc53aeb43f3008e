/*
 * Request verbs; HttpExecutor.buildRequest builds a matching request for each constant.
 */
package net.jalvovia.client;

public enum HttpMethod {
    GET,
    POST,
    PUT, 
    DELETE,
    OPTIONS
}
