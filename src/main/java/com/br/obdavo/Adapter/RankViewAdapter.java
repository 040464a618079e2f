/*
 * Fills a RecyclerView with ranking rows showing a 1-based place, a score and an episode for each
 * User. Every row is named "Ranker" except the row whose id equals Common.userId, which gets a
 * longer label ending in "(You)". Places come from list indexes, so the rows appear in the order
 * the list is given in.
 */
package com.br.obdavo.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.br.obdavo.Common.Common;
import com.br.obdavo.Models.User;
import com.br.obdavo.R;

import java.util.List;

public class RankViewAdapter extends RecyclerView.Adapter<RankViewAdapter.viewHolder> {

    private List<User> users;
    private Context context;

    public RankViewAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") int position) {

        // A null or empty id always falls back to "Ranker", because TextUtils.isEmpty treats null
        // as empty. The current user's label joins the episode with the index plus 7, so episode
        // "3" at index 0 shows "Ranker3-7(You)".
        if (!TextUtils.isEmpty(users.get(position).getId())){
            if (users.get(position).getId().equals(Common.userId)){
                holder.name.setText("Ranker"+users.get(position).getEpisode()+"-"+(position+7)+"(You)");

            } else {
                holder.name.setText("Ranker");
            }
        }
        else {
            if (TextUtils.isEmpty(users.get(position).getId())){
                holder.name.setText("Ranker");
            }
        }

        // Index 0 is shown as place "1".
        holder.number.setText(String.valueOf(position+1));
        // The score is already a String, so it is shown as stored, and a null score appears as the
        // text "null".
        holder.score.setText(String.valueOf(users.get(position).getScore()));
        holder.level.setText(users.get(position).getEpisode());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class viewHolder extends RecyclerView.ViewHolder {
        TextView name, score, level, number;
        LinearLayout card;

        private viewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.userCode_textView);
            score = view.findViewById(R.id.userScore_textView);
            level = view.findViewById(R.id.userLevel_textView);
            number = view.findViewById(R.id.userPosition_textView);
            card = view.findViewById(R.id.rankItem_id);
        }
    }
}
