/*
 * Empty interface, used as the return type of RequestBase's fluent setters.
 */
package net.jalvovia.client;

public interface RequestSpec {
}
