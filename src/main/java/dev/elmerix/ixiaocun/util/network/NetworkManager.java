package dev.elmerix.ixiaocun.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Reads the current network type from the system. Created once by init (NetWorkApi does it) and
 * read through getInstance; the state is looked up on every call, so it is never stale.
 */
public class NetworkManager {

    private static final int TYPE_NONE = 0;
    private static final int TYPE_WAP = 1;
    private static final int TYPE_2G = 2;
    private static final int TYPE_3G = 3;
    private static final int TYPE_WIFI = 4;

    private static NetworkManager sInstance;

    private final Context mContext;

    private NetworkManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        sInstance = new NetworkManager(context);
    }

    public static NetworkManager getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("NetworkManager don't inited!");
        }
        return sInstance;
    }

    /**
     * The state of the active network, or null when the system gives no connectivity service.
     */
    public NetworkState getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return new NetworkState(typeOf(cm.getActiveNetworkInfo()));
    }

    /** True when the active network is WiFi. */
    public boolean isOpenWifi() {
        NetworkState state = getNetworkState();
        return state != null && state.getNetWorkType() == TYPE_WIFI;
    }

    private static int typeOf(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Ethernet and the like are as fast as WiFi for the timeouts and the H5 netType.
            return TYPE_WIFI;
        }
        String extra = info.getExtraInfo();
        if (!TextUtils.isEmpty(extra) && extra.toLowerCase().contains("wap")) {
            return TYPE_WAP;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            default:
                return TYPE_3G;
        }
    }

    public static class NetworkState {
        private final int netWorkType;

        public NetworkState(int netWorkType) {
            this.netWorkType = netWorkType;
        }

        /** 0 none, 1 wap, 2 2G, 3 3G or faster mobile, 4 WiFi. */
        public int getNetWorkType() {
            return netWorkType;
        }
    }
}
