package cn.obvifen.sdk.data;

/** The customer-service contacts: hotline, QQ, and a third one. */
public class ContactInfo {
    public String phone;
    public String qq;
    public String other;

    /**
     * No checks are made; any field may be null.
     */
    public ContactInfo(String phone, String qq, String other) {
        this.phone = phone;
        this.qq = qq;
        this.other = other;
    }
}
