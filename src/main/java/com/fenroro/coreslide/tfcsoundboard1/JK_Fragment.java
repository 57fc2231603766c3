/*
 * Shows one group of sounds as a three-column grid and lets a context-menu choice on an entry make
 * it the phone's ringtone or notification sound. Two parallel string arrays drive it, the titles
 * in JK and the raw resource names in JKSounds, both read by position, so entry n pairs the nth
 * title with the nth sound file. For the set actions the menu item's group id carries that
 * position into setRingtone or setNotification, which copy the raw sound to a folder on external
 * storage, register the copy with MediaStore and make it the system default. On API 23 and later
 * these actions first need the write-settings permission, and onDestroy releases the static player
 * held by EventHandlerClass.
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

//Fragment showing the JK sounds
public class JK_Fragment extends Fragment {
    //Creation of list
    ArrayList<Member> soundList= new ArrayList<>();
    /**
     * Assigned in onViewCreated from the inflated layout; null before that callback runs.
     */
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;


    /**
     * Only inflates fragment_test, unattached; the grid is filled in onViewCreated, once the view
     * exists and findViewById can reach the RecyclerView.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myInflatedView = inflater.inflate(R.layout.fragment_test, container, false);
        return myInflatedView;
    }

        //Overrides onViewCreated code
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            // The parent's onViewCreated runs before the grid is built.
            super.onViewCreated(view, savedInstanceState);
            //Pulls the JK sound titles
            List<String> texts = Arrays.asList(getResources().getStringArray(R.array.JK));

            //Builds the sound entries using getSound()
            Sounds[] sounds = new Sounds[texts.size()];
            // Each position i pairs the ith title with the raw id of the ith name in JKSounds:
            // titles ["A","B"] give two entries built with getSound(0) and getSound(1). JKSounds
            // must hold at least as many names as JK holds titles, or getSound throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < texts.size(); i = i + 1) {
                // getSound reloads the JKSounds array on each call, so n titles load it n times.
                sounds[i] = new Sounds(getSound(i), texts.get(i));
            }

            //Recycler view code begins
            recyclerView = view.findViewById(R.id.rv);
            // Three columns per row, so seven sounds fill rows of 3, 3 and 1.
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            // The entries and the label "JK" go through Sounds.toMember before reaching the
            // adapter; each onViewCreated builds a new adapter.
            recyclerView.setAdapter(new RecyclerViewAdapter(Sounds.toMember("JK", sounds)));
            //Recycler view ends

        }

        //Handles the context menu actions
        @Override
        public boolean onContextItemSelected(MenuItem item)
        {
            // Stays false below API 23, where no runtime write-settings check exists; the next
            // condition lets those versions through anyway.
            boolean result=false;
            //If you are running this app on versions that run android OS 6.0 or later
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                // setActualDefaultRingtoneUri writes system settings, which on API 23 and later
                // needs this permission.
                result = Settings.System.canWrite(getActivity()); //check write settings permission
            }

            // Entered with the permission on API 23 or later, or on any older version; otherwise
            // the else branch only opens the settings screen, so the user must choose the action
            // again after granting access.
            if(result || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            {
                // The group id carries the sound's position in the JK arrays, so group 4 acts on
                // the fifth title and fifth sound name.
                if(item.getItemId()==121) //Id is for "Set as Ringtone"
                {
                    setRingtone(item.getGroupId());
                    return true;
                }
                else if(item.getItemId()==122) //Id is for "Set as Notification"
                {
                    setNotification(item.getGroupId());
                    return true;
                }
                else if(item.getItemId()==123) { //Id is for "Play as Ringtone"
                    Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);//play default Ringtone
                    Ringtone r = RingtoneManager.getRingtone(getActivity(), alertSound);//get default ringtone
                    // Plays whatever is currently the default ringtone, which after a successful
                    // 121 is the copy just set.
                    r.play();
                    return true;
                }
                else if(item.getItemId()==124) { //Id is for "Play as Notification"
                    Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//play default Notification
                    Ringtone r = RingtoneManager.getRingtone(getActivity(), alertSound);//get default Notification
                    r.play();
                    return true;
                }
            }
            else
            {
                //Asks the user for write settings access
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // No action is run here; control falls through to the parent handler below.
                startActivity(intent);
            }
            // Reached for ids other than 121 to 124 and after the permission prompt; the parent
            // decides the returned value.
            return super.onContextItemSelected(item);
        }

        //Specifies the set ringtone function
        public void setRingtone(int id)
        {
            // Titles are used only for the MediaStore title; the sound names give both the raw
            // resource and the copy's file name, each taken at index id.
            List<String> texts = Arrays.asList(getResources().getStringArray(R.array.JK));
            List<String> soundsname = Arrays.asList(getResources().getStringArray(R.array.JKSounds));
            // A name "x" gives <external storage>/TFCBTSSoundboard/x; Jhope_Fragment writes to the
            // same folder.
            File file= new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboard/", soundsname.get(id));

            //Clears the folder before copying the sound
            String[] file_list = file.getParentFile().list();
            // The folder is emptied first, so it only ever holds the last ringtone that was set. It
            // is then removed and recreated below.
            if(file.getParentFile().exists() && file_list.length>0){
                // deleteRecursive removes the folder itself as well, which is why it is recreated
                // next.
                deleteRecursive(file.getParentFile());
            }
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                try {
                    // An IOException here is only logged; the FileOutputStream below opens the
                    // same path for writing.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An android.resource URI of the form <package>/raw/<name> addresses the bundled sound
            // by name, so each JKSounds entry must match a file in res/raw.
            Uri soundUri=Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            "com.fenroro.coreslide.tfcsoundboard1" + "/raw/"
                            + soundsname.get(id));
            ContentResolver resolver=getActivity().getContentResolver();
            AssetFileDescriptor soundFile=null;
            try {
                // Opened read-only through the content resolver.
                soundFile=resolver.openAssetFileDescriptor(soundUri, "r");
            }
            catch (FileNotFoundException e) {

            }
            // try-with-resources closes both streams whether the copy finishes or fails.
            try (FileInputStream fis = soundFile.createInputStream();
                 FileOutputStream fos = new FileOutputStream(file)) {
                // Copies in 1024-byte chunks; read returns -1 at end of stream, and writing only i
                // bytes keeps the last partial chunk exact, so a 2500-byte sound is written as
                // 1024, 1024 and 452 bytes.
                byte[] readData = new byte[1024];
                int i = fis.read(readData);
                while (i != -1) {
                    fos.write(readData, 0, i);
                    i = fis.read(readData);
                }
            } catch (IOException io) {
                io.printStackTrace();
                Toast.makeText(getActivity(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
                // Returning here leaves MediaStore and the current default ringtone untouched.
                return;
            }

            ContentValues values = new ContentValues();
            // The MediaStore row points at the copied file by its absolute path.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard "+texts.get(id));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            // Read after the copy, so it reflects the bytes actually written.
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            // These four flags decide which MediaStore sound lists the entry belongs to: ringtone
            // and alarm yes, notification and music no.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //sets ringtone based on position
            try
            {
                // getContentUriForPath picks the audio table that matches where the file is
                // stored.
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Removes any row already registered for this exact path before inserting, so
                // setting the same sound twice leaves one entry; any exception from these calls
                // lands in the catch below and only shows a toast.
                resolver.delete(newUri,MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"",null);

                // insert returns the URI of the new row, which is what becomes the default.
                Uri uri = resolver.insert(newUri, values);
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(getActivity(), "Ringtone set successfully", Toast.LENGTH_LONG).show();
            }
            catch (Throwable th)
            {
                // Handle error
                Toast.makeText(getActivity(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            }
        }

        //Specifies the set notification function
        public void setNotification(int id)
        {
            // Same steps as setRingtone, but in the TFCBTSSoundboardNotifications folder, with the
            // row flagged as a notification and set as the default notification sound.
            List<String> texts = Arrays.asList(getResources().getStringArray(R.array.JK));
            List<String> soundsname = Arrays.asList(getResources().getStringArray(R.array.JKSounds));
            File file= new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboardNotifications/", soundsname.get(id));

            String[] file_list = file.getParentFile().list();
            // Empties the notification folder; the ringtone's copy has a folder of its own.
            if(file.getParentFile().exists() && file_list.length>0){
                // Clearing this folder leaves the ringtone folder and its copy untouched.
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
            // Resolves the same bundled raw sound by name as setRingtone does.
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
            // Same chunked copy as in setRingtone, with both streams closed by try-with-resources.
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
                Toast.makeText(getActivity(), "Notification feature is not working", Toast.LENGTH_LONG).show();
                // On a failed copy nothing is registered and the current notification sound stays.
                return;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard "+texts.get(id));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            // Measured after the copy, so it matches the bytes written.
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            // Flags this row as a notification and alarm sound, not a ringtone or music.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            try
            {
                //sets notification based on position
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Clears a previous row for the same path so repeated use does not add duplicates.
                resolver.delete(newUri,MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"",null);
                Uri uri = resolver.insert(newUri, values);
                // Makes the newly inserted row the default notification sound.
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, uri);
                Toast.makeText(getActivity(), "Notification set successfully", Toast.LENGTH_LONG).show();

            }
            catch (Throwable th)
            {
                // Handle error
                Toast.makeText(getActivity(), "Notification feature is not working", Toast.LENGTH_LONG).show();
            }
        }


        /**
         * Depth-first: children are deleted before their directory, because File.delete does not
         * remove a directory that still has entries. Return values of delete are not checked.
         */
        public void deleteRecursive(File fileOrDirectory)
        {
            if (fileOrDirectory.isDirectory())
            {
                // Each entry may itself be a folder, so the recursion empties nested folders
                // first.
                for (File temp : fileOrDirectory.listFiles())
                {
                    deleteRecursive(temp);
                }
            }
            //Delete dir script
            fileOrDirectory.delete();
        }

        /**
         * Maps a position to a raw resource id through the name at that position in JKSounds;
         * getIdentifier returns 0 when no raw resource has that name.
         */
        public int getSound(int position){
            List<String> soundsname = Arrays.asList(getResources().getStringArray(R.array.JKSounds));

            return getResources().getIdentifier(soundsname.get(position),"raw", "com.fenroro.coreslide.tfcsoundboard1");
        }

        //When fragment is closed it releases media player
        @Override
        public void onDestroy()
        {
            super.onDestroy();

            // Releases the player shared by all fragments, so a sound still playing stops when
            // this fragment is destroyed.
            EventHandlerClass.releaseMediaPlayer();
        }
}
