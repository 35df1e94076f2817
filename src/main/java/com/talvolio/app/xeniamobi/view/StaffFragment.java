/*
 * Shows the sale's staff-selection step: onCreateView loads the active staff for the logged-in
 * user, fills a single-choice grid, marks the staff already on the host's sale and asks the host
 * to show this step's footer. A tap writes the chosen user's uid and name onto the host's Sale and
 * KOT through the listener attached in onAttach. Nothing is saved here, so the values only live on
 * the host's objects.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.talvolio.app.xeniamobi.databinding.FragmentStaffBinding;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.StaffGridViewAdapter;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff selection step of a sale: a grid of the active staff. A tap makes that user the staff of
 * the host's sale and, when the host has one, of its KOT. The host's own footer moves on.
 */
public class StaffFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private FragmentStaffBinding binding;
    /**
     * Backs the grid adapter; grid positions match indexes in this list.
     */
    List<User> mStaffs = new ArrayList<>();
    UserService userService = new UserService();

    public StaffFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStaffBinding.inflate(inflater, container, false);
        User user = new SessionManager(getActivity()).getLoggedInUser();
        // Cleared first because the view can be created again for the same fragment, which would
        // otherwise list each staff member twice.
        mStaffs.clear();
        // The staff query runs on the main thread before the grid is shown.
        mStaffs.addAll(userService.findActiveStaffUsers(user));
        binding.gvStaff.setAdapter(new StaffGridViewAdapter(getActivity(), mStaffs));
        // Single choice marks the chosen cell as activated, so it stays highlighted.
        binding.gvStaff.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        binding.gvStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectStaff(mStaffs.get(position));
            }
        });
        // Restores the earlier choice: the cell whose uid equals the sale's current user id is
        // checked, so returning to this step shows the previous pick; with no match nothing is
        // checked.
        String selectedUid = mListener.getSale().getUserId();
        for (int i = 0; i < mStaffs.size(); i++) {
            if (mStaffs.get(i).getUid().equals(selectedUid)) {
                binding.gvStaff.setItemChecked(i, true);
            }
        }
        // Tells the host which step is showing, so its footer matches the staff step.
        mListener.setFooter(OperationFragments.STAFF_FRAGMENT);
        return binding.getRoot();
    }

    private void selectStaff(User staff) {
        // Uid and name are written together so the sale and the KOT never pair one user's id with
        // another's name.
        mListener.getSale().setUserId(staff.getUid());
        mListener.getSale().setUserName(staff.getName());
        KOT kot = mListener.getKot();
        // With no KOT only the sale is updated.
        if (kot != null) {
            kot.setUserId(staff.getUid());
            kot.setUserName(staff.getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks this contract fails at attach time instead of on the first tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void setFooter(OperationFragments fragment);

        Sale getSale();

        /**
         * May return null when the host keeps no KOT.
         */
        KOT getKot();
    }
}
