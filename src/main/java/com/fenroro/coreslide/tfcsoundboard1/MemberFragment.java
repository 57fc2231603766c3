package com.fenroro.coreslide.tfcsoundboard1;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenroro.coreslide.tfcsoundboard1.Adapters.RecyclerViewAdapter;
import com.fenroro.coreslide.tfcsoundboard1.Models.Member;

/**
 * Sound page of the member picked in the menu: a three-column grid of cards, one per sound.
 */
public class MemberFragment extends Fragment {

    private static final String MEMBER = "member";

    RecyclerView recyclerView;

    /**
     * Kept in the arguments, so the page survives being recreated.
     */
    public void setMember(Member member) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(MEMBER, member);
        setArguments(arguments);
    }

    private Member getMember() {
        return (Member) getArguments().getSerializable(MEMBER);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new RecyclerViewAdapter(getMember()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player in EventHandlerClass is released when this page is destroyed.
        EventHandlerClass.releaseMediaPlayer();
    }
}
