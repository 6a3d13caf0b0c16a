/*
 * Stand-in for the AR SDK's asset helper (the SDK's maker's code, which no registry serves):
 * copies the app's assets, folders included, into its files folder.
 */
package com.velrora.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetsManager {

    private AssetsManager() {
    }

    /** Copies every asset; an asset already in the files folder is written again only with overwrite. */
    public static void extractAllAssets(Context context, boolean overwrite) throws IOException {
        AssetManager assets = context.getAssets();
        for (String name : assets.list("")) {
            extract(assets, name, context.getFilesDir(), overwrite);
        }
    }

    private static void extract(AssetManager assets, String path, File filesDir, boolean overwrite) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                extract(assets, path + "/" + child, filesDir, overwrite);
            }
            return;
        }
        File target = new File(filesDir, path);
        if (target.exists() && !overwrite) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
