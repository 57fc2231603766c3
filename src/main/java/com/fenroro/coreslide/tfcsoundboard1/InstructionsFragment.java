/*
 * Shows the static instructions screen: the fragment only inflates its layout without attaching it
 * to the container, and keeps no state, listeners or menu of its own.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//Shows the instructions screen
public class InstructionsFragment extends Fragment
{
    public InstructionsFragment(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View myInflatedView= inflater.inflate(R.layout.fragment_instructions, container, false);
        return myInflatedView;
    }
}
