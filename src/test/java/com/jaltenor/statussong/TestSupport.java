/*
 * Static helpers shared by the activity tests: one backend server per sandbox, a fresh external
 * storage tree, network and permission switches on the shadow system services, and a polling wait.
 * The wait keeps the main looper turning while background threads finish. The class has no
 * instances; its only state is the cached server.
 */
package com.jaltenor.statussong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test steps: the backend stand-in, the network and permission state, and waiting for background work. */
public final class TestSupport {

    /**
     * Static, so it lives once per Robolectric sandbox classloader and every test in that sandbox
     * reuses it.
     */
    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the backend stand-in once per sandbox, answering normally, and points the app's base URL at it. */
    public static BackendServer backend() {
        if (backend == null) {
            try {
                // Port 0 lets the OS pick a free port; baseUrl then gives the one actually bound.
                backend = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Clears statuses set by an earlier test, so the server answers normally again.
        backend.statuses().clear();
        System.setProperty("statussong.baseUrl", backend.baseUrl());
        return backend;
    }

    /**
     * External storage as on a device, the public folders under its root, emptied for each test. The root is one
     * fixed folder because FileProvider keeps the first root it reads for the whole run.
     */
    public static File storage() throws IOException {
        // The path is relative to the working directory; deleting it on each call removes files an
        // earlier test wrote.
        File root = new File("target/external-storage").getAbsoluteFile();
        FileUtils.deleteDirectory(root);
        new File(root, Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // The public root is set to the root itself, so the Downloads public folder resolves to
        // the folder made above.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        return root;
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as having no internet.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, while threads (AsyncTask, OkHttp) work, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall time, because real threads run on the real clock, not on the
        // looper's virtual time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs results that the threads posted back to the main thread, which the
            // condition usually depends on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs callbacks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
