/*
 * Session contract with a token of type T, a locale, link state with unlink, and header signing.
 */
package dev.elmerix.ixiaocun.util.network.inter;

import java.util.Locale;
import java.util.Map;

/**
 * The session contract NetWorkApi implements.
 */
@SuppressWarnings("rawtypes")
public interface Session<T> {
    T getToken();

    Locale getLocale();

    boolean isLinked();

    void unlink();

    void sign(Map hearders);
}
