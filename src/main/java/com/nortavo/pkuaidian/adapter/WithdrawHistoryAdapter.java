/*
 * Binds withdrawal records to list rows, each row showing the record's creation time as a date,
 * its amount and a status label. The adapter keeps its own reference to the list it passes to the
 * base class so getItemView can index it. setList replaces both references together.
 */
package com.nortavo.pkuaidian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.model.CashrecordBean;
import com.nortavo.pkuaidian.model.ViewHolder;

import java.util.ArrayList;

public class WithdrawHistoryAdapter extends BaseAdapter<CashrecordBean> {
    /**
     * Must stay the same list the base class holds, which is why setList updates this field before
     * passing the list up.
     */
    private ArrayList<CashrecordBean> cashrecordBeans;

    public WithdrawHistoryAdapter(Context context, ArrayList<CashrecordBean> cashrecordBeans) {
        super(context, cashrecordBeans);
        this.cashrecordBeans = cashrecordBeans;
    }

    @Override
    public int getItemResource() {
        return R.layout.activity_withdraw_history_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        CashrecordBean cashrecordBean = cashrecordBeans.get(position);
        TextView textviewWithdrawTime = holder.getView(R.id.textviewWithdrawTime);
        try {
            // create_time holds seconds as text; when it is not a number, the time view keeps
            // whatever text it already had.
            textviewWithdrawTime.setText( getDateFromUnix(Long.parseLong(cashrecordBean.getCreate_time())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        TextView textviewWithdrawAmount = holder.getView(R.id.textviewWithdrawAmount);
        textviewWithdrawAmount.setText(cashrecordBean.getOrigin());
        TextView textviewWithdrawStatus = holder.getView(R.id.textviewWithdrawStatus);
        // Status "0" shows the waiting label, and any other value shows the completed label.
        if(cashrecordBean.getStatus().equals("0")){
            textviewWithdrawStatus.setText("等待处理");
        }else{
            textviewWithdrawStatus.setText("处理完成");
        }
        return convertView;
    }

    @Override
    public void setList(ArrayList<CashrecordBean> cashrecordBeans) {
        // Updated before super.setList so getItemView indexes the new list when rows are bound
        // again.
        this.cashrecordBeans = cashrecordBeans;
        super.setList(cashrecordBeans);
    }
}
