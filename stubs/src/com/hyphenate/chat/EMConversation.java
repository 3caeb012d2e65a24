// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole stored history with one peer, oldest first, of which a window (the last 20 when
 * loaded, widened by loadMoreMsgFromDB) is in memory. Guarded by the chat manager's lock.
 */
public class EMConversation {
    private final EMChatManager manager;
    final List<EMMessage> messages = new ArrayList<>();
    int windowStart;

    EMConversation(EMChatManager manager) {
        this.manager = manager;
    }

    public List<EMMessage> getAllMessages() {
        synchronized (manager) {
            return new ArrayList<>(messages.subList(windowStart, messages.size()));
        }
    }

    public void loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (manager) {
            int index = indexOf(startMsgId);
            if (index >= 0) {
                windowStart = Math.min(windowStart, Math.max(0, index - pageSize));
            }
        }
    }

    public EMMessage getMessage(String msgId, boolean markAsRead) {
        synchronized (manager) {
            int index = indexOf(msgId);
            if (index < 0) {
                return null;
            }
            EMMessage m = messages.get(index);
            if (markAsRead && m.unread) {
                m.unread = false;
                manager.saveLater();
            }
            return m;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (manager) {
            for (EMMessage m : messages) {
                m.unread = false;
            }
            manager.saveLater();
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
