package jvm;

/**
 * A mutable cell shared by a request's success and error handlers.
 */
public final class DnsEntry {
    public Object value;
}
