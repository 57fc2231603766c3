/*
 * Hands the UI the LiveData list of member names from the MemberSelectionRepository singleton.
 * getMembers returns null until init has run.
 */
package com.fenroro.coreslide.tfcsoundboard1.ViewModels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.fenroro.coreslide.tfcsoundboard1.Repositories.MemberSelectionRepository;

import java.util.List;

public class MemberSelectionViewModel extends ViewModel {

    private MutableLiveData<List<String>> members;
    private MemberSelectionRepository memberSelectionRepository;

    public void init(){
        // Repeat calls keep the first LiveData, so the repository does not refill its name list.
        if (members != null){
            return;
        }

        memberSelectionRepository = MemberSelectionRepository.getInstance();
        members = memberSelectionRepository.getMembers();
    }

    public MutableLiveData<List<String>> getMembers() {
        return members;
    }
}
