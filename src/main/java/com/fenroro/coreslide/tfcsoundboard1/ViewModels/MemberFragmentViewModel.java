/*
 * Hands the UI the LiveData member list from the MemberRepository singleton. getMembers returns
 * null until init has run.
 */
package com.fenroro.coreslide.tfcsoundboard1.ViewModels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.fenroro.coreslide.tfcsoundboard1.Models.Member;
import com.fenroro.coreslide.tfcsoundboard1.Repositories.MemberRepository;

import java.util.List;

public class MemberFragmentViewModel extends ViewModel {

    private MutableLiveData<List<Member>> members;
    private MemberRepository memberRepository;

    public void init(){
        // Repeat calls keep the first LiveData, so the repository's list is not rebuilt.
        if (members != null){
            return;
        }

        memberRepository = MemberRepository.getInstance();
        members = memberRepository.getMembers();
    }

    public MutableLiveData<List<Member>> getMembers() {
        return members;
    }
}
