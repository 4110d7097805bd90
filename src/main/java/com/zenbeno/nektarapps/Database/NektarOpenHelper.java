package com.zenbeno.nektarapps.Database;

import android.content.Context;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's greenDAO database. Unlike DaoMaster.DevOpenHelper it drops nothing on an
 * upgrade: tables missing from the older schema are created and the stored rows (cached tasks
 * and assets that were never uploaded) are kept.
 */
public class NektarOpenHelper extends DaoMaster.OpenHelper {

    public NektarOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
