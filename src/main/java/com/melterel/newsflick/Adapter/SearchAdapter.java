/*
 * Shows search results in a RecyclerView, with one row per result holding its publish date, name
 * and intro text. Binding only sets the text and picks fonts by locale; this adapter adds no click
 * handling.
 */
package com.melterel.newsflick.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.NetworkResponses.SearchStoryResponse;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.MyApplication;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder>  {

    private List<SearchStoryResponse.Response.SearchResult> searchResultList;

    public SearchAdapter(Context context, List<SearchStoryResponse.Response.SearchResult> searchResultList) {
        // The list is held by reference, so later changes to it show once the adapter is notified.
        this.searchResultList = searchResultList;
    }

    @Override
    public SearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowsearch, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is reported.
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SearchStoryResponse.Response.SearchResult result = searchResultList.get(position);
        holder.dateTV.setText(result.getPublished_on());
        holder.nameTV.setText(result.getName());
        holder.introTV.setText(result.getIntro_text());

        // Under the Hindi locale all three fields use the default typeface in bold; otherwise
        // three Roboto variants from MyApplication are applied. Both branches set every field, so
        // a recycled row never keeps the other locale's font.
        if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE){
            holder.dateTV.setTypeface(null, Typeface.BOLD);
            holder.nameTV.setTypeface(null, Typeface.BOLD);
            holder.introTV.setTypeface(null, Typeface.BOLD);

        }else{
            holder.dateTV.setTypeface(MyApplication.Fonts.ROBOTOBLACK, Typeface.NORMAL);
            holder.nameTV.setTypeface(MyApplication.Fonts.ROBOTOSLABLIGHT, Typeface.NORMAL);
            holder.introTV.setTypeface(MyApplication.Fonts.ROBOTOCONDENSEDLIGHT, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return searchResultList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTV;
        private TextView nameTV;
        private TextView introTV;

        MyViewHolder(View view) {
            super(view);
            dateTV = view.findViewById(R.id.dateTV);
            nameTV = view.findViewById(R.id.nameTV);
            introTV = view.findViewById(R.id.intotxtTV);
        }
    }

}
