/*
 * Builds the trip summary screen from Realm: the name of the first Trip, then one block per Step
 * in query order, with excursions and services under it. The Step query from onCreateView is kept
 * in mSteps with this fragment registered as its listener. Any change to Step data therefore
 * reruns createTripSummary, which clears and rebuilds the whole list; onDestroyView removes the
 * listener. Step and excursion taps open the main activity's information screen with text captured
 * at build time. Service taps look the service up again by reservation id, and the map icon opens
 * the map with no service list.
 */
package com.cc.sensa.f_mytrip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.Excursion;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Service;
import com.cc.sensa.model.Step;
import com.cc.sensa.model.Trip;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class SummaryFragment extends Fragment implements RealmChangeListener<RealmResults<Step>> {

    private static final String TAG = "SummaryFragment";

    LinearLayout tripLayout;

    TextView tvTripName;

    ImageView ivMap;

    /**
     * Kept so onDestroyView can check the Realm is still open before it unregisters from mSteps.
     */
    Realm realm;

    /**
     * Live results that drive every rebuild. The field is set to null in onDestroyView once the
     * listener is removed.
     */
    RealmResults<Step> mSteps;

    View.OnClickListener mapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((MainActivity)getActivity()).openMapFragment(null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_trip_summary, container, false);

        realm = RealmManager.getRealm();

        mSteps = realm.where(Step.class).findAll();
        // The listener is registered before the views are found, but the first build waits for
        // onActivityCreated; a change arriving in between would call createTripSummary before its
        // views are ready.
        mSteps.addChangeListener(this);

        Log.i(TAG, "ON CREATE VIEW");

        tripLayout = ButterKnife.findById(view, R.id.trip_container);
        tvTripName = ButterKnife.findById(view, R.id.tv_trip_name);
        ivMap = ButterKnife.findById(view, R.id.iv_map);

        MessageTrend.logView(RealmManager.getRealm(), MessageTrend.VIEW_MYTRIP_SUMMARY);


        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MyTripRootFragment)getParentFragment()).refreshBottomNavigationView(MyTripRootFragment.SUMMARY_FRAGMENT);

        // Only the first Trip in Realm supplies the name; findFirst returns null when there is
        // none.
        Trip trip = realm.where(Trip.class).findFirst();
        tvTripName.setText(trip.getTripName());

        ivMap.setOnClickListener(mapListener);

        createTripSummary();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();

        if(!realm.isClosed() && mSteps != null) {
            mSteps.removeChangeListener(this);
            mSteps = null;
        }

    }

    public void createTripSummary(){

        // Clearing first is what lets onChange rebuild without duplicating blocks.
        tripLayout.removeAllViews();
        
        String regionName = "";
        
        // Services whose thematic equals this value are left out of all three service loops below.
        int thematicHotel = 9999;

        for(int i = 0 ; i < mSteps.size() ; i++){
            Step step = mSteps.get(i);

            LinearLayout stepLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.my_trip_summary_step_layout, null);
            // Name, description and icon path are copied into the listener now, so a tap shows the
            // values from this build.
            stepLayout.setOnClickListener(new StepClickListener(step.getName(), step.getDescription(), step.getIcon().getInternalPath()));

            LinearLayout excursionContainer = (LinearLayout)stepLayout.findViewById(R.id.excursion_container);
            TextView tvStepName = (TextView)stepLayout.findViewById(R.id.tv_step_name);
            ImageView ivStepImage = (ImageView)stepLayout.findViewById(R.id.iv_step_picture);
            TextView tvRegionName = (TextView)stepLayout.findViewById(R.id.tv_region_name);
            TextView tvStepNumber = (TextView)stepLayout.findViewById(R.id.tv_step_number);
            // The step number is its position in mSteps plus one.
            tvStepNumber.setText(""+(i+1));
            tvStepName.setText(step.getName());


            Glide.with(SummaryFragment.this)
                    .load(step.getIcon().getInternalPath())
                    .error(R.color.colorLightGreen_200)
                    .into(ivStepImage);

            // This reads the first excursion, so every step needs at least one. The region header
            // appears only when the region changes, so steps with regions A, A, B show a header on
            // the first and third step.
            if(!regionName.equals(step.getExcursionsList().get(0).getRegion())){
                regionName = step.getExcursionsList().get(0).getRegion();
                tvRegionName.setText(regionName);
                tvRegionName.setVisibility(View.VISIBLE);
            }

            // The step block is added before its excursion blocks so they appear directly below it
            // in tripLayout.
            tripLayout.addView(stepLayout);

            // With several excursions, each non-zero id gets its own block and zero-id services
            // join the step's container. With exactly one excursion, its services always go into
            // the step's container, whatever its id.
            if(step.getExcursionsList().size() > 1){
                for(int j = 0; j < step.getExcursionsList().size() ; j++){
                    Excursion excursion = step.getExcursionsList().get(j);
                    // A non-zero id gets a separate excursion block, added to tripLayout as a
                    // sibling of the step block, with its services in that block's own container.
                    if(excursion.getIdExcursion() != 0){
                        //AFFICHAGE EXCURSION
                        LinearLayout excursionLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.my_trip_summary_excursion_layout, null);
                        TextView tvExcursionName = (TextView)excursionLayout.findViewById(R.id.tv_excursion_name);
                        ImageView ivExcursionImage = (ImageView)excursionLayout.findViewById(R.id.iv_excursion_picture);
                        LinearLayout serviceContainer = (LinearLayout)excursionLayout.findViewById(R.id.service_container);
                        tvExcursionName.setText(excursion.getName());
                        Glide.with(SummaryFragment.this)
                                .load(excursion.getIcon().getInternalPath())
                                .error(R.color.colorLightGreen_200)
                                .into(ivExcursionImage);
                        excursionLayout.setOnClickListener(new StepClickListener(excursion.getName(), excursion.getDescription(), excursion.getIcon().getInternalPath()));
                        tripLayout.addView(excursionLayout);
                        for(int k = 0; k < excursion.getServicesList().size(); k++){
                            Service service = excursion.getServicesList().get(k);
                            if(service.getThematic() != thematicHotel) {
                                //AFFICHAGE SERVICE EXCURSION
                                RelativeLayout serviceLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.my_trip_summary_service_layout, null);
                                TextView tvServiceName = (TextView) serviceLayout.findViewById(R.id.tv_service_name);
                                tvServiceName.setText(service.getName());
                                serviceLayout.setOnClickListener(new ServiceClickListener(service.getIdreservation()));
                                serviceContainer.addView(serviceLayout);
                            }
                        }

                    } else {
                        //AFFICHAGE DE SERVICE VERS EXCURSION
                        for(int k = 0; k < excursion.getServicesList().size(); k++){
                            // These services are placed directly inside the step's own excursion
                            // container, so they show under the step rather than under a separate
                            // excursion block.
                            Service service = excursion.getServicesList().get(k);
                            if(service.getThematic() != thematicHotel) {
                                //AFFICHAGE SERVICE EXCURSION
                                RelativeLayout serviceLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.my_trip_summary_service_layout, null);
                                TextView tvServiceName = (TextView) serviceLayout.findViewById(R.id.tv_service_name);
                                tvServiceName.setText(service.getName());
                                serviceLayout.setOnClickListener(new ServiceClickListener(service.getIdreservation()));
                                excursionContainer.addView(serviceLayout);
                            }
                        }
                    }
                }
            } else {
                // The single excursion is taken even when its id is 0, and its services fill the
                // step's container just as in the zero-id branch above.
                Excursion excursion = step.getExcursionsList().get(0);
                //AFFICHAGE DE SERVICE VERS EXCURSION
                for(int k = 0; k < excursion.getServicesList().size(); k++){
                    Service service = excursion.getServicesList().get(k);
                    if(service.getThematic() != thematicHotel) {
                        //AFFICHAGE SERVICE EXCURSION
                        RelativeLayout serviceLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.my_trip_summary_service_layout, null);
                        TextView tvServiceName = (TextView) serviceLayout.findViewById(R.id.tv_service_name);
                        tvServiceName.setText(service.getName());
                        serviceLayout.setOnClickListener(new ServiceClickListener(service.getIdreservation()));
                        excursionContainer.addView(serviceLayout);
                    }
                }
            }
        }
    }

    @Override
    public void onChange(RealmResults<Step> steps) {
        // Called by Realm while the listener is registered. The whole summary is rebuilt rather
        // than only the changed steps.
        createTripSummary();
    }

    private class StepClickListener implements View.OnClickListener{

        /**
         * Captured when the block is built and passed unchanged to the information screen.
         */
        String title, description, imagePath;

        public StepClickListener(String title, String description, String imagePath){
            this.title = title;
            this.description = description;
            this.imagePath = imagePath;
        }

        @Override
        public void onClick(View v) {
            ((MainActivity)getActivity()).openItemInformationFragment(title, description, imagePath);
        }

    }

    private class ServiceClickListener implements View.OnClickListener{

        /**
         * Only the reservation id is kept; the Service is fetched from Realm again on every tap.
         */
        int serviceId;

        public ServiceClickListener(int serviceId){
            this.serviceId = serviceId;
        }

        @Override
        public void onClick(View v) {
            // The lookup uses the activity's Realm from RealmManager, and findFirst returns null
            // when no service has that id.
            Service service = RealmManager.getRealm().where(Service.class).equalTo("idreservation", serviceId).findFirst();

            ((MainActivity)getActivity()).openItemInformationFragmentPager(service.getName(), service.getServiceInfosList());
        }
    }
}
