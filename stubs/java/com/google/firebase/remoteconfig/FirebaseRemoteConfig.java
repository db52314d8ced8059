/* Stand-in for Firebase Remote Config 19's FirebaseRemoteConfig: a small replacement for the config server.
   fetch() reads key/values from the java.util.Properties file named by the system property "remoteconfig.file";
   no property or no readable file fails the fetch, as when offline. activateFetched() makes the fetched values the
   active ones; getString returns "" for an unknown key. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are ignored, so the minimum fetch interval never throttles fetch() here as it
     * does in the real client.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the file on the calling thread and hands back an already finished Task, where the real
     * fetch runs in the background.
     */
    public Task<Void> fetch() {
        String path = System.getProperty("remoteconfig.file");
        if (path == null) {
            return Tasks.forException(new IOException("remoteconfig.file is not set"));
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            fetched = values;
        }
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
