/*
 * Supplies rows for the account dropdown from a list of AccountItem entries that it holds by
 * reference, inflating each row through the host LoginView's inflater and looking up layout and
 * view ids by name with ResUtil. Each bind attaches a new AccountDeleteListener, which removes
 * entries from this same list. The list is therefore state shared between the adapter and its
 * delete listeners.
 */
package cn.obvifen.sdk.login.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;

import java.util.ArrayList;

/**
 * Adapter for the account dropdown list, used to display user account information.
 * 显示用户账号信息列表适配器
 */
public class AccountAdapter extends BaseAdapter {

    final LoginView host;
    /**
     * A raw list in which every element must be an AccountItem, because getView casts each one.
     */
    ArrayList accounts;

    /**
     * 构造函数
     *
     * @param list 账号信息列表数据
     */
    public AccountAdapter(LoginView host, ArrayList list) {
        this.host = host;
        accounts = list;
    }

    /**
     * 设置账号列表
     *
     * @param accountList 账号列表
     */
    public void setAccounts(ArrayList accountList) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the dropdown to
        // redraw.
        accounts = accountList;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return accounts.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when an entry above is removed.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("position", position + "");
        ViewHolder holder = null;
        View view = convertView;
        String name = ((AccountItem) accounts.get(position)).username;
        String password = ((AccountItem) accounts.get(position)).password;
        // Only a new row is inflated and gets its two child views cached in a ViewHolder; a
        // recycled row gets its holder back from the tag.
        if (view == null) {
            view = host.inflater.inflate(ResUtil.getLayoutId(host.appContext, "obvifen_account_list_item"), null);
            holder = new ViewHolder(host);
            holder.nameView = (TextView) view.findViewById(ResUtil.getId(host.appContext, "obvifen_account_name"));
            holder.deleteView = (RelativeLayout) view.findViewById(ResUtil.getId(host.appContext, "obvifen_account_dele"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(name);
        // A new listener on each bind captures the current position, so a rebind after a deletion
        // refreshes it.
        holder.deleteView.setOnClickListener(new AccountDeleteListener(this, name, password, position));
        return view;
    }
}
