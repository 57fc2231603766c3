/*
 * Lists one member's sounds as cards, each labelled from getButtonNames and playing the getSounds
 * entry at the same index through EventHandlerClass.startMediaPlayer when tapped. getItemCount
 * uses the sounds list, so both lists must be the same length. A long press records the row
 * position and leaves the press unconsumed so a context menu can open. Its four items carry the
 * row position as group id and ids 121 to 124, which V_Fragment.onContextItemSelected decodes. A
 * tap counter gates an interstitial ad.
 */
package com.fenroro.coreslide.tfcsoundboard1.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenroro.coreslide.tfcsoundboard1.EventHandlerClass;
import com.fenroro.coreslide.tfcsoundboard1.MainActivity;
import com.fenroro.coreslide.tfcsoundboard1.Models.Member;
import com.fenroro.coreslide.tfcsoundboard1.R;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Member member;
    private int position;
    private int memberPos;
    /**
     * Taps since construction or the last resetCount.
     */
    private int count;


    public RecyclerViewAdapter(Member memberInfo) {
        member = memberInfo;
    }

    public int getPosition() {
        return position;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    private int getMemberPos() {
        return memberPos;
    }

    public void setMemberPos(int memberPos) {
        this.memberPos = memberPos;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener{
        TextView name;
        CardView cardView;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv);
            cardView = view.findViewById(R.id.card);
            cardView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The group id carries the adapter position, so the menu handler can find the
                // sound without asking the adapter.
                menu.add(getAdapterPosition(), 121, 0, "Set as Ringtone");
                menu.add(getAdapterPosition(), 122, 1, "Set as Notification");

                menu.add(getAdapterPosition(), 123, 2, "Play current Ringtone");
                menu.add(getAdapterPosition(), 124, 3, "Play current Notification Sound");
        }
    }

    @Override
    @NonNull
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_items, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        final Member info = member;
        holder.name.setText(info.getButtonNames().get(i));

        final Integer soundID = info.getSounds().get(i);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: taps raise count from 0 to 20. At 20 with the ad loaded, the ad shows and
                // count stays 20, so every further tap shows it while it is loaded. If it is not
                // loaded at 20, count becomes 21 and the test fails until resetCount. The sound
                // plays either way.
                if(count == 20 && MainActivity.mInterstitialAd.isLoaded()){
                    MainActivity.mInterstitialAd.show();
                } else {
                    ++count;
                }

                EventHandlerClass.startMediaPlayer(view, soundID);

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so Android goes on to show the
                // context menu.
                setPosition(holder.getAdapterPosition());
                return false;
            }
        });

    }

    public void resetCount() {
        count = 0;
    }

    @Override
    public int getItemCount() {
        return member.getSounds().size();
    }

}
