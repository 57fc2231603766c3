/*
 * Supplies the plain list of member names from the BTS string array as LiveData. It comes from one
 * lazily created instance whose list is refilled on every request.
 */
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
        // Each call fills the shared dataSet anew.
        setMembers();

        MutableLiveData<List<String>> data = new MutableLiveData<>();

        data.setValue(dataSet);

        return data;
    }

    private void setMembers(){
        // Arrays.asList gives a fixed-size view. Copying it into dataSet with addAll keeps the
        // shared list free to be cleared and refilled on later calls.
        List<String> memberArray = Arrays.asList(memberGetResources.getMembers(R.array.BTS));
        // One entry per name.
        dataSet.clear();
        dataSet.addAll(memberArray);
    }
}
