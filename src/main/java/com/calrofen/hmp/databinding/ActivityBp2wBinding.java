/*
 * Binds the views of the activity_bp2w layout to typed final fields. It declares the same
 * twenty-six fields, constructor order and lookup order as ActivityBp2Binding, so that layout must
 * define the same ids with the same view classes. Either inflate method builds the view tree from
 * activity_bp2w and hands its root to bind. bind resolves each id in turn and constructs the
 * binding only when all of them are found. Otherwise it throws for the first id that is missing.
 */
package com.calrofen.hmp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.hmp.R;

/**
 * Holds no state apart from the view references captured at bind time, so a new binding is needed
 * for each inflated tree.
 */
public final class ActivityBp2wBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field is set once in the constructor and is non-null, because bind builds an
     * instance only after every lookup has succeeded.
     */
    @NonNull
    public final TextView bleName;

    @NonNull
    public final ImageView bleState;

    @NonNull
    public final ImageView bpBleState;

    @NonNull
    public final ConstraintLayout bpInfo;

    @NonNull
    public final CardView bpLayout;

    @NonNull
    public final TextView dataLog;

    @NonNull
    public final RelativeLayout ecgBkg;

    @NonNull
    public final RecyclerView ecgFileRcv;

    @NonNull
    public final CardView ecgLayout;

    @NonNull
    public final RelativeLayout ecgView;

    @NonNull
    public final Button factoryReset;

    @NonNull
    public final Button getConfig;

    @NonNull
    public final Button getFileList;

    @NonNull
    public final Button getInfo;

    @NonNull
    public final TextView hr;

    @NonNull
    public final ConstraintLayout info;

    @NonNull
    public final Button readFile;

    @NonNull
    public final Button setConfig;

    @NonNull
    public final TextView slash;

    @NonNull
    public final Button startRtTask;

    @NonNull
    public final Button stopRtTask;

    @NonNull
    public final TextView tvDia;

    @NonNull
    public final TextView tvMean;

    @NonNull
    public final TextView tvPrBp;

    @NonNull
    public final TextView tvPs;

    @NonNull
    public final TextView tvSys;

    /**
     * Only bind calls this, so the non-null guarantee depends on bind checking each argument
     * first; adjacent parameters share types, so their order must match the call in bind exactly.
     */
    private ActivityBp2wBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleName,
            @NonNull ImageView bleState, @NonNull ImageView bpBleState,
            @NonNull ConstraintLayout bpInfo, @NonNull CardView bpLayout,
            @NonNull TextView dataLog, @NonNull RelativeLayout ecgBkg,
            @NonNull RecyclerView ecgFileRcv, @NonNull CardView ecgLayout,
            @NonNull RelativeLayout ecgView, @NonNull Button factoryReset, @NonNull Button getConfig,
            @NonNull Button getFileList, @NonNull Button getInfo, @NonNull TextView hr,
            @NonNull ConstraintLayout info, @NonNull Button readFile, @NonNull Button setConfig,
            @NonNull TextView slash, @NonNull Button startRtTask, @NonNull Button stopRtTask,
            @NonNull TextView tvDia, @NonNull TextView tvMean, @NonNull TextView tvPrBp,
            @NonNull TextView tvPs, @NonNull TextView tvSys) {
        this.rootView = rootView;
        this.bleName = bleName;
        this.bleState = bleState;
        this.bpBleState = bpBleState;
        this.bpInfo = bpInfo;
        this.bpLayout = bpLayout;
        this.dataLog = dataLog;
        this.ecgBkg = ecgBkg;
        this.ecgFileRcv = ecgFileRcv;
        this.ecgLayout = ecgLayout;
        this.ecgView = ecgView;
        this.factoryReset = factoryReset;
        this.getConfig = getConfig;
        this.getFileList = getFileList;
        this.getInfo = getInfo;
        this.hr = hr;
        this.info = info;
        this.readFile = readFile;
        this.setConfig = setConfig;
        this.slash = slash;
        this.startRtTask = startRtTask;
        this.stopRtTask = stopRtTask;
        this.tvDia = tvDia;
        this.tvMean = tvMean;
        this.tvPrBp = tvPrBp;
        this.tvPs = tvPs;
        this.tvSys = tvSys;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Gives back the root view passed to bind, for use as the content view or as a child of
        // another container.
        return rootView;
    }

    @NonNull
    public static ActivityBp2wBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, leaving the root without layout parameters derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBp2wBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always deferred, so the inflater returns the layout's own root even when a
        // parent is supplied; the parent then serves only to build layout parameters.
        View root = inflater.inflate(R.layout.activity_bp2w, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here, and no
            // binding is returned.
            parent.addView(root);
        }
        // bind searches only the tree just inflated, whether or not it was added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityBp2wBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        // Any break leaves this block early and skips the return, so the code after the block runs
        // only when a view was not found.
        missingId: {
            id = R.id.ble_name;
            // The lookup's result is cast to TextView; a view with this id but another class
            // throws a ClassCastException instead of producing a null.
            TextView bleName = ViewBindings.findChildViewById(rootView, id);
            if (bleName == null) {
                break missingId;
            }

            // Each later lookup overwrites id, so id always names the view currently being sought
            // when the break happens.
            id = R.id.ble_state;
            ImageView bleState = ViewBindings.findChildViewById(rootView, id);
            if (bleState == null) {
                break missingId;
            }

            id = R.id.bp_ble_state;
            ImageView bpBleState = ViewBindings.findChildViewById(rootView, id);
            if (bpBleState == null) {
                break missingId;
            }

            id = R.id.bp_info;
            ConstraintLayout bpInfo = ViewBindings.findChildViewById(rootView, id);
            if (bpInfo == null) {
                break missingId;
            }

            id = R.id.bp_layout;
            CardView bpLayout = ViewBindings.findChildViewById(rootView, id);
            if (bpLayout == null) {
                break missingId;
            }

            id = R.id.data_log;
            TextView dataLog = ViewBindings.findChildViewById(rootView, id);
            if (dataLog == null) {
                break missingId;
            }

            id = R.id.ecg_bkg;
            RelativeLayout ecgBkg = ViewBindings.findChildViewById(rootView, id);
            if (ecgBkg == null) {
                break missingId;
            }

            id = R.id.ecg_file_rcv;
            RecyclerView ecgFileRcv = ViewBindings.findChildViewById(rootView, id);
            if (ecgFileRcv == null) {
                break missingId;
            }

            id = R.id.ecg_layout;
            CardView ecgLayout = ViewBindings.findChildViewById(rootView, id);
            if (ecgLayout == null) {
                break missingId;
            }

            id = R.id.ecg_view;
            RelativeLayout ecgView = ViewBindings.findChildViewById(rootView, id);
            if (ecgView == null) {
                break missingId;
            }

            id = R.id.factory_reset;
            Button factoryReset = ViewBindings.findChildViewById(rootView, id);
            if (factoryReset == null) {
                break missingId;
            }

            id = R.id.get_config;
            Button getConfig = ViewBindings.findChildViewById(rootView, id);
            if (getConfig == null) {
                break missingId;
            }

            id = R.id.get_file_list;
            Button getFileList = ViewBindings.findChildViewById(rootView, id);
            if (getFileList == null) {
                break missingId;
            }

            id = R.id.get_info;
            Button getInfo = ViewBindings.findChildViewById(rootView, id);
            if (getInfo == null) {
                break missingId;
            }

            id = R.id.hr;
            TextView hr = ViewBindings.findChildViewById(rootView, id);
            if (hr == null) {
                break missingId;
            }

            id = R.id.info;
            ConstraintLayout info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.read_file;
            Button readFile = ViewBindings.findChildViewById(rootView, id);
            if (readFile == null) {
                break missingId;
            }

            id = R.id.set_config;
            Button setConfig = ViewBindings.findChildViewById(rootView, id);
            if (setConfig == null) {
                break missingId;
            }

            id = R.id.slash;
            TextView slash = ViewBindings.findChildViewById(rootView, id);
            if (slash == null) {
                break missingId;
            }

            id = R.id.start_rt_task;
            Button startRtTask = ViewBindings.findChildViewById(rootView, id);
            if (startRtTask == null) {
                break missingId;
            }

            id = R.id.stop_rt_task;
            Button stopRtTask = ViewBindings.findChildViewById(rootView, id);
            if (stopRtTask == null) {
                break missingId;
            }

            id = R.id.tv_dia;
            TextView tvDia = ViewBindings.findChildViewById(rootView, id);
            if (tvDia == null) {
                break missingId;
            }

            id = R.id.tv_mean;
            TextView tvMean = ViewBindings.findChildViewById(rootView, id);
            if (tvMean == null) {
                break missingId;
            }

            id = R.id.tv_pr_bp;
            TextView tvPrBp = ViewBindings.findChildViewById(rootView, id);
            if (tvPrBp == null) {
                break missingId;
            }

            id = R.id.tv_ps;
            TextView tvPs = ViewBindings.findChildViewById(rootView, id);
            if (tvPs == null) {
                break missingId;
            }

            id = R.id.tv_sys;
            TextView tvSys = ViewBindings.findChildViewById(rootView, id);
            if (tvSys == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a wrong root type
            // surfaces as a ClassCastException and not as a missing-view error.
            return new ActivityBp2wBinding((ConstraintLayout) rootView, bleName, bleState,
                    bpBleState, bpInfo, bpLayout, dataLog, ecgBkg, ecgFileRcv, ecgLayout, ecgView,
                    factoryReset, getConfig, getFileList, getInfo, hr, info, readFile, setConfig,
                    slash, startRtTask, stopRtTask, tvDia, tvMean, tvPrBp, tvPs, tvSys);
        }
        // id holds the view that failed, and getResourceName turns it into a readable name such as
        // com.calrofen.hmp:id/tv_sys for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing at once means callers never see a partly bound screen with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
