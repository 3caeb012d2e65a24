// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate.chat;

/**
 * A text body; its string form is txt:"<text>", which the screens cut back to the text.
 */
public class EMMessageBody {
    final String text;

    EMMessageBody(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "txt:\"" + text + "\"";
    }
}
