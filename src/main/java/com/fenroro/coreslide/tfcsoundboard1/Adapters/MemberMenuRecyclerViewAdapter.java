/*
 * Shows one button per member and, on a tap, swaps a MemberFragment for that member into
 * frag_container while marking the tapped button as the selected one. The click handler stores the
 * tapped position in index, sets selected and calls notifyDataSetChanged. Every row is then
 * rebound, and onBindViewHolder gives the outline icon and a disabled state only to the row whose
 * position equals index. An interstitial ad from MainActivity is tried only on the first tap after
 * construction or resetCount.
 */
package com.fenroro.coreslide.tfcsoundboard1.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenroro.coreslide.tfcsoundboard1.MainActivity;
import com.fenroro.coreslide.tfcsoundboard1.MemberFragment;
import com.fenroro.coreslide.tfcsoundboard1.Models.Member;
import com.fenroro.coreslide.tfcsoundboard1.R;

import java.util.List;

public class MemberMenuRecyclerViewAdapter extends RecyclerView.Adapter<MemberMenuRecyclerViewAdapter.ViewHolder> {
    private List<Member> members;
    private Context context;
    /**
     * Row count reported by getItemCount. It comes from the constructor, not from members.size(),
     * so it must not exceed the list length or members.get throws during binding.
     */
    private int size;
    private int position;
    /**
     * Position of the last tapped row. It starts at 0 but only counts once selected is true, so no
     * row is highlighted before the first tap.
     */
    private int index;
    private boolean selected;


    /**
     * The context must be an AppCompatActivity, because the click handler casts it to reach the
     * support fragment manager.
     */
    public MemberMenuRecyclerViewAdapter(Context context, List<Member> memberList, int size) {
        members = memberList;
        this.context = context;
        this.size = size;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    @NonNull
    public MemberMenuRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_test, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        final Member member = members.get(i);
        holder.memberButton.setText(member.getMemberName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberFragment f = new MemberFragment();
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                // The position is read when the click happens, not taken from the bound i, so it
                // stays right if rows moved after binding.
                f.setMember(members.get(holder.getAdapterPosition()));
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.fragment_transition, R.anim.fragment_transitiontwo);
                ft.replace(R.id.frag_container, f);
                ft.commit();
                index = holder.getAdapterPosition();
                // Rebinding every row removes the highlight from the previous row and applies it
                // to the new one.
                notifyDataSetChanged();
                // The ad is tried only when count is 0. If it has not loaded on that tap, count
                // still advances and no later tap shows it until resetCount.
                if (count == 0 && MainActivity.mInterstitialAd.isLoaded()) {
                    MainActivity.mInterstitialAd.show();
                }
                ++count;
                selected = true;
            }
        });


        if (index == i && selected) {
            holder.memberButton.setCompoundDrawablesWithIntrinsicBounds(0, member.getMemberOutlineDrawable(), 0, 0);
            holder.memberButton.setEnabled(false);
        } else {
            holder.memberButton.setCompoundDrawablesWithIntrinsicBounds(0, member.getMemberDrawable(), 0, 0);
            holder.memberButton.setEnabled(true);
        }
    }

    /**
     * Taps since construction or the last resetCount; it gates the interstitial above.
     */
    int count = 0;

    private void setMembers(List<Member> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public void resetCount() {
        count = 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Button memberButton;

        ViewHolder(View view) {
            super(view);
            memberButton = view.findViewById(R.id.memberButton);
        }
    }
}
