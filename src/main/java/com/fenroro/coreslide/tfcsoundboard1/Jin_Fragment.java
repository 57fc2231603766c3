/*
 * Shows one member's clips in a three-column grid, registers that grid for a context menu, and
 * turns a chosen clip into the default ringtone or notification sound. onViewCreated pairs the
 * names in R.array.Jin with the raw resources named at matching indexes of R.array.JinSounds.
 * onActivityCreated registers the grid only after onViewCreated has assigned it.
 * onContextItemSelected needs the settings write permission on API 23 and later, then uses the
 * item id to pick setting or previewing and the group id as the row. Each setter empties its
 * folder, copies the clip, replaces the MediaStore row for the path and sets the new default.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

/**
 * A row's group id indexes both R.array.Jin and R.array.JinSounds, so the grid and the setters
 * agree on which clip a row means.
 */
public class Jin_Fragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<Member> soundList = new ArrayList<>();
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated against the container for its layout parameters but not attached,
        // because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JinSounds must have at least as many entries as Jin, since getSound is called once for
        // each display name here.
        List<String> namesList = Arrays.asList(getResources().getStringArray(R.array.Jin));
        Sounds[] values = new Sounds[namesList.size()];
        for(int i = 0; i<namesList.size();i++){
            // Each iteration reloads the sounds array inside getSound, so n names mean n loads.
            values[i] = new Sounds(getSound(i),namesList.get(i));
        }
        recyclerView = view.findViewById(R.id.rv);
        // With three columns, seven clips, for example, take two full rows plus a third row
        // holding one.
        layoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created anew for each view and is not replaced elsewhere in this class.
        recyclerView.setAdapter(new RecyclerViewAdapter(Sounds.toMember("Jin", values)));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // set variable to default includes the boolean grantedSettingsPermission
        boolean grantedSettingsPermission = false;
        // Set variable depending on API because those API were introduced in API 23
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // canWrite reports whether the user has granted this app permission to change system
            // settings, which the default-sound calls below require.
            grantedSettingsPermission = Settings.System.canWrite(getActivity());
        }

        // Check if we have permission ( API 23)
        if(!grantedSettingsPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Have to send user to settings page and let them change it
            // BTS App would be listed within the apps that can change settings
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // Nothing further runs for the chosen item; the method ends in the last superclass
            // call, and the user has to choose again once the permission is granted.
            startActivity(intent);
        } else {
            // The group id is the pressed row.
            if(item.getItemId() == 121){
                // Below API 23 this branch is taken even though the flag is false, because the
                // permission test only applies from API 23.
                setRingtone(item.getGroupId());
                return true;
            } else if(item.getItemId() == 122) {
                setNotification(item.getGroupId());
                return true;
            }else if(item.getItemId() == 123) {

                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), ringtoneUri);
                // Plays the current default, so selecting this right after item 121 lets the user
                // hear the clip just set.
                ringtone.play();
                return true;
            }else if(item.getItemId() == 124) {

                Uri notifUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), notifUri);
                ringtone.play();
                return true;
            }else{
                return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    public void setRingtone(int sound_id){
        List<String> namesList= Arrays.asList(getResources().getStringArray(R.array.Jin));
        List<String> rawFileNameStrings= Arrays.asList(getResources().getStringArray(R.array.JinSounds));
        // The copied file takes the raw resource name; a sounds entry of clip gives the path
        // TFCBTSSoundboard/clip under external storage.
        File mytone = new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboard/",rawFileNameStrings.get(sound_id));
        String[] filesArray = mytone.getParentFile().list();
        // A folder that already holds files is deleted in full, so only the newest ringtone copy
        // stays after each call.
        if(mytone.getParentFile().exists() && filesArray.length > 0){
            deleteRecursive(mytone.getParentFile());
        }
        if (!mytone.getParentFile().exists()) {
            mytone.getParentFile().mkdirs();
        }
        if (!mytone.exists()) {
            try {
                // A creation error is only printed; the FileOutputStream below opens the path for
                // writing either way.
                mytone.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The android.resource URI names the raw resource of this package by the same string as
        // the file name.
        Uri myuri = Uri.parse("android.resource://" +"com.fenroro.coreslide.tfcsoundboard1" +"/raw/"+ rawFileNameStrings.get(sound_id));
        ContentResolver contentResolver = getActivity().getContentResolver();
        AssetFileDescriptor assetfile= null;
        try {
            assetfile = contentResolver.openAssetFileDescriptor(myuri, "r");
        } catch (FileNotFoundException e) {
        }


        // Try-with-resources closes both streams whether the copy finishes or throws an
        // IOException.
        try (FileInputStream fis = assetfile.createInputStream();
             FileOutputStream fos = new FileOutputStream(mytone)) {
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1)
            {
                // Writes only the i bytes returned by the last read; a 3000-byte clip reads as
                // 1024, 1024 and 952, then -1 stops the loop.
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
            Toast.makeText(getActivity(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            // Leaving here means no MediaStore row and no default change, so a partial copy is
            // never set as the ringtone.
            return;
        }


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, mytone.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard "+namesList.get(sound_id));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // SIZE is taken after the copy, so it is the copied length rather than the empty file's 0.
        values.put(MediaStore.MediaColumns.SIZE, mytone.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        //Insert it into the database
        try
        {
            // getContentUriForPath picks the external or internal audio table according to where
            // the path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(mytone.getAbsolutePath());
            // Removes an older row with the same path first, so setting the same clip twice does
            // not leave two rows.
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{mytone.getAbsolutePath()});
            Uri newUri = contentResolver.insert(uri, values);
            // Makes newUri the system default ringtone, which needs the settings permission
            // checked in onContextItemSelected.
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
                    RingtoneManager.TYPE_RINGTONE,
                    newUri
            );
            Toast.makeText(getActivity(), "Ringtone set successfully", Toast.LENGTH_LONG).show();
        }
        catch (Throwable t)
        {
            // Any error from the delete, insert or default change, including a SecurityException,
            // lands here, and the copied file remains on disk.
            Toast.makeText(getActivity(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same steps as setRingtone, in a folder of its own, but the row is flagged as a notification
     * and the default notification sound is replaced.
     */
    public void setNotification(int sound_id){

        List<String> namesList= Arrays.asList(getResources().getStringArray(R.array.Jin));
        List<String> rawFileNameStrings= Arrays.asList(getResources().getStringArray(R.array.JinSounds));
        // A separate notifications folder means the wipe below leaves the current ringtone copy
        // untouched.
        File mytone = new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboardNotifications/",rawFileNameStrings.get(sound_id));
        String[] filesArray = mytone.getParentFile().list();
        if(mytone.getParentFile().exists() && filesArray.length > 0){
            deleteRecursive(mytone.getParentFile());
        }
        if (!mytone.getParentFile().exists()) {
            mytone.getParentFile().mkdirs();
        }
        if (!mytone.exists()) {
            try {
                mytone.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri myuri = Uri.parse("android.resource://" +"com.fenroro.coreslide.tfcsoundboard1" +"/raw/"+ rawFileNameStrings.get(sound_id));
        ContentResolver contentResolver = getActivity().getContentResolver();
        AssetFileDescriptor assetfile= null;
        try {
            assetfile = contentResolver.openAssetFileDescriptor(myuri, "r");
        } catch (FileNotFoundException e) {
        }


        try (FileInputStream fis = assetfile.createInputStream();
             FileOutputStream fos = new FileOutputStream(mytone)) {
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1)
            {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        }
        catch (IOException io)
        {
            io.printStackTrace();
            Toast.makeText(getActivity(), "Notification feature is not working", Toast.LENGTH_LONG).show();
            return;
        }


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, mytone.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard "+namesList.get(sound_id));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, mytone.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        //Insert it into the database
        try
        {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(mytone.getAbsolutePath());
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{mytone.getAbsolutePath()});
            Uri newUri = contentResolver.insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
                    RingtoneManager.TYPE_NOTIFICATION,
                    newUri
            );
            Toast.makeText(getActivity(), "Notification set successfully", Toast.LENGTH_LONG).show();
        }
        catch (Throwable t)
        {
            // When the media table or settings write fails, the copied file is left in the
            // notifications folder.
            Toast.makeText(getActivity(), "Notification feature is not working", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Recurses into the children before deleting the folder itself, since File.delete succeeds on
     * a directory only once it is empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
    /**
     * Returns 0 when no raw resource has the name at index position. position must be below the size
     * of R.array.JinSounds.
     */
    public int getSound(int position){
        List<String> soundsList = Arrays.asList(getResources().getStringArray(R.array.JinSounds));
        // Looks the name up among this package's raw resources, so the entry must be a bare
        // resource name; the setters reuse the same string as the copied file's name.
        return getResources().getIdentifier(soundsList.get(position), "raw", "com.fenroro.coreslide.tfcsoundboard1");

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView is already set here because onViewCreated runs before onActivityCreated;
        // registering lets the grid raise a context menu, whose selections reach
        // onContextItemSelected.
        registerForContextMenu(recyclerView);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // release the media player
        EventHandlerClass.releaseMediaPlayer();
    }

}
