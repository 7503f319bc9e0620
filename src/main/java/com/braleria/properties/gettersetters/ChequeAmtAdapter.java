/*
 * Feeds a list of ChequeAmtModel rows into a RecyclerView, one row layout per item.
 * onCreateViewHolder inflates the row and the inner ViewHolder finds its three text views once.
 * onBindViewHolder then fills the label and amount from the model at that position and applies the
 * bold typeface. The adapter keeps the caller's list reference, so after the list changes the
 * caller must notify the adapter.
 */
package com.braleria.properties.gettersetters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.properties.R;
import com.braleria.properties.unregistered.CommonFunction;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ChequeAmtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ChequeAmtModel> mList;
    private Context mContext;
    NumberFormat numberFormat;

    /**
     * The list is kept as given, and getItemCount reads its size, so a null list throws on the
     * first layout pass.
     */
    public ChequeAmtAdapter(ArrayList<ChequeAmtModel> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The cast is valid because onCreateViewHolder only ever creates this inner ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_amountLebal.setText(mList.get(position).getPOST_ACTVT_DESC());
        // The amount text is shown as stored, with no number formatting applied.
        viewHolder.tv_amount.setText(mList.get(position).getAMOUNT());

        viewHolder.tv_amountLebal.setTypeface(CommonFunction.font(mContext, "akrobat_bold"));
        viewHolder.tv_amount.setTypeface(CommonFunction.font(mContext, "akrobat_bold"));
        // The currency label gets only a typeface here; its text comes from the layout.
        viewHolder.tv_aedLeable.setTypeface(CommonFunction.font(mContext, "akrobat_bold"));

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cheque_amt_single_view, viewGroup, false);
        return new ViewHolder(v);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amountLebal, tv_aedLeable, tv_amount;
        LinearLayout clickView;

        public ViewHolder(View view) {
            super(view);

            tv_amountLebal = view.findViewById(R.id.chequeAmoutLebal);
            tv_aedLeable = view.findViewById(R.id.cheque_amount_cr_label_singleView);
            tv_amount = view.findViewById(R.id.cheque_amount_cr__singleView);

        }
    }
}
