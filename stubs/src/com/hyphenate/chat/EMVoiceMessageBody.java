// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMMessageBody {
    final String localUrl;
    volatile String remoteUrl;
    final int length;

    EMVoiceMessageBody(String localUrl, String remoteUrl, int length) {
        super("[语音]");
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * Seconds.
     */
    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voi:\"" + text + "\"";
    }
}
