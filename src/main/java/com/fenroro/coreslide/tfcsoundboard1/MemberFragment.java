package com.fenroro.coreslide.tfcsoundboard1;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sound page of the member picked in the menu: a three-column grid of cards, one per sound. It
 * also handles the cards' context menu.
 */
public class MemberFragment extends Fragment {

    private static final String MEMBER = "member";

    RecyclerView recyclerView;

    /**
     * Kept in the arguments, so the page survives being recreated.
     */
    public void setMember(Member member) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(MEMBER, member);
        setArguments(arguments);
    }

    private Member getMember() {
        return (Member) getArguments().getSerializable(MEMBER);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new RecyclerViewAdapter(getMember()));
    }

    /**
     * Without the write-settings grant, the system's screen for it is opened and nothing else is
     * done. The group id is the pressed card's row; the item ids are those that
     * RecyclerViewAdapter adds.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
        } else if (item.getItemId() == 121) {
            setRingtone(item.getGroupId());
            return true;
        } else if (item.getItemId() == 122) {
            setNotification(item.getGroupId());
            return true;
        } else if (item.getItemId() == 123) {
            RingtoneManager.getRingtone(getActivity(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)).play();
            return true;
        } else if (item.getItemId() == 124) {
            RingtoneManager.getRingtone(getActivity(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void setRingtone(int pos) {
        setDefaultSound(pos, RingtoneManager.TYPE_RINGTONE, "Ringtone");
    }

    public void setNotification(int pos) {
        setDefaultSound(pos, RingtoneManager.TYPE_NOTIFICATION, "Notification");
    }

    /**
     * Copies the raw sound in row pos into external storage, to TFCBTSSoundboard for a ringtone and
     * to TFCBTSSoundboardNotifications for a notification sound (the folder is cleared first),
     * registers the copy in MediaStore and makes it the system default of the given type. kind
     * names it in the toasts.
     */
    private void setDefaultSound(int pos, int type, String kind) {
        Member member = getMember();
        String fileName = getResources().getResourceEntryName(member.getSounds().get(pos));
        String folder = type == RingtoneManager.TYPE_RINGTONE ? "/TFCBTSSoundboard/" : "/TFCBTSSoundboardNotifications/";
        File file = new File(Environment.getExternalStorageDirectory() + folder, fileName);
        if (file.getParentFile().exists()) {
            deleteRecursive(file.getParentFile());
        }
        file.getParentFile().mkdirs();

        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri soundUri = Uri.parse("android.resource://com.fenroro.coreslide.tfcsoundboard1/raw/" + fileName);
        try (InputStream in = contentResolver.openInputStream(soundUri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] readData = new byte[1024];
            for (int i = in.read(readData); i != -1; i = in.read(readData)) {
                out.write(readData, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), kind + " feature is not working", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "BTS Soundboard " + member.getButtonNames().get(pos));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // An earlier row for the same path goes first, so the file is never listed twice.
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            Uri newUri = contentResolver.insert(uri, values);
            // Needs the write-settings grant; any failure ends in the failure toast.
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), type, newUri);
            Toast.makeText(getActivity(), kind + " set successfully", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Toast.makeText(getActivity(), kind + " feature is not working", Toast.LENGTH_LONG).show();
        }
    }

    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player in EventHandlerClass is released when this page is destroyed.
        EventHandlerClass.releaseMediaPlayer();
    }
}
