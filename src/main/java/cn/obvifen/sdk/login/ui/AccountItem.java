package cn.obvifen.sdk.login.ui;

/**
 * Simple data holder for an entry in the account dropdown list.
 * 账号下拉列表项的数据结构
 */
class AccountItem {

    final LoginView host;

    /**
     * Plain mutable holder. AccountAdapter reads username and password directly from these fields.
     */
    String username;
    String password;
    int type;

    /**
     * @Description:	账号数据
     * @param username
     * @param pwd
     * @param type
     */
    public AccountItem(LoginView host, String username, String pwd, int type) {
        this.host = host;
        this.username = username;
        this.password = pwd;
        this.type = type;
    }
}
