/*
 * Lists withdrawal accounts in a list view, showing each account's number and name. A tap opens
 * CashOutAct with that account and the balance given to the constructor. A long press shows a menu
 * whose first item starts a progress indicator and asks CashOutAccountLogic to delete the account.
 * refreshData swaps in a new list and redraws the rows, while the balance keeps the value passed
 * at construction.
 */
package com.xl.rent.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolin.renter.proto.WithdrawAccount;
import com.fennolin.renter.proto.WithdrawAction;
import com.xl.rent.R;
import com.xl.rent.act.BaseAct;
import com.xl.rent.act.own.account.CashOutAct;
import com.xl.rent.business.CashOutAccountLogic;

import java.util.List;

public class CashOutAccountsAdapter extends BaseAdapter {
    private List<WithdrawAccount> cashoutAccounts = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Fixed at construction and sent unchanged with every tap; refreshData does not update it.
     */
    private double balance;

    public CashOutAccountsAdapter(Context context, List<WithdrawAccount> wads, double balance) {
        cashoutAccounts = wads;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.balance = balance;
    }

    @Override
    public int getCount() {
        return cashoutAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return cashoutAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a position past the end of the list, convertView is returned without being bound.
        if (position < cashoutAccounts.size()) {
            final WithdrawAccount entity = cashoutAccounts.get(position);
            ViewHolder viewHolder = null;
            // A fresh row gets a ViewHolder, which stores itself in the row's tag; a recycled row
            // reads it back from there.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cashout_account_item, parent, false);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.account.setText(entity.account);
            viewHolder.accountName.setText(entity.accountName);
            // The click listeners are set again on every bind, so a recycled row always acts on
            // the account it currently shows.
            viewHolder.accountItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CashOutAct.class);
                    // CashOutAct receives the tapped account under the "WithdrawAccount" extra and
                    // the constructor balance under "balance".
                    intent.putExtra("WithdrawAccount", entity);
                    intent.putExtra("balance", balance);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.accountItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The menu entries come from the del_cashout_account string array, and the
                    // title is set empty.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle("").setItems(R.array.del_cashout_account, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the first menu entry (index 0) does anything; picking any other
                            // entry just closes the dialog.
                            if (which == 0) {
                                ((BaseAct) mContext).showProgress(R.string.deleteing);
                                CashOutAccountLogic.getInstance().updateCashOutAccount(WithdrawAction.DEL, entity);
                            }
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * The adapter keeps the caller's list reference, so later changes to that list show up after
     * the next redraw.
     */
    public void refreshData(List<WithdrawAccount> data) {
        cashoutAccounts = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView account;
        TextView accountName;
        RelativeLayout accountItemLayout;

        public ViewHolder(View view) {
            account = (TextView) view.findViewById(R.id.account);
            accountName = (TextView) view.findViewById(R.id.account_name);
            accountItemLayout = (RelativeLayout) view.findViewById(R.id.account_item_layout);
            // Storing the holder in the tag is what lets getView skip the findViewById lookups for
            // recycled rows.
            view.setTag(this);
        }
    }
}
