/*
 * Immutable event carrying a connected flag and an integer network type.
 */
package dev.elmerix.ixiaocun.util.network;

public class NetworkMessageEvent {

	public final boolean mIsConnect;
	public final int mNetworkType;

	public NetworkMessageEvent(boolean isConnect, int networkType) {
		this.mIsConnect = isConnect;
		this.mNetworkType = networkType;
	}

}
