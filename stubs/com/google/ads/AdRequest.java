// Stand-in for the AdMob SDK (an ad service, not rebuilt here): a request for one ad.
package com.google.ads;

public class AdRequest {
    /**
     * Only FAILED here; the SDK's ErrorCode names NO_FILL, NETWORK_ERROR and other causes.
     */
    public enum ErrorCode { FAILED }
}
