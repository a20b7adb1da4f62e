package dev.elmerix.ixiaocun.util.version.domian;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide download state. state is keyed by file name (0 new, 1 downloading, 2 paused);
 * fileSizes and completeSizes are keyed by download url.
 */
public class ListState {
    public static Map<String, Integer> state = new HashMap<String, Integer>();
    public static Map<String, Integer> fileSizes = new HashMap<String, Integer>();
    public static Map<String, Integer> completeSizes = new HashMap<String, Integer>();
}
