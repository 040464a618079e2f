/*
 * Fills a RecyclerView with one row per Episode, showing its number, an opened or closed state and
 * a matching image, and launching checkActivity when a row is tapped. Whether a row is opened
 * comes from the shared Common.urEpisodes list. A tap first writes the chosen episode's number,
 * total and title into Common's static fields and empties Common.questions, and only then starts
 * the activity.
 */
package com.br.obdavo.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.br.obdavo.Common.Common;
import com.br.obdavo.Models.Episode;
import com.br.obdavo.R;
import com.br.obdavo.checkActivity;

import java.util.List;

public class EpViewAdapter extends RecyclerView.Adapter<EpViewAdapter.viewHolder> {

    private List<Episode> levels;
    private Context context;

    public EpViewAdapter(List<Episode> levels, Context context) {
        this.levels = levels;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.level, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
            holder.number.setText("EP #"+levels.get(position).getEpisode());

        // An episode is opened when its number string is in Common.urEpisodes, and episode "1" is
        // always opened even when it is missing from that list. For example, with an empty
        // urEpisodes, "1" shows OPENED with the black image and "2" shows CLOSED with the light
        // one.
        if (!Common.urEpisodes.contains(levels.get(position).getEpisode())){
            holder.status.setText("CLOSED");
            holder.img.setImageResource(R.drawable.light);
            if(levels.get(position).getEpisode().equals("1")){
                holder.status.setText("OPENED");
                holder.img.setImageResource(R.drawable.black);
            }
        } else {
            holder.status.setText("OPENED");
            holder.img.setImageResource(R.drawable.black);
        }

        // The listener reads the item at the position given to this bind, so it picks up the
        // episode that was shown when the row was bound.
        holder.level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.episode_id = levels.get(position).getEpisode();
                Common.episode_total= levels.get(position).getTotal();
                Common.episode_title= levels.get(position).getTitle();
                // Emptying the shared question list before the launch means checkActivity never
                // starts with questions left over from an earlier episode.
                Common.questions.clear();

                context.startActivity(new Intent(context, checkActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * Looks up the four row views once, when the row is inflated, so binding only sets their text,
     * image and listener.
     */
    static class viewHolder extends RecyclerView.ViewHolder {
        TextView number, status;
        LinearLayout level;
        ImageView img;
        private viewHolder(View view){
            super(view);
            number = view.findViewById(R.id.level_number);
            level = view.findViewById(R.id.level_id);
            img = view.findViewById(R.id.img_level);
            status =view.findViewById(R.id.level_status);
        }
    }
}
