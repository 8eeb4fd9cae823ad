package com.telbevel.isod.models;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.utils.Utilities;

/**
 * Counts cuts separately for each machine index and raises a blade-change reminder once a cut
 * limit is reached.
 */
public class BladeReminder implements ObjectDataManager {

    public static final String KEY = "BladeReminder";


    /**
     * Interval, in cuts, between repeated reminders once the limit is passed.
     */
    private final int EXTEND_LIMIT = Utilities.getValueByBuildType(2, 2, 5).intValue(); //extend count limit
    private int CUT_LIMIT = 100; // cut count limit, then we remind user
    /**
     * One slot for each machine index; an index outside 0..2 throws.
     */
    private int[] no_of_cuts = new int[]{0, 0, 0};
    private boolean[] remindNow = new boolean[]{false, false, false};


    private boolean alreadyCountryUpdated = false;
    /**
     * -1 means no count has started yet, and doShowCountryUpdate treats it as due.
     */
    private int no_of_cut_country = -1;


    public static BladeReminder getObject() {
        // Falls back to a fresh instance, so callers never get null.
        BladeReminder _this = (BladeReminder) ObjectDataManager.getObject(KEY, BladeReminder.class, true);
        if (_this == null)
            return new BladeReminder();
        return _this;
    }

    @Override
    public String getKey() {
        return KEY;
    }


    //Checks if need to show blade replace popup to user.
    public boolean doRemindNow() {
        return remindNow[MyApplication.currentMachineIndex()];
    }

    public void bladeChanged() {
        int index = MyApplication.currentMachineIndex();
        no_of_cuts[index] = 0;
        remindNow[index] = false;
        saveObject();
    }

    //This method keeps remind blade later to user, until it crosses the limit of extend value.
    public void remindMeLater() {
        int index = MyApplication.currentMachineIndex();
        remindNow[index] = false;
        saveObject();
    }

    //This method used to set the updated cut limit
    public void updateCutLimit(int newLimit) {
        CUT_LIMIT = newLimit;
        saveObject();
    }


    /*----------------------------------------------
       - Increment no. of cut once cut is done from any cutting mode
    ------------------------------------------------*/
    public void incrementCut() {
        int index = MyApplication.currentMachineIndex();
        no_of_cuts[index]++;

        int no_of_cut = no_of_cuts[index];

        //because if country code is updated in this session. so no need to increment next time.
        //if not updated then we increment
        if (!alreadyCountryUpdated)
            no_of_cut_country++;

        if (no_of_cut >= CUT_LIMIT) {
            // Example with CUT_LIMIT 100 and EXTEND_LIMIT 2: the reminder fires at 100, 102, 104
            // and so on, until bladeChanged resets the count.
            if ((no_of_cut - CUT_LIMIT) % EXTEND_LIMIT == 0)
                remindNow[index] = true;
        }
        saveObject();
    }


    /*----------------------------------------------
       - shows country update message after every 3 cuts
    ------------------------------------------------*/
    public boolean doShowCountryUpdate() {

        return (no_of_cut_country >= 3 || no_of_cut_country == -1);
    }

    public void countryUpdated() {
        alreadyCountryUpdated = true;
        no_of_cut_country = 0; //this helps to initiate
        saveObject();
    }

    public void initializeCutCount() {
        alreadyCountryUpdated = false;
        no_of_cut_country = 0; //this helps to initiate
        saveObject();

    }
}
