package com.cc.sensa.f_share;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.DiaryMessageListViewAdapter;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryMessage;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.util.RealmUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.Date;

/**
 * Shows the diary messages of one locality and refreshes the list whenever that locality's message
 * list changes in Realm. Also writes new messages into the same list.
 */
public class DiaryMessagesFragment extends Fragment implements RealmChangeListener<RealmList<DiaryMessage>> {

    private static final String TAG = "DiaryMessagesFragment";
    private Realm realm;
    private RealmList<DiaryMessage> diaryMessages;
    private DiaryMessageListViewAdapter mAdapter;
    private int localityId = 0;

    @BindView(R.id.lv_team_message)
    ListView lvDiaryMessage;
    @BindView(R.id.tv_write_message)
    TextView tvWriteMessage;

    public DiaryMessagesFragment() {
        // Required empty public constructor
    }

    /**
     * The locality value is stored under the "locality" argument key, which onCreateView reads
     * back. The same value is matched against "excursion.locality" in every query.
     */
    public static DiaryMessagesFragment newInstance(int locality) {
        DiaryMessagesFragment f = new DiaryMessagesFragment();
        Bundle args = new Bundle();
        args.putInt("locality", locality);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        View view = inflater.inflate(R.layout.fragment_share_team_message, container, false);
        ButterKnife.bind(this, view);

        // getArguments() is non-null only when the fragment was built through newInstance.
        localityId = getArguments().getInt("locality");

        realm = RealmManager.getRealm();
        return view;
    }

    /**
     * Method executing once the layout elements are out
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "On Activity created");

        // Fetch the realm db to get diary messages
        realm = RealmManager.getRealm();
        // findFirst returns null when no DiaryLocality matches localityId. The next line would
        // then throw, so a matching locality must already exist before this fragment is shown.
        DiaryLocality diaryLocalitySelected = realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();
        diaryMessages = diaryLocalitySelected.getDiaryMessages();

        // add the changeListener
        // Will be properly closed in the onDestroyView method
        diaryMessages.addChangeListener(this);

        // Instantiate the adapter model, then attach it to the listview.
        mAdapter = new DiaryMessageListViewAdapter(this.getContext());
        // The adapter is attached before updateList so the ListView is bound to it when the first
        // data arrives.
        lvDiaryMessage.setAdapter(mAdapter);

        // A divider to separate messages on the list
        lvDiaryMessage.setDivider(new ColorDrawable(Color.parseColor("#D8D8D8")));
        // The divider height is in pixels, not dp.
        lvDiaryMessage.setDividerHeight(2);

        // Set the title of the toolbar, to display the current excursion name
        ((MainActivity) getActivity()).setToolbarTitle("Messages : " + diaryLocalitySelected.getExcursion().getName());

        // Update the listview
        mAdapter.updateList(diaryMessages);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();
    }

    @Override
    public void onStop() {
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
        super.onStop();
    }

    /**
     * Override the RealmChangeListener, to update the listview. ONLY if database modified.
     *
     * @param diaryMessages : List of messages
     */
    @Override
    public void onChange(RealmList<DiaryMessage> diaryMessages) {
        // The listener is registered before mAdapter is assigned, so a change delivered in between
        // must not dereference a null adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method closing the realm listeners
     */
    @Override
    public void onDestroyView() {

        // The realm instance and diarymessages can be already closed if back button is used
        if (realm != null && !realm.isClosed() && diaryMessages != null) {
            // Close RealmList change listeners
            diaryMessages.removeChangeListener(this);
        }

        // The listener is removed before the superclass tears the view down. A change arriving
        // afterwards would otherwise touch a destroyed ListView.
        super.onDestroyView();
    }

    /**
     * Method executing on 'send message' button clicked
     * Save the message to the current locality.
     */
    @OnClick(R.id.iv_send_message)
    public void sendDiaryMessage() {
        saveMessageToCurrentLocality();
    }

    /**
     * Save the diary message to the localityId.
     */
    public void saveMessageToCurrentLocality() {
        // Location and text are read here on the calling thread. The async transaction only
        // captures these values and does not touch views.
        Realm realm = RealmManager.getRealm();
        double[] currentLocation = ((MainActivity) getActivity()).getLocation();
        final String messageContent = tvWriteMessage.getText().toString();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The transaction runs on a background Realm instance, so the locality is queried
                // again there. Objects from the UI thread's Realm cannot be used across threads.
                DiaryLocality currentLocality = realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();
                // Takes the first Traveller stored. If none exists, the name setters below throw
                // and the transaction is not committed.
                Traveller traveller = realm.where(Traveller.class).findFirst();

                // An unknown localityId silently saves nothing.
                if (currentLocality != null) {
                    // Instantiate new object for the messages, then add it to the
                    // realm list for messages, of the excursion.
                    DiaryMessage diaryMessage = realm.createObject(DiaryMessage.class);
                    // The id is computed inside the same write transaction, so concurrent async
                    // writes cannot read the same next id.
                    diaryMessage.setAutoIncrementId(RealmUtils.getNextIdtoInt(realm, DiaryMessage.class));
                    // getLocation is taken to return {longitude, latitude} in that order. It must
                    // have at least two elements.
                    diaryMessage.setLongitude(currentLocation[0]);
                    diaryMessage.setLatitude(currentLocation[1]);
                    diaryMessage.setCreationDate(new Date());
                    diaryMessage.setContent(messageContent);
                    diaryMessage.setSent(false);
                    diaryMessage.setFirstName(traveller.getFirstName());
                    diaryMessage.setLastName(traveller.getLastName());

                    currentLocality.getDiaryMessages().add(diaryMessage);
                }
            }
        });
    }

}
