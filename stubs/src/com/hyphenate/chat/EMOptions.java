// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate.chat;

/**
 * Only auto-login and the two receipts change what the stand-in does; it has no contacts,
 * groups or chat rooms, and every send waits for the server's answer anyway.
 */
public class EMOptions {
    boolean autoLogin = true;
    boolean requireAck = true;
    boolean requireDeliveryAck;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setRequireServerAck(boolean requireServerAck) {
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
    }

    public void setAutoAcceptGroupInvitation(boolean autoAcceptGroupInvitation) {
    }

    public void setDeleteMessagesAsExitGroup(boolean deleteMessagesAsExitGroup) {
    }

    public void allowChatroomOwnerLeave(boolean allow) {
    }
}
