// Stand-in for the NetworkBench (tingyun) APM agent: empty marker interface on traced classes.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
