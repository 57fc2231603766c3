/*
 * Turns member names into Android resource ids and string arrays by building a resource name from
 * the member name and resolving it with getIdentifier inside the app's own package.
 */
package com.fenroro.coreslide.tfcsoundboard1.Repositories;

import android.content.Context;

class MemberGetResources {

    private Context context;

    MemberGetResources(Context context) {
        this.context = context;
    }

    String[] getResources(int resourceId) {
        return context.getApplicationContext().getResources().getStringArray(resourceId);
    }

    /**
     * For name "X" this loads the string array "XSounds", whose entries are raw resource names,
     * and maps each entry in order to its raw id. getIdentifier gives 0 for a name it cannot find,
     * so an unknown entry becomes 0, and if the whole array is missing, getStringArray(0) throws
     * Resources.NotFoundException.
     */
    Integer[] getSoundResources(String resourceInput) {
        String[] soundArrayInput = context.getResources().getStringArray(
                context.getResources().getIdentifier(
                        resourceInput + "Sounds", "array", context.getPackageName()));

        Integer[] resourcesOutput = new Integer[soundArrayInput.length];

        for (int b = 0; b < soundArrayInput.length; b++)
            resourcesOutput[b] = context.getResources().getIdentifier(soundArrayInput[b], "raw", context.getPackageName());

        return resourcesOutput;
    }

    /**
     * For input "x" this resolves drawable "x_rectangle", and the result is 0 if no such drawable
     * exists.
     */
    Integer getDrawable(String resourceInput) {
        return context.getResources().getIdentifier(resourceInput + "_rectangle", "drawable", context.getPackageName());
    }

    /**
     * Same lookup as getDrawable with the suffix "_rectangleoutline".
     */
    Integer getDrawableOutline(String resourceInput) {
        return context.getResources().getIdentifier(resourceInput + "_rectangleoutline", "drawable", context.getPackageName());
    }

    String[] getButtonNames (String resourceInput) {
        return context.getResources().getStringArray(
                context.getResources().getIdentifier(resourceInput, "array", context.getPackageName()));
    }

    String[] getMembers (int resourceInput) {
        return context.getResources().getStringArray(resourceInput);
    }
}
