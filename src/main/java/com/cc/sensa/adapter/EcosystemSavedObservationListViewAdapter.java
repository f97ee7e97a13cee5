/*
 * A ListViewAdapter over the traveller's MessageObservation rows. Each row inflates
 * item_saved_observation, fills in the category, the quantity with the description, and a status
 * from MessageStatusHelper, and then wires two buttons. The photo button gathers the observation's
 * UserPicture paths into a list and asks MainActivity to open a gallery with them. The chat button
 * puts an ObservationChatFragment for the observation's message id into the fragment container.
 */
package com.cc.sensa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.f_protect.ObservationChatFragment;
import com.cc.sensa.model.UserPicture;
import com.cc.sensa.model.message.MessageObservation;

import java.util.ArrayList;

/**
 * The observations sent by the traveller: category, quantity and description, sending status; a
 * button opens the observation's photos, another its chat with the park.
 */
public class EcosystemSavedObservationListViewAdapter extends ListViewAdapter<MessageObservation> {

    /**
     * Kept as a MainActivity rather than a plain Context, because the buttons call its gallery and
     * fragment methods.
     */
    private final MainActivity mainActivity;

    public EcosystemSavedObservationListViewAdapter(MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageObservation observation = list.get(position);
        View row = inflate(R.layout.item_saved_observation, convertView, parent);
        ((TextView) row.findViewById(R.id.tv_observation_category)).setText(observation.getCategoryName());
        ((TextView) row.findViewById(R.id.tv_observation_description)).setText(observation.getQuantity() + " - " + observation.getDescription());
        ((TextView) row.findViewById(R.id.tv_observation_status)).setText(statusHelper.getStatus(observation.getMessage(), false, false));

        View photosButton = row.findViewById(R.id.bt_observation_photos);
        // Set on every bind because rows are recycled; a reused row would otherwise keep the
        // previous observation's visibility.
        photosButton.setVisibility(observation.getUserPictures().isEmpty() ? View.GONE : View.VISIBLE);
        photosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at click time through the captured position, so the click reads
                // the list as it is then, not as it was when the row was drawn.
                MessageObservation observation = list.get(position);
                ArrayList<String> picturePaths = new ArrayList<>();
                for (UserPicture userPicture : observation.getUserPictures()) {
                    // Absolute file paths, which is what the gallery is given.
                    picturePaths.add(userPicture.getAbsolutePath());
                }
                mainActivity.openEcosystemGalleryPictureFragment(observation.getCategoryName(), picturePaths);
            }
        });
        row.findViewById(R.id.bt_observation_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message id is what the chat fragment is built from; it is read at click
                // time, like the photos.
                String messageId = list.get(position).getMessage().getId();
                MainActivity.putFragment(mainActivity.getSupportFragmentManager(),
                        ObservationChatFragment.newInstance(messageId), R.id.fragment_container);
            }
        });
        return row;
    }
}
