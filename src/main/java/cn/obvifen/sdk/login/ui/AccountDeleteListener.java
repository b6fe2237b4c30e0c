/*
 * Deletes one account from the dropdown. It drops the row from the adapter's shared list and
 * clears the login fields if they show that account. It then invalidates the account in the host's
 * DAO, saves it again through LocalAccountStore, closes the popup once the list is empty and
 * refreshes the list.
 */
package cn.obvifen.sdk.login.ui;

import android.view.View;

import cn.obvifen.sdk.login.account.LocalAccount;
import cn.obvifen.sdk.login.account.LocalAccountStore;

/**
 * Handles click events for the delete button on each account dropdown item.
 * 账号下拉菜单删除账号的事件监听器
 */
class AccountDeleteListener implements View.OnClickListener {

    final AccountAdapter adapter;
    final String username;
    final String password;
    final int position;

    /**
     * @Description:	删除账号
     * @param adapter
     * @param user
     * @param pwd
     * @param pos
     */
    AccountDeleteListener(AccountAdapter adapter, String user, String pwd, int pos) {
        this.adapter = adapter;
        this.username = user;
        this.password = pwd;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        LocalAccount account = new LocalAccount(username, password, 0);
        // 从列表中去除账号
        adapter.accounts.remove(position);

        // 如果删除的是当前显示的账号，则清空用户名和密码输入框
        if (adapter.host.usernameEdit.getText().toString().trim().equals(account.username)) {
            adapter.host.usernameEdit.setText("");
            adapter.host.passwordEdit.setText("");
        }

        // 作废保存的用户账号
        adapter.host.accountDao.invalidateAccount(username);
        // 以无效状态保存本地账号信息
        LocalAccountStore.saveAccount(account);
        // Checked after the removal, so deleting the last entry (size 1 to 0) closes the popup.
        if (adapter.accounts.size() == 0) {
            adapter.host.dismissAccountPopup();
        }

        adapter.host.accountAdapter.notifyDataSetChanged();
    }
}
