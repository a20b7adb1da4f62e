// Stand-in for the NetworkBench APM agent: the UI event hooks are no-ops.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * All hooks are empty here; the real agent records these UI events.
 */
public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
