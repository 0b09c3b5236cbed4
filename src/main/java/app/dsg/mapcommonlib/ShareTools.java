/*
 * Collects static helpers: object serialization to app-private files, chooser intents for sharing
 * and email, and typed reads and writes of an activity's private preferences. The object, int and
 * boolean reads return the given default on failure, and each preference write commits
 * synchronously.
 */
package app.dsg.mapcommonlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

public class ShareTools {

    /**
     * Serializes the object with Java serialization into an app-private file, replacing the old
     * contents. The object must be Serializable, and errors are printed, not thrown.
     */
    public static void writeObject(Activity activity, String fileName,
                                   Object object) {
        try {
            FileOutputStream fos = activity.getApplication().openFileOutput(
                    fileName, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(object);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the deserialized object, or obj unchanged when the file is missing or cannot be
     * read. Callers cast the result.
     */
    public static Object readObject(Activity activity, String fileName,
                                    Object obj) {

        try (FileInputStream fis = activity.getApplication().openFileInput(
                    fileName);
             ObjectInputStream ois = new ObjectInputStream(fis)) {

            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;

    }

    /**
     * EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one. The
     * chooser title comes from R.string.send.
     */
    public static void sendEmail(Activity activity, String email, String subject) {
        Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
        email_intent.setType("text/plain");
        email_intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{email});
        email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(email_intent, activity
                .getResources().getString(R.string.send)));
    }

    /**
     * Offers plain text with a subject through a chooser titled by R.string.share.
     */
    public static void sendText(Activity activity, String text, String subject) {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(sendIntent, activity
                .getResources().getString(R.string.share)));
    }

    /**
     * Activity.getPreferences is scoped to the calling activity's class, so the same key read from
     * another activity class gives a separate value.
     */
    public static String readString(Activity activity, String keyPara,
                                    String defaultValue) {
        SharedPreferences uiState = activity.getPreferences(Context.MODE_PRIVATE);
        return uiState.getString(keyPara, defaultValue);
    }

    public static void writeString(Activity activity, String keyPara,
                                   String valueSaved) {
        SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        // commit writes on the calling thread, and its result is ignored.
        ed.putString(keyPara, valueSaved).commit();
    }

    public static Set<String> readStringSet(Activity activity, String keyPara,
                                            Set<String> defaultValue) {
        SharedPreferences uiState = activity.getPreferences(Context.MODE_PRIVATE);
        // A copy: the preferences' own set must not be modified, and callers add to the returned
        // set and write it back.
        return new HashSet<String>(uiState.getStringSet(keyPara, defaultValue));
    }

    public static void writeStringSet(Activity activity, String keyPara,
                                      Set<String> valueSaved) {
        SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putStringSet(keyPara, valueSaved).commit();
    }

    /**
     * Any exception, such as a value of another type stored under this key, gives defaultValue.
     */
    public static int readInt(Activity activity, String keyPara,
                              int defaultValue) {
        try {
            SharedPreferences uiState = activity.getPreferences(Context.MODE_PRIVATE);
            return uiState.getInt(keyPara, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static void writeInt(Activity activity, String keyPara,
                                int valueSaved) {
        SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(keyPara, valueSaved).commit();
    }

    public static boolean readBoolean(Activity activity, String keyPara,
                                      boolean defaultValue) {
        try {
            SharedPreferences uiState = activity.getPreferences(Context.MODE_PRIVATE);
            return uiState.getBoolean(keyPara, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed for putBoolean.
     */
    public static void writeBoolean(Activity activity, String keyPara,
                                    Boolean valueSaved) {
        SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(keyPara, valueSaved).commit();
    }

}
