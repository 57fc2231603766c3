package com.fenroro.coreslide.tfcsoundboard1.Repositories;

import android.arch.lifecycle.MutableLiveData;

import com.fenroro.coreslide.tfcsoundboard1.ContextModule;
import com.fenroro.coreslide.tfcsoundboard1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberSelectionRepository {

    private static MemberSelectionRepository INSTANCE;
    private ArrayList<String> dataSet = new ArrayList<>();
    private MemberGetResources memberGetResources = new  MemberGetResources(ContextModule.getContext());

    public static MemberSelectionRepository getInstance() {
        if (INSTANCE == null){
            INSTANCE = new MemberSelectionRepository();
        }

        return INSTANCE;
    }

    public MutableLiveData<List<String>> getMembers() {
        // Each call appends another such string to the shared dataSet.
        setMembers();

        MutableLiveData<List<String>> data = new MutableLiveData<>();

        data.setValue(dataSet);

        return data;
    }

    private void setMembers(){
        List<String> memberArray = Arrays.asList(memberGetResources.getMembers(R.array.BTS));
        // Adds a single string, the whole name list in List.toString form such as "[A, B]", not
        // one entry per name.
        dataSet.add(String.valueOf(memberArray));
    }
}
