/*
 * onCreateView inflates the layout given by getLayout, binds views with ButterKnife, finds the
 * conversation by the id from the arguments and listens to its members list. When the map surface
 * is ready it marks and centres on the traveller's position and draws the members; after that,
 * every change to the members list draws them again. askLocation writes the request asynchronously
 * and queues it with the Router only after the write commits. Subclasses reuse all of this by
 * overriding getLayout, as long as their layout holds the same bound views.
 */
package com.cc.sensa.f_share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.model.message.TeamMember;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.util.ZentatecUtils;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.UUID;

/**
 * The members of a team conversation on the map, at the last position each has sent, with the
 * traveller's own position. "Ask location" sends the members a location request (USER_LOCATE);
 * their answers (CURRENT_GEOLOC) move them on the map. Views are bound by
 * TeamLocationFragment_ViewBinding.
 */
public class TeamLocationFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView.
     */
    SKMapViewHolder mapHolder;
    Button btAskMemberLocation;

    Realm realm;
    /**
     * A managed object from the Realm; its members list is watched for changes.
     */
    TeamConversation conversation;
    /**
     * Null until the surface is ready; showMembers returns early while it is null.
     */
    SKMapSurfaceView mapView;
    private Unbinder unbinder;

    /**
     * Kept in a field so the same instance can be removed in onDestroyView.
     */
    private RealmChangeListener<RealmList<TeamMember>> membersChangeListener = new RealmChangeListener<RealmList<TeamMember>>() {
        @Override
        public void onChange(RealmList<TeamMember> members) {
            showMembers();
        }
    };

    public static TeamLocationFragment newInstance(String conversationId) {
        return withConversation(new TeamLocationFragment(), conversationId);
    }

    /**
     * Generic so each subclass's newInstance gets its own type back; the id goes into the
     * arguments, which survive fragment recreation.
     */
    static <T extends TeamLocationFragment> T withConversation(T fragment, String conversationId) {
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Subclasses override this to reuse the screen with another layout.
     */
    int getLayout() {
        return R.layout.fragment_team_location;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // Binding has to come before the mapHolder use below, since mapHolder is one of the bound
        // views.
        unbinder = ButterKnife.bind(this, view);

        realm = RealmManager.getRealm();
        // The conversation must exist, as its members are used on the next line.
        conversation = realm.where(TeamConversation.class).equalTo("id", getArguments().getString("conversationId")).findFirst();
        conversation.getMembers().addChangeListener(membersChangeListener);

        mapHolder.setMapSurfaceListener(new MapSurfaceListener() {
            @Override
            void onMapReady(SKMapSurfaceView surfaceView) {
                mapView = surfaceView;
                // location[1] is passed in the latitude slot of SKCoordinate, where
                // DiaryBookingFragment passes getLatitude(), so index 1 is read as latitude and
                // index 0 as longitude.
                double[] location = ((MainActivity) getActivity()).getLocation();
                ZentatecUtils.setCurrentLocationOnMap(mapView, location[1], location[0]);
                mapView.animateToLocation(new SKCoordinate(location[1], location[0]), 0);
                mapView.setZoom(7);
                // Draws members stored before the surface was ready; later changes come through
                // the listener.
                showMembers();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();
        ((MainActivity) getActivity()).setToolbarTitle("Group : " + conversation.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHolder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapHolder.onResume();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed only while the Realm is open; the views are unbound after this,
        // before super.onDestroyView.
        if (!realm.isClosed()) {
            conversation.getMembers().removeChangeListener(membersChangeListener);
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * One marker per member who has sent a position (ids from 100 on, a member keeps its id).
     */
    void showMembers() {
        // The members listener can fire before the map is ready or after the fragment has lost its
        // context; in both cases nothing is drawn.
        if (mapView == null || getContext() == null) {
            return;
        }
        RealmList<TeamMember> members = conversation.getMembers();
        for (int i = 0; i < members.size(); i++) {
            TeamMember member = members.get(i);
            // A member counts as having no position only when both coordinates are 0; latitude 0
            // with longitude 12 is still drawn.
            if (member.getLatitude() != 0 || member.getLongitude() != 0) {
                // The id depends only on the index: the member at index 1 gets 101 each time this
                // runs.
                mapView.addAnnotation(ZentatecUtils.createMemberLocation(getContext(), 100 + i,
                        member.getLatitude(), member.getLongitude(), member.toString()), SKAnimationSettings.ANIMATION_NONE);
            }
        }
    }

    /**
     * Stores a USER_LOCATE message to the conversation's members and hands it to the Router.
     */
    void askLocation() {
        // Every value the transaction needs is copied into a final first, because
        // executeTransactionAsync runs the block on a background thread where the managed
        // conversation and the activity cannot be used.
        final String messageId = UUID.randomUUID().toString();
        final String conversationId = conversation.getId();
        final double[] location = ((MainActivity) getActivity()).getLocation();
        // The application context lets the success callback show its toast even if the fragment
        // has gone by then.
        final Context context = getContext().getApplicationContext();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looked up again by id through the transaction's own Realm instance.
                TeamConversation teamConversation = realm.where(TeamConversation.class).equalTo("id", conversationId).findFirst();
                Traveller traveller = realm.where(Traveller.class).findFirst();
                // Unlike the traffic request, this one carries park id -1 and status 0 and is
                // addressed to the conversation's eid.
                MessageHelper.insertMinimalMessage(realm, messageId, -1, traveller.getSemId(), teamConversation.getEid(),
                        null, MessageType.USER_LOCATE, location[1], location[0], 0);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Realm runs onSuccess back on the calling thread after the commit, so the Router
                // receives the id of a stored message.
                Router.getInstance().withContext(context).addMessage(new RouteMessage(Message.class, MessageType.USER_LOCATE, messageId));
                Toast.makeText(context, "Location asked..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
