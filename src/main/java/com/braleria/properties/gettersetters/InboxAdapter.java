/*
 * Shows a list of InboxModel entries in a RecyclerView. onCreateViewHolder inflates the row layout
 * and caches its views in a ViewHolder, onBindViewHolder fills in the title, type and date-time
 * text, and tapping a row opens InboxDetailsActivity with that entry's CONTENT. The adapter keeps
 * the caller's list itself rather than a copy.
 */
package com.braleria.properties.gettersetters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.properties.InboxDetailsActivity;
import com.braleria.properties.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InboxModel> mList;
    private Context mContext;

    public InboxAdapter(ArrayList<InboxModel> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Parses the input with the pattern yyyy-MM-dd and reformats it as MM.dd.yyyy, which moves the
     * year to the end and replaces the dashes with dots. If parsing fails, the input is returned
     * unchanged.
     */
    public String ChangeDateFormatForlist(String input) {
        Date date = null;
        String str = null;

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = inputFormat.parse(input);
        } catch (ParseException e) {
            return input;
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat("MM.dd.yyyy");
        str = outputFormat.format(date);

        return str;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        String notif_Date = mList.get(position).getNOTIF_DATE();
        String notif_Time = mList.get(position).getNOTIF_TIME();
        // The row shows the raw date and time joined by a dash, with no reformatting.
        String date = notif_Date + "-" + notif_Time;

        // This cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder vholder = (ViewHolder) holder;

        vholder.tv_title.setText(mList.get(position).getTITLE_FULL());
        vholder.notificationtype.setText(mList.get(position).getNOT_TYPE());
        vholder.tv_dateTime.setText(date);

        // When clicked, the listener reads the list using the position captured at bind time.
        vholder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.size() != 0) {
                    Intent inboxView = new Intent(mContext, InboxDetailsActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // InboxDetailsActivity in the task, instead of stacking a second copy on top.
                    inboxView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the text under the key "content".
                    inboxView.putExtra("content", mList.get(position).getCONTENT());
                    mContext.startActivity(inboxView);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_single_view_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the four row views once per created row so that rebinding reuses them. Each id must
     * exist in inbox_single_view_layout; otherwise the field is null and binding fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView notificationtype;
        TextView tv_dateTime;
        LinearLayout clickView;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_inbox_title);
            notificationtype = itemView.findViewById(R.id.tv_inbox_notifiType);
            tv_dateTime = itemView.findViewById(R.id.tv_inbox_datetime);
            clickView = itemView.findViewById(R.id.ll_full_view);
        }
    }
}
