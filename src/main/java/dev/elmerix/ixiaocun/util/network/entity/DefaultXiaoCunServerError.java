package dev.elmerix.ixiaocun.util.network.entity;

/**
 * The error body type the requests use when the caller names no other.
 */
public class DefaultXiaoCunServerError extends XiaoCunServerError {
}
