/*
 * A callback that gets a result of any type and answers with a boolean.
 */
package dev.elmerix.ixiaocun.util.network.inter;

public interface HttpResCallBack {
    <T> boolean backResults(T t);
}
