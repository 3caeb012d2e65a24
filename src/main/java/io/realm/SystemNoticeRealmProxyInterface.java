/*
 * Declares getter and setter pairs for a notice record: int id, messageType and messageStatus, a
 * long createTime, and title, content and surl text fields, each accessed through realmGet$ and
 * realmSet$.
 */
package io.realm;

public interface SystemNoticeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int id);
    public int realmGet$messageType();
    public void realmSet$messageType(int messageType);
    public long realmGet$createTime();
    public void realmSet$createTime(long createTime);
    public int realmGet$messageStatus();
    public void realmSet$messageStatus(int messageStatus);
    public String realmGet$title();
    public void realmSet$title(String title);
    public String realmGet$content();
    public void realmSet$content(String content);
    public String realmGet$surl();
    public void realmSet$surl(String surl);
}
