/*
 * Builds the start screen. It points ContextModule at the application context, loads the members
 * through MemberFragmentViewModel, lists them in a horizontal menu of buttons and, on a fresh
 * start only, puts InstructionsFragment into frag_container.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenroro.coreslide.tfcsoundboard1.Adapters.MemberMenuRecyclerViewAdapter;
import com.fenroro.coreslide.tfcsoundboard1.Models.Member;
import com.fenroro.coreslide.tfcsoundboard1.ViewModels.MemberFragmentViewModel;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * The start: the member menu above frag_container, which shows the instructions until a member is
 * picked.
 */
public class MainActivity extends AppCompatActivity {

    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The repositories read resources while they are constructed.
        ContextModule.setContext(getApplicationContext());
        // Public and static, so other classes can reach the most recently created ad without
        // holding this activity.
        mInterstitialAd = new InterstitialAd(this);

        MemberFragmentViewModel viewModel = ViewModelProviders.of(this).get(MemberFragmentViewModel.class);
        viewModel.init();
        // getValue reads the list at once, so init must already have filled it; a null value would
        // fail at members.size() below.
        List<Member> members = viewModel.getMembers().getValue();

        RecyclerView menu = findViewById(R.id.member_menu);
        menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menu.setAdapter(new MemberMenuRecyclerViewAdapter(this, members, members.size()));

        // On recreation the fragment manager restores whatever frag_container held, so adding here
        // again would stack a second fragment over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_container, new InstructionsFragment())
                    .commit();
        }
    }
}
