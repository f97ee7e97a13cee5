/*
 * Shows one item's title, picture and description. newInstance packs the three strings into the
 * fragment arguments, onCreateView inflates the layout and finds the views, and onActivityCreated
 * fills them from those arguments. The title goes into the hosting MainActivity's toolbar, whose
 * back button is shown on creation and hidden on detach. Tapping the picture replaces the
 * container with a full-screen view of it.
 */
package com.cc.sensa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

public class ItemInformationFragment extends Fragment
{
    TextView tvItemTitle;
    WebView wvItemDescription;
    ImageView ivItemPicture;
    public static ItemInformationFragment newInstance(String title,String description,String imagePath){

        ItemInformationFragment itemInformationFragment = new ItemInformationFragment();

        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("imagePath",imagePath);
        args.putString("description",description);

        itemInformationFragment.setArguments(args);

        return itemInformationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.item_information_layout, container, false);
        ((MainActivity)getActivity()).displayBackButtonOnToolbar();

        System.out.println("OnCreateView ItemInformationFragment ");

        ivItemPicture = ButterKnife.findById(view, R.id.iv_item_picture);
        wvItemDescription = ButterKnife.findById(view, R.id.wv_item_description);
        // Looked up in the activity, not in this layout, so this fragment writes the shared
        // toolbar title.
        tvItemTitle = ButterKnife.findById(getActivity(), R.id.tv_toolbar_title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String title = getArguments().getString("title");
        String imagePath = getArguments().getString("imagePath");
        String description = getArguments().getString("description");

        tvItemTitle.setText(title);

        // The description is inserted as raw HTML in a justified paragraph, so any markup in it is
        // rendered, not shown as text.
        String html_text = "<html><body><p align=\"justify\">"
                + description
                + "</p> </body></html>";

        // With a null base URL, relative links inside the description have no base to resolve
        // against.
        wvItemDescription.loadDataWithBaseURL(null,html_text,"text/html","utf-8",null);
        // If the image fails to load, the color resource is shown in its place.
        Glide.with(this).load(imagePath).error(R.color.colorLightGreen_200).into(ivItemPicture);


        ivItemPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path is read from the arguments again when the tap happens.
                String path = getArguments().getString("imagePath");

                FullScreenPictureFragment picture = FullScreenPictureFragment.newInstance(path);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                // Replace the contents of the container with the new fragment
                ft.replace(R.id.fragment_container, picture);
                // Complete the changes added above
                ft.addToBackStack("FULLSCREEN FRAGMENT");
                ft.commit();
            }
        });

    }

    @Override
    public void onDetach() {
        // Undoes the back button shown in onCreateView.
        super.onDetach();
        ((MainActivity)getActivity()).hideBackButtonOnToolbar();
    }
}
