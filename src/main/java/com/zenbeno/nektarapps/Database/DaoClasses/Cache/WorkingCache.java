/*
 * Entity for one offline cache entry, plus static helpers that tie it to the tasks and assets
 * saved under its id. Lookups go through DAOs from the application's DaoSession: assets are
 * matched on IsCached true and their CacheId, tasks through WorkingTask's own helper.
 * deleteCachedItem removes everything belonging to one entry, and cacheItemHasError checks all
 * cached tasks and assets for a stored message.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Cache;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskDao;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * One scan or recording cached offline: the assets and tasks cached with it carry its id and are
 * uploaded with it later.
 */
public class WorkingCache
{
    /**
     * Local key; cached tasks and assets refer to an entry by this value, so the entry must be
     * inserted before anything is looked up under it.
     */
    public Long id;
    @SerializedName("AssetNumber")
    public String assetNumber;
    @SerializedName("AssetClassAndType")
    public String assetClassAndType;
    @SerializedName("AssetTag")
    public String assetTag;
    /**
     * Kept as text; no parsing or format is applied to it here.
     */
    @SerializedName("DateTime")
    public String dateTime;

    public WorkingCache() {
    }

    /**
     * Used by WorkingCacheDao.readEntity; arguments follow the column order.
     */
    public WorkingCache(Long id, String assetNumber, String assetClassAndType, String assetTag, String dateTime) {
        this.id = id;
        this.assetNumber = assetNumber;
        this.assetClassAndType = assetClassAndType;
        this.assetTag = assetTag;
        this.dateTime = dateTime;
    }

    /**
     * Leaves id null so inserting the object lets the table assign the key.
     */
    public WorkingCache(String assetNumber, String assetClassAndType, String assetTag, String dateTime) {
        this(null, assetNumber, assetClassAndType, assetTag, dateTime);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getAssetClassAndType() {
        return assetClassAndType;
    }

    public void setAssetClassAndType(String assetClassAndType) {
        this.assetClassAndType = assetClassAndType;
    }

    public String getAssetTag() {
        return assetTag;
    }

    public void setAssetTag(String assetTag) {
        this.assetTag = assetTag;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingCacheDao getWorkingCacheDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingCacheDao();
    }

    /**
     * Counts rows in SQL without loading them.
     */
    public static long getCacheCount() {
        return getWorkingCacheDaoInstance().count();
    }

    public static List<WorkingCache> getAllWorkingCacheItems() {
        return getWorkingCacheDaoInstance().loadAll();
    }

    /**
     * The id is narrowed to int for the WorkingTask lookup.
     */
    public static List<WorkingTask> getCachedTaskListForId(long cacheId) {
        return WorkingTask.getAllCachedTasksByCachedId((int) cacheId);
    }

    /**
     * Loads the whole task list and returns its size, so the cost grows with the number of tasks.
     */
    public static long getCachedTasksCountForId(long cacheId) {
        return getCachedTaskListForId(cacheId).size();
    }

    /**
     * Both conditions must hold: an asset with the matching CacheId but IsCached false is left
     * out.
     */
    public static List<WorkingAsset> getCachedAssetListForId(long cacheId) {
        return WorkingAsset.getWorkingAssetDaoInstance().queryBuilder().where(
                WorkingAssetDao.Properties.IsCached.eq(true),
                WorkingAssetDao.Properties.CacheId.eq(cacheId)).list();
    }

    /**
     * Also loads full asset objects just to count them.
     */
    public static long getCachedAssetsCountForId(long cacheId) {
        return getCachedAssetListForId(cacheId).size();
    }

    /**
     * Deletes the cache item with the tasks and assets cached under it.
     */
    public static void deleteCachedItem(WorkingCache item) {
        // item.id is unboxed into a long here, so the item must already have been inserted; a null
        // id throws before anything is deleted.
        List<WorkingTask> tasks = getCachedTaskListForId(item.id);
        // Each task's elements are removed before the tasks themselves.
        for (WorkingTask task : tasks) {
            com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement.deleteWorkingTaskElementByTaskId(task.getId().intValue());
        }
        // deleteInTx removes all listed tasks in one transaction; assets follow in a second one
        // and the cache row last, so a failure part way leaves the earlier deletions in place.
        WorkingTask.getWorkingTaskDaoInstance().deleteInTx(tasks);
        WorkingAsset.getWorkingAssetDaoInstance().deleteInTx(getCachedAssetListForId(item.id));
        getWorkingCacheDaoInstance().delete(item);
    }

    /**
     * Whether any cached task or asset holds the message of a failed upload.
     */
    public static boolean cacheItemHasError() {
        // Looks at every cache entry, not one item: a task counts when it is cached and its
        // Message is neither null nor empty.
        long tasks = WorkingTask.getWorkingTaskDaoInstance().queryBuilder().where(
                WorkingTaskDao.Properties.IsCached.eq(true),
                WorkingTaskDao.Properties.Message.isNotNull(),
                WorkingTaskDao.Properties.Message.notEq("")).count();
        // Same test applied to cached assets.
        long assets = WorkingAsset.getWorkingAssetDaoInstance().queryBuilder().where(
                WorkingAssetDao.Properties.IsCached.eq(true),
                WorkingAssetDao.Properties.Message.isNotNull(),
                WorkingAssetDao.Properties.Message.notEq("")).count();
        // E.g. 0 flagged tasks and 2 flagged assets give 2 > 0, so the result is true.
        return tasks + assets > 0;
    }
}
