/*
 * Feeds rows of an inbox table to a list view, with a holder stored as each row's tag so that
 * findViewById and font setup run only when a row is first inflated. getView then fills in the
 * sender, subject and time, and colors the row by its read flag.
 */
package com.melterel.newsflick.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponseEmail;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.MyApplication;

import java.util.List;

class EmailData extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    List<Templetegt4StoryResponseEmail.Response.Content.InboxTable> inbox_table;

    EmailData(List<Templetegt4StoryResponseEmail.Response.Content.InboxTable> inbox_table, Context context){
        this.inbox_table=inbox_table;
        this.context=context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return inbox_table.size();
    }

    @Override
    public Object getItem(int position) {
        return inbox_table.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        holders hh;
        // A null convertView means a fresh row is inflated and its holder saved with setTag; a
        // recycled row gets its holder back from getTag.
        if (convertView==null){
            hh = new holders();
            view = inflater.inflate(R.layout.rowemail, parent,false);
            hh.from_name= (TextView)view.findViewById(R.id.from_name);
            hh.subjectt = (TextView)view.findViewById(R.id.subject);
            hh.time = (TextView)view.findViewById(R.id.time);
            hh.layout = (LinearLayout)view.findViewById(R.id.layout);
            hh.ratingbar = (TextView)view.findViewById(R.id.ratingbar);
            hh.checkbox = (TextView)view.findViewById(R.id.checkbox);

            hh.ratingbar.setTypeface(MyApplication.Fonts.AWESOME);
            hh.checkbox.setTypeface(MyApplication.Fonts.AWESOME);
            hh.from_name.setTypeface(MyApplication.Fonts.ROBOTOBOLD);
            hh.subjectt.setTypeface(MyApplication.Fonts.ROBOTO);
            hh.time.setTypeface(MyApplication.Fonts.ROBOTO);
            view.setTag(hh);
        } else {
            view = convertView;
            hh=(EmailData.holders) view.getTag() ;
        }
        // Text and colors are set on every call because a recycled row still shows its previous
        // item.
        Templetegt4StoryResponseEmail.Response.Content.InboxTable t =inbox_table.get(position);
        hh.from_name.setText(t.getFrom_name());
        hh.subjectt.setText(t.getSubject());
        hh.time.setText(t.getTime());
        // Only the exact string "yes" counts as read; null or any other value, including "YES",
        // takes the unread colors. Both branches set both colors, so no color carries over from a
        // recycled row.
        if ("yes".equals(t.getIs_read())) {
            hh.layout.setBackgroundColor(Color.parseColor("#E6E2E2"));
            hh.ratingbar.setTextColor(Color.parseColor("#fba024"));
        } else{
            hh.layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            hh.ratingbar.setTextColor(Color.parseColor("#E6E2E2"));
        }
        return view;
    }

    static class holders{
        TextView from_name, subjectt, time, ratingbar, checkbox;
        LinearLayout layout;
    }
}
