/*
 * Lists notification channels, each with a switch, and saves a toggled switch into a JSON channel
 * list kept in SharedPreferences. onBindViewHolder sets the name, the switch state from the model
 * and the icon. It then attaches a listener that updates both the model and the stored JSON entry
 * whose id matches the channel.
 */
package com.melterel.newsflick.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.NetworkResponses.NotificationChannelModel;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.MyApplication;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.MyViewHolder> {
    private Context context;
    private List<NotificationChannelModel> list;

    public NotificationSettingAdapter(List<NotificationChannelModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowsetting, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final NotificationChannelModel model = list.get(position);
        holder.channelName.setTypeface(MyApplication.Fonts.ROBOTOLIGHT);
        holder.channelName.setText(model.getName().toUpperCase());

        // detach the listener of a recycled row so setting the state doesn't save it for the old channel
        holder.channelSwitch.setOnCheckedChangeListener(null);
        // Zero means off; any other value shows the switch on.
        if(model.getNotificationON()==0){
            holder.channelSwitch.setChecked(false);
        }
        else{
            holder.channelSwitch.setChecked(true);
        }

        holder.channelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row's model follows the switch, so a re-bound row shows the new state.
                model.setNotificationON(isChecked ? 1 : 0);
                // The channel list is a JSON array stored as a string under
                // NOTIFICATION_CHANNEL_LIST in the "BASIC" preferences.
                // If no list is stored, the toggle is not saved.
                SharedPreferences prefs = context.getSharedPreferences("BASIC", Context.MODE_PRIVATE);
                String notificationChannlList = prefs.getString("NOTIFICATION_CHANNEL_LIST", null);
                if(!TextUtils.isEmpty(notificationChannlList)){
                    if(!TextUtils.isEmpty(notificationChannlList)){
                        try {
                            JSONArray notificationJsonArray  = new JSONArray(notificationChannlList);
                            // The scan stops at the first object whose id matches the channel id,
                            // ignoring case; if none matches, the array is written back unchanged.
                            for(int k=0;k<notificationJsonArray.length();k++){
                                // getJSONObject or getString throws JSONException when an element
                                // is not an object or has no id. The catch then skips the write,
                                // so the stored list stays as it was while the model already holds
                                // the new state.
                                JSONObject channelJSON = notificationJsonArray.getJSONObject(k);
                                if(channelJSON.getString("id").equalsIgnoreCase(model.getId())){
                                    // The old value is replaced by 1 or 0, the same encoding the
                                    // model uses.
                                    channelJSON.remove("notificationON");
                                    if(isChecked){
                                        channelJSON.put("notificationON",1);
                                    }else{
                                        channelJSON.put("notificationON",0);
                                    }
                                    break;
                                }
                            }
                            // The whole array is serialised and stored again under the same key;
                            // apply writes to disk asynchronously.
                            prefs.edit().remove("NOTIFICATION_CHANNEL_LIST").apply();
                            prefs.edit().putString("NOTIFICATION_CHANNEL_LIST",notificationJsonArray.toString()).apply();
                        } catch (JSONException e) {e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Icons are relative paths joined to the image base URL, with the placeholder shown while
        // loading.
        String url = APPConstants.TEMP_IMAGE_API_URL + model.getIcon();
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.defaultimg)
                .into(holder.channelImage);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView channelImage;
        private TextView channelName;
        private Switch channelSwitch;

        private MyViewHolder(View view) {
            super(view);
            channelImage = view.findViewById(R.id.channelImage);
            channelName = view.findViewById(R.id.channelName);
            channelSwitch = view.findViewById(R.id.channelSwitch);
        }
    }


}
