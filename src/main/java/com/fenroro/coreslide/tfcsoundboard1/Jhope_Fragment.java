/*
 * Lists one group of sounds in a three-column grid and can turn a chosen entry into the device's
 * default ringtone or notification sound. Titles come from the Jhope array and raw resource names
 * from JhopeSounds, matched by index, so both arrays must stay in the same order. A context-menu
 * selection passes the entry's index as the menu item's group id to setRingtone or
 * setNotification, which copy the bundled sound to external storage, register it with MediaStore
 * and set it as default. On API 23 and later the write-settings permission is checked before any
 * action runs, and destroying the fragment releases the player held by EventHandlerClass.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenroro.coreslide.tfcsoundboard1.Adapters.RecyclerViewAdapter;
import com.fenroro.coreslide.tfcsoundboard1.Models.Member;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Jhope_Fragment extends Fragment {

    ArrayList<Member> soundList= new ArrayList<>();
    /**
     * Filled in onViewCreated; holds the grid that shows the sounds.
     */
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;


    /**
     * Inflates the same fragment_test layout as JK_Fragment; the list is attached later in
     * onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myInflatedView = inflater.inflate(R.layout.fragment_test, container, false);
        return myInflatedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Titles are read by position; their order must match JhopeSounds.
        List<String> texts=Arrays.asList(getResources().getStringArray(R.array.Jhope));

        Sounds[] sounds = new Sounds[texts.size()];
        // Entry i gets the ith title and the raw id found by getSound(i), so three titles produce
        // three entries built from getSound(0) to getSound(2).
        for(int i=0; i<texts.size(); i=i+1){
            sounds[i]=new Sounds(getSound(i), texts.get(i));
        }

        recyclerView= view.findViewById(R.id.rv);
        // Three columns, so ten sounds fill four rows, the last with one entry.
        layoutManager=new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The label "Jhope" and the entries go through Sounds.toMember before the adapter receives
        // them.
        recyclerView.setAdapter(new RecyclerViewAdapter(Sounds.toMember("Jhope", sounds)));

    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Below API 23 this stays false and the version test on the next condition admits the
        // call.
        boolean result=false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            result = Settings.System.canWrite(getActivity());
        }
        // Without the permission on API 23 or later, the else branch only opens the write-settings
        // screen and the chosen action is not carried out.
        if(result || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {

            if(item.getItemId()==121) //Set as ringtone
            {
                // The group id is the sound's index in the Jhope arrays; index 0 sets the first
                // sound.
                setRingtone(item.getGroupId());
                return true;
            }
            else if(item.getItemId()==122) //Set as notification
            {
                setNotification(item.getGroupId());
                return true;
            }
            else if(item.getItemId()==123) {
                Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);//play default ringtone
                Ringtone r = RingtoneManager.getRingtone(getActivity(), alertSound);//get default ringtone
                // Plays the current default ringtone, which is the copied sound only after a
                // successful set.
                r.play();
                return true;
            }
            else if(item.getItemId()==124) {
                Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//play default notification
                Ringtone r = RingtoneManager.getRingtone(getActivity(), alertSound);//get default notification
                r.play();
                return true;
            }
        }
        else
        {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // After the settings screen opens, control reaches the parent handler below.
            startActivity(intent);
        }
        // Unmatched ids and the permission prompt both end here with the parent's result.
        return super.onContextItemSelected(item);
    }

    public void setRingtone(int id)
    {
        // Both arrays are indexed by id: the title names the MediaStore entry, the sound name
        // names the raw resource and the copied file.
        List<String> texts = Arrays.asList(getResources().getStringArray(R.array.Jhope));
        List<String> soundsname = Arrays.asList(getResources().getStringArray(R.array.JhopeSounds));
        // Resolves to the same TFCBTSSoundboard folder that JK_Fragment writes to, so each
        // fragment's ringtone replaces the other's copy.
        File file= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TFCBTSSoundboard/", soundsname.get(id));

        String[] file_list = file.getParentFile().list();
        // Empties the ringtone folder shared with every fragment, so it holds only the last one set.
        if(file.getParentFile().exists() && file_list.length>0){
            // The folder itself is deleted too, so mkdirs recreates it.
            deleteRecursive(file.getParentFile());
        }
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                // Failure to create the file is only logged; the output stream below opens it
                // again.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Addresses the bundled sound by its raw resource name, so every JhopeSounds entry must
        // name a file in res/raw.
        Uri soundUri=Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        "com.fenroro.coreslide.tfcsoundboard1" + "/raw/"
                        + soundsname.get(id));
        ContentResolver resolver=getActivity().getContentResolver();
        AssetFileDescriptor soundFile=null;
        try {
            soundFile=resolver.openAssetFileDescriptor(soundUri, "r");
        }
        catch (FileNotFoundException e) {

        }
        // Both streams are closed by try-with-resources, whether the copy completes or throws.
        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            // read fills up to 1024 bytes and returns -1 at the end; writing only the count read
            // keeps a short final chunk, so 1100 bytes go out as 1024 then 76.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);
            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            io.printStackTrace();
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            // Stops before MediaStore is touched, leaving the previous ringtone as default.
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard "+texts.get(id));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // Taken after copying, so the size is that of the written file.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // Marks the row as a ringtone and alarm, not a notification or music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        try
        {
            // Chooses the MediaStore audio table for the file's storage location.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Removes an earlier row for this path so the insert below does not duplicate it.
            resolver.delete(newUri,MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"",null);
            // The URI of the inserted row is what setActualDefaultRingtoneUri stores as the
            // default.
            Uri uri = resolver.insert(newUri, values);
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(),RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(getContext(), "Ringtone set successfully", Toast.LENGTH_LONG).show();

            // Logs the copied file's path under the tag "1".
            Log.d("1",file.getAbsolutePath());
        }
        catch (Throwable th)
        {
            // Handle error
            Toast.makeText(getContext(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same steps as setRingtone, in a folder of its own, but flags the entry as a notification and
     * sets the default notification sound.
     */
    public void setNotification(int id)
    {
        List<String> texts = Arrays.asList(getResources().getStringArray(R.array.Jhope));
        List<String> soundsname = Arrays.asList(getResources().getStringArray(R.array.JhopeSounds));
        // A separate folder, so clearing it leaves the ringtone copy in place.
        File file= new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboardNotifications/", soundsname.get(id));

        String[] file_list = file.getParentFile().list();
        if(file.getParentFile().exists() && file_list.length>0){
            // Empties and removes the notification folder before the new copy is made.
            deleteRecursive(file.getParentFile());
        }
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri soundUri=Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        "com.fenroro.coreslide.tfcsoundboard1" + "/raw/"
                        + soundsname.get(id));
        ContentResolver resolver=getActivity().getContentResolver();
        AssetFileDescriptor soundFile=null;
        try {
            soundFile=resolver.openAssetFileDescriptor(soundUri, "r");
        }
        catch (FileNotFoundException e) {

        }
        // Same chunked copy as setRingtone into the notification folder.
        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] readData = new byte[1024];
            int i = fis.read(readData);
            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            io.printStackTrace();
            Toast.makeText(getContext(), "Notification feature is not working", Toast.LENGTH_LONG).show();
            // On a failed copy nothing is registered and the old notification sound stays.
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard "+texts.get(id));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        // Flags this row for the notification and alarm lists rather than ringtones or music.
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try
        {
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Deletes a previous row for this path first, so repeated use leaves one entry.
            resolver.delete(newUri,MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"",null);
            Uri uri = resolver.insert(newUri, values);
            // Sets the inserted row as the default notification sound; errors here only show the
            // failure toast.
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, uri);
            Toast.makeText(getContext(), "Notification set successfully", Toast.LENGTH_LONG).show();

        }
        catch (Throwable th)
        {
            // Handle error
            Toast.makeText(getContext(), "Notification feature is not working", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Deletes children first, since a directory with entries cannot be deleted; results of delete
     * are not checked.
     */
    public void deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
        {
            for (File temp : fileOrDirectory.listFiles())
            {
                deleteRecursive(temp);
            }
        }
        //Delete dir script
        fileOrDirectory.delete();
    }

    /**
     * Looks up the raw resource named at this index in JhopeSounds; getIdentifier returns 0 when
     * no such resource exists.
     */
    public int getSound(int position){
        List<String> soundsname = Arrays.asList(getResources().getStringArray(R.array.JhopeSounds));

        return getResources().getIdentifier(soundsname.get(position),"raw", "com.fenroro.coreslide.tfcsoundboard1");
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Releases the shared player so a sound from any fragment stops when this one is
        // destroyed.
        EventHandlerClass.releaseMediaPlayer();
    }
}
