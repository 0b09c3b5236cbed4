/*
 * Holds the app's list of indoor places in memory and mirrors it to a private app file. The file
 * stores one serialized Java String holding the list as JSON: save writes it, and read parses it
 * back with Gson. add, modify and delete change the list and save only when something changed,
 * returning 1 then and 0 otherwise. getInfo and delete match ids ignoring case.
 */
package dsg.app.baidumapapplib;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Eager process-wide singleton. init must be called before save, which needs the activity's
 * application context to open the file.
 */
public class IndoorInfoManager {
    /**
     * Starts empty, so callers get a list even when no file has been read.
     */
    private List<IndoorInfo> indoorInfos = new ArrayList<IndoorInfo>();
    private Context context;
    private final String FILENAME = "INDOOR_MARKER_MANAGER";
    private Gson gson = new Gson();
    private static IndoorInfoManager infoManager = new IndoorInfoManager();
    private IndoorInfoManager() {
    }

    public List<IndoorInfo> getAll() {
        return indoorInfos;
    }
    public static IndoorInfoManager getInstance() {
        return infoManager;
    }

    public void init (Activity activity) {
        this.context = activity.getApplicationContext();
        read();
    }

    @SuppressWarnings( "unchecked" )
    protected void read(){
        // A missing or unreadable file, as on first run, only prints the trace and leaves the list
        // as it was.
        try (FileInputStream fileInputStream = this.context.openFileInput(FILENAME);
             ObjectInputStream inputStream = new ObjectInputStream(fileInputStream)) {
            String json = inputStream.readObject().toString();
            indoorInfos = gson.fromJson(json, new TypeToken<List<IndoorInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void save(){
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = this.context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            ObjectOutputStream outputStream = null;
            try {
                outputStream = new ObjectOutputStream(fileOutputStream);
                // The whole list is rewritten on each save.
                outputStream.writeObject(new Gson().toJson(indoorInfos));
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int delete(String id) {
        for (IndoorInfo indoorInfo : indoorInfos
        )
            if (indoorInfo.id.equalsIgnoreCase(id)) {
                // Returning right after the removal keeps the loop from stepping on the changed
                // list.
                indoorInfos.remove(indoorInfo);
                save();
                return 1;
            }
        return 0;
    }

    public int add(IndoorInfo indoorInfo) {
        // Presence is judged by IndoorInfo's equals, so an equal entry already present blocks the
        // add.
        int index = indoorInfos.indexOf(indoorInfo);
        if (index==-1) {
            indoorInfos.add(indoorInfo);
            save();
            return 1;
        }
        return 0;
    }

    public int modify(IndoorInfo indoorInfo) {
        int index = indoorInfos.indexOf(indoorInfo);
        if (index!=-1) {
            // The entry found by equals is replaced by the given object.
            indoorInfos.set(index,indoorInfo);
            save();
            return 1;
        }
        return 0;
    }

    public IndoorInfo getInfo(String id) {
        for (IndoorInfo info : indoorInfos)
            if (info.id.equalsIgnoreCase(id)) return info;
        return null;
    }
}
