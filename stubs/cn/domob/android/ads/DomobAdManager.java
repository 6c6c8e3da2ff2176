// Stand-in for the Domob ad SDK (an ad service, not rebuilt here): its error codes.
package cn.domob.android.ads;

public class DomobAdManager {
    public enum ErrorCode { FAILED }
}
