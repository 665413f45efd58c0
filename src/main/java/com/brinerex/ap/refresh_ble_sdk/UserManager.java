/*
 * Keeps, as a process-wide singleton, the current app user and the device users shown for it, all
 * in memory. Device users come from a table of FakeDeviceUser objects keyed by id, and
 * genFakeUserById is the only method that adds entries to it. setAppUser copies the table into the
 * visible list. Lookups such as getUserByID and isDUserIdInCurrentDUidList scan that visible list,
 * not the table. drop empties both and clears the app user.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings("ALL")
public class UserManager extends BaseManager {

    private static BaseManager sInstance;

    private AppUser mAppUser;
    private long mLatestAppUserID;
    private List<DeviceUser> mDeviceUsers = new ArrayList<>();
    private Hashtable<Long, DeviceUser> mFakeUserList = new Hashtable<>();

    /**
     * Seeds id 95271 into both the table and the list, and creates an app user with id 0. Because
     * setAppUser loads users only for positive ids, passing this default app user back to it would
     * empty the list.
     */
    private UserManager() {
        init();
        mLatestAppUserID = 0;
        genFakeUserById(95271);
        mDeviceUsers.add(getFakeUserById(95271));
        mAppUser = new AppUser();
        mAppUser.setUserId(mLatestAppUserID);
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return (UserManager) sInstance;
    }

    public void setAppUser(AppUser appUser) {
        this.mAppUser = appUser;
        this.mDeviceUsers = getDeviceUsersAffiliateToAppUser(appUser);
    }

    public AppUser getCurrentAppUser() {
        LogUtil.d(TAG," app user is null ? -> " + (mAppUser == null));
        return mAppUser;
    }

    /**
     * 0 comes back both when there is no app user and for the default one built in the
     * constructor.
     */
    public long getCurrentAppUserId() {
        if (mAppUser != null) {
            return mAppUser.getUserId();
        }
        else {
            LogUtil.d(TAG, "Error -> Current app user is not exist!");
            return 0;
        }
    }

    public AppUser getAppUserFromDB_BaseOnUserId(long appUserId) {
        return mAppUser;
    }

    public void refreshDeviceUsersListAsync() {
        updateDeviceUserList(mAppUser);
    }

    /**
     * For any positive id this returns a new list of every user in the table, in Hashtable order,
     * whichever app user is passed. For null, or an id of 0 or less, it returns an empty list.
     */
    public List<DeviceUser> getDeviceUsersAffiliateToAppUser(AppUser appUser) {
        List<DeviceUser> deviceUsers = new ArrayList<>();
        if (appUser != null && appUser.getUserId() > 0) {
            long targetAppId = appUser.getUserId();

            return new ArrayList<>(mFakeUserList.values());
        }

        return deviceUsers;
    }

    public List<DeviceUser> getDefaultDeviceUsers() {
        // Returns the live list, so callers that change it change what every lookup here sees.
        return mDeviceUsers;
    }

    public List<DeviceUser> getSelfBelongsDeviceUsers() {
        LogUtil.d(TAG, " ---> CC " + mDeviceUsers.size());
        List<DeviceUser> deviceUsers = new ArrayList<>();
        for (DeviceUser deviceUser : getDefaultDeviceUsers()) {
            LogUtil.d(TAG, " ---> " + deviceUser);
            if (deviceUser.getIsMyself() == 1) {
                deviceUsers.add(deviceUser);
            }
        }
        return deviceUsers;
    }

    public List<DeviceUser> getSharedDeviceUsers() {
        List<DeviceUser> deviceUsers = new ArrayList<>();
        for (DeviceUser deviceUser : getDefaultDeviceUsers()) {
            if (deviceUser.getIsMyself() != 1) {
                deviceUsers.add(deviceUser);
            }
        }
        return deviceUsers;
    }

    public DeviceUser getUserByID(long deviceUserId) {
        return getUserByID(deviceUserId, false);
    }

    /**
     * With autoCreate the new user goes into the table only. It is not added to mDeviceUsers, so a
     * later plain lookup gives null until setAppUser reloads the list.
     */
    public DeviceUser getUserByID(long deviceUserId, boolean autoCreate) {
        for (DeviceUser user : mDeviceUsers) {
            if (user.getDeviceUserId() == deviceUserId) {
                return user;
            }
        }

        return autoCreate ? genFakeUserById(deviceUserId) : null;
    }

    public List<DeviceUser> updateDeviceUserList(AppUser appUser) {
        return mDeviceUsers;
    }

    public boolean isDUserIdInCurrentDUidList(long targetDUid) {
        boolean isContained = false;
        for (DeviceUser currDUser : mDeviceUsers) {
            LogUtil.d(TAG, "targetDUid -> " + targetDUid + ", cmp -> " + currDUser.getDeviceUserId());
            if (currDUser.getDeviceUserId() == targetDUid) {
                isContained = true;
                break;
            }
        }

        return isContained;
    }

    public DeviceUser getFakeUserById(long deviceUserId) {
        return mFakeUserList.get(deviceUserId);
    }

    public DeviceUser genFakeUserById(long deviceUserId) {
        DeviceUser user = getFakeUserById(deviceUserId);

        if (user == null) {
            user = new FakeDeviceUser();
            user.setDeviceUserId(deviceUserId);
            mFakeUserList.put(deviceUserId, user);
        }

        return user;
    }

    @Override
    public void init() {
    }

    /**
     * sInstance is not reset, so getInstance keeps returning this emptied object, and
     * getCurrentAppUserId then gives 0.
     */
    @Override
    public void drop() {
        mDeviceUsers.clear();
        mFakeUserList.clear();
        mAppUser = null;
    }
}
