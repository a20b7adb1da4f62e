// Stand-in for the NetworkBench APM agent: page tracing is a no-op.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
