// Stand-in for the Domob offer wall SDK (an ad service, not rebuilt here): an error's text.
package cn.domob.data;

public class OErrorInfo {
    private final String mInfo;

    public OErrorInfo(String info) {
        mInfo = info;
    }

    public String getErrorInfo() {
        return mInfo;
    }
}
