/*
 * Shows the sounds listed in the V arrays in a three-column grid and handles the context menu
 * their rows open. Labels come from the V string array and raw resource names from VSounds,
 * matched by index, so both arrays must have the same length and order. A menu choice either plays
 * the device's current ringtone or notification sound, or copies the chosen raw sound to a file on
 * external storage, registers it in MediaStore and makes it the default ringtone or notification.
 * On API 23 and later these actions need the write-settings permission. onDestroy releases the
 * shared player that row taps start.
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

public class V_Fragment extends Fragment {
    ArrayList<Member> soundList;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    public V_Fragment() {
        soundList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Entry i of V labels the sound that getSound resolves from entry i of VSounds.
        List<String> buttonNames = Arrays.asList(getResources().getStringArray(R.array.V));
        Sounds[] soundsList = new Sounds[buttonNames.size()];
        for(int i = 0; i < buttonNames.size(); ++i) {
            soundsList[i] = new Sounds(getSound(i), buttonNames.get(i));
        }


            recyclerView = view.findViewById(R.id.rv);
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets a single Member built by Sounds.toMember from this array, and its
            // names and sound ids drive every row.
            recyclerView.setAdapter(new RecyclerViewAdapter(Sounds.toMember("V", soundsList)));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Below API 23 canWrite stays false, but the next test also requires API 23, so older
        // devices go straight to the actions.
        boolean canWrite = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(getActivity());
        }

        if (!canWrite && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without permission, the settings screen opens and the chosen action does not
                // run. The call falls through to super, so the user has to choose the item again
                // after granting.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                startActivity(intent);
        } else {
            // The group id is the adapter position set in RecyclerViewAdapter, used as the index
            // into V and VSounds.
            if (item.getItemId() == 121) {
                setRingtone(item.getGroupId());
                return true;
            }
            else if (item.getItemId() == 122) {
                setNotification(item.getGroupId());
                return true;
            }
            else if (item.getItemId() == 123) {
                // Only plays the current default ringtone and changes nothing.
                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), ringtoneUri);
                ringtone.play();
                return true;
            }
            else if (item.getItemId() == 124){
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getActivity(), soundUri);
                r.play();
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Copies the raw sound at pos into the TFCBTSSoundboard folder on external storage, registers
     * it in MediaStore and sets it as the default ringtone, with a toast for the outcome. A failed
     * copy returns before MediaStore is touched.
     */
    public void setRingtone(int pos) {
        List<String> soundNames = Arrays.asList(getResources().getStringArray(R.array.V));
        List<String> soundFileNames = Arrays.asList(getResources().getStringArray(R.array.VSounds));
        File file = new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboard/", soundFileNames.get(pos));

        // The whole folder is deleted when it has files and is recreated below, so it holds only
        // the newest copy and the previous ringtone file is removed.
        String[] children = file.getParentFile().list();
        if(file.getParentFile().exists() && children.length > 0) {
            deleteRecursive(file.getParentFile());
        }
        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        // The raw resource is addressed by name in an android.resource URI for this package and
        // opened read-only through the content resolver.
        Uri soundNameUri = Uri.parse("android.resource://com.fenroro.coreslide.tfcsoundboard1/raw/" + soundFileNames.get(pos));

        ContentResolver contentResolver = getActivity().getContentResolver();
        AssetFileDescriptor soundFile = null;

        try {
            soundFile = contentResolver.openAssetFileDescriptor(soundNameUri, "r");
        } catch (FileNotFoundException e) {}

        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            // Copies in 1024-byte chunks and writes only the count that read returned. A 2500-byte
            // sound goes as 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);
            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch(IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();
        // DATA points MediaStore at the copy. SIZE is read after the copy, so it holds the bytes
        // actually written.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard " + soundNames.get(pos));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // The row is flagged as ringtone and alarm, not as notification or music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Any row already pointing at the same path is deleted first, so repeated choices do
            // not pile up rows for one file.
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
            Uri newUri = contentResolver.insert(uri, values);
            // The URI of the newly inserted row becomes the system default ringtone.
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(getActivity(), "Ringtone set successfully", Toast.LENGTH_LONG).show();

        } catch ( Throwable e) {
            // Any error in the MediaStore or settings steps ends in this toast instead of a crash.
            Toast.makeText(getActivity(), "Ringtone feature is not working", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Same steps as setRingtone, but flags the row as a notification and sets the default
     * notification sound. It uses and clears a folder of its own, so the ringtone's copy stays.
     */
    public void setNotification(int pos) {
        List<String> soundNames = Arrays.asList(getResources().getStringArray(R.array.V));
        List<String> soundFileNames = Arrays.asList(getResources().getStringArray(R.array.VSounds));

        File file = new File(Environment.getExternalStorageDirectory() + "/TFCBTSSoundboardNotifications/", soundFileNames.get(pos));

        String[] children = file.getParentFile().list();
        if(file.getParentFile().exists() && children.length > 0) {
            deleteRecursive(file.getParentFile());
        }
        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        Uri soundNameUri = Uri.parse("android.resource://com.fenroro.coreslide.tfcsoundboard1/raw/" + soundFileNames.get(pos));

        ContentResolver contentResolver = getActivity().getContentResolver();
        AssetFileDescriptor soundFile = null;

        try {
            soundFile = contentResolver.openAssetFileDescriptor(soundNameUri, "r");
        } catch (FileNotFoundException e) {}

        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] readData = new byte[1024];
            int i = fis.read(readData);
            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch(IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Notification feature is not working", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard " + soundNames.get(pos));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        // As in setRingtone, the alarm flag is also set, but the ringtone flag is off.
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
            Uri newUri = contentResolver.insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(getActivity(), "Notification set successfully", Toast.LENGTH_LONG).show();

        } catch ( Throwable e) {
            Toast.makeText(getActivity(), "Notification feature is not working", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Deletes depth first, children before their folder, because File.delete does not remove a
     * non-empty directory. The argument itself is also deleted, which is why callers recreate the
     * folder afterwards.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    public int getSound(int index) {
        List<String> sounds = Arrays.asList(getResources().getStringArray(R.array.VSounds));
        // Looks up the raw resource id by its VSounds name in this package. getIdentifier returns
        // 0 when no raw resource has that name.
        return getResources().getIdentifier(sounds.get(index), "raw", "com.fenroro.coreslide.tfcsoundboard1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the media player kept by EventHandlerClass, which row taps start, when the
        // fragment is destroyed.
        EventHandlerClass.releaseMediaPlayer();
    }
}
