/*
 * Builds the trip's day-by-day detail screen from Realm. It reads every ServiceDay ordered by
 * starting date and inflates one day block per day, each holding one row per service, into
 * tripContainer. Tapping a service row looks the service up again by reservation id and passes its
 * name and info list to the main activity's pager. Tapping a day's location icon passes a detached
 * copy of that day's services to the main activity's map. The fragment must sit inside a
 * MyTripRootFragment and a MainActivity, because both are cast to.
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
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Service;
import com.cc.sensa.model.ServiceDay;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DetailFragment extends Fragment {

    private static final String TAG = "DetailFragment";

    /**
     * Receives the day blocks. It is set in onCreateView, so createTripDetail can only run after
     * that.
     */
    LinearLayout tripContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_trip_detail, container, false);

        Log.i(TAG, "ON CREATE VIEW");

        tripContainer = (LinearLayout)view.findViewById(R.id.trip_container);
        MessageTrend.logView(RealmManager.getRealm(), MessageTrend.VIEW_MYTRIP_DETAIL);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MyTripRootFragment)getParentFragment()).refreshBottomNavigationView(MyTripRootFragment.DETAIL_FRAGMENT);
        // Building happens here, after onCreateView has set tripContainer and after the parent has
        // been told to check the detail tab; every new view of this fragment rebuilds all day
        // blocks.
        createTripDetail();
    }

    public void createTripDetail(){
        Realm realm = RealmManager.getRealm();

        // Ascending order by startingDate makes the earliest day "DAY 1".
        RealmResults<ServiceDay> serviceDays = realm.where(ServiceDay.class).findAllSorted("startingDate", Sort.ASCENDING);

        DateFormat df = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
        String day = "DAY ";

        for(int i = 0 ; i < serviceDays.size(); i++){
            ServiceDay serviceDay = serviceDays.get(i);

            //CREATING A DAY LAYOUT
            LinearLayout serviceDayLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.my_trip_day_detail_layout, null);
            LinearLayout serviceContainer = ButterKnife.findById(serviceDayLayout, R.id.ll_service_container);
            TextView tvServiceLocality = ButterKnife.findById(serviceDayLayout, R.id.tv_service_locality);
            TextView tvServiceDate = ButterKnife.findById(serviceDayLayout, R.id.tv_service_date);
            // The number comes from the index in all ServiceDays. For the third day the label is
            // "DAY 3 " followed by the date as weekday, two-digit day and month abbreviation in
            // English, then " - ".
            tvServiceDate.setText(day+(i+1)+" "+df.format(serviceDay.getStartingDate())+" - ");

            //SERVICE LOCATION ON THE DAY
            ImageView ivServiceLocation = ButterKnife.findById(serviceDayLayout, R.id.ic_service_location);
            // The listener is built once per day and captures that day's whole service list, so
            // the icon maps every service of the day.
            ivServiceLocation.setOnClickListener(new ServiceLocationClickListener(serviceDay.getServices()));

            for(int j = 0; j < serviceDay.getServices().size(); j++) {
                Service service = serviceDay.getServices().get(j);

                // This runs for each service, so the header ends up showing the locality of the
                // day's last service.
                tvServiceLocality.setText(service.getServicelocality());

                RelativeLayout serviceLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.my_trip_day_detail_service_layout, null);

                ImageView ivServicePicture = ButterKnife.findById(serviceLayout, R.id.iv_service_picture);

                TextView tvServiceName = ButterKnife.findById(serviceLayout, R.id.tv_service_name);

                TextView tvStartHour = ButterKnife.findById(serviceLayout, R.id.tv_start_hour);
                TextView tvEndHour = ButterKnife.findById(serviceLayout, R.id.tv_end_hour);

                String hours = service.getStartHour();

                // A value such as "09:00-12:00" splits into "09:00" and "12:00". Without a dash,
                // both hour views keep their layout text.
                if (hours.length() > 0 && hours.contains("-")) {
                    String[] startAndEnd = hours.split("-");
                    tvStartHour.setText(startAndEnd[0]);
                    tvEndHour.setText(startAndEnd[1]);
                }

                // If the icon file fails to load, the image shows the light green colour instead,
                // cropped to fill the view.
                Glide.with(this)
                        .load(service.getIcon().getInternalPath())
                        .error(R.color.colorLightGreen_200)
                        .centerCrop()
                        .into(ivServicePicture);

                tvServiceName.setText(service.getName());

                // Only the reservation id is captured; the full Service is fetched again from
                // Realm when the row is tapped.
                serviceLayout.setOnClickListener(new ServiceClickListener(service.getIdreservation()));
                serviceContainer.addView(serviceLayout);
            }
            // Days without services are not shown, but they still use up an index. If the second
            // day is empty, the next one shown is labelled "DAY 3".
            if(serviceDay.getServices().size() > 0){
                tripContainer.addView(serviceDayLayout);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private class ServiceLocationClickListener implements View.OnClickListener{

        List<Service> services;

        public ServiceLocationClickListener(RealmList<Service> dayServices){
            Realm realm = RealmManager.getRealm();
            // copyFromRealm makes an unmanaged list, so the map receives plain objects that no
            // longer depend on the Realm instance.
            services = realm.copyFromRealm(dayServices);
        }

        @Override
        public void onClick(View v) {
            ((MainActivity)getActivity()).openMapFragment(services);
        }
    }

    private class ServiceClickListener implements View.OnClickListener{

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
