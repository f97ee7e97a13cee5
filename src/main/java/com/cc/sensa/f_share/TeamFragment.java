/*
 * Lists every stored team conversation and lets the user open a conversation, view its members'
 * locations, or start a new group. The conversation results are live: a Realm change listener
 * refreshes the adapter, and the adapter's click positions index that same results object.
 * Creating a group shows a multiple-choice dialog of all members, maps the chosen positions back
 * to member ids, and writes the conversation in an asynchronous transaction.
 */
package com.cc.sensa.f_share;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.TeamListAdapter;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.model.message.TeamMember;
import com.cc.sensa.util.DialogFactory;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends Fragment implements RealmChangeListener<RealmResults<TeamConversation>>, TeamListAdapter.OnItemListClick {

    private static final String TAG = "TeamFragment";
    Realm realm;
    /**
     * Live query over all conversations. It is set in onActivityCreated and indexed by positions
     * from the list adapter.
     */
    RealmResults<TeamConversation> teamConversations;

    @BindView(R.id.lv_team_conversation)
    ListView lvTeamConversation;

    @BindView(R.id.bt_new_message_group)
    LinearLayout btNewMessageGroup;

    TeamListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        View view = inflater.inflate(R.layout.fragment_chat_team_conversation, container, false);
        ButterKnife.bind(this, view);
        realm = RealmManager.getRealm();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "On Activity created");

        realm = RealmManager.getRealm();
        teamConversations = realm.where(TeamConversation.class).findAll();
        // Removed in onDestroyView, so refreshes stop once the view is gone.
        teamConversations.addChangeListener(this);

        mAdapter = new TeamListAdapter(getContext(), this);
        lvTeamConversation.setAdapter(mAdapter);
        // A light grey divider two pixels high separates the rows.
        lvTeamConversation.setDivider(new ColorDrawable(Color.parseColor("#D8D8D8")));
        lvTeamConversation.setDividerHeight(2);

        // Hands the live results to the adapter; later changes reach it through onChange calling
        // notifyDataSetChanged.
        mAdapter.updateList(teamConversations);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick(R.id.bt_new_message_group)
    public void showCreateGroupDialog() {
        //put the members' names inside a char sequence array for the dialog display
        ArrayList<String> itemsName = new ArrayList<>();
        // Final so the dialog callback can map selected positions back to members. The positions
        // line up because the names array is built from these same results, in the same order.
        final RealmResults<TeamMember> members = realm.where(TeamMember.class).findAll();
        for (TeamMember member : members) {
            itemsName.add(member.toString());
        }
        // The dialog takes a CharSequence array with one entry per member, in query order.
        CharSequence[] items = itemsName.toArray(new CharSequence[itemsName.size()]);

        Dialog membersSelectionDialog = DialogFactory.createMultipleChoiceDialog(
                getContext(),
                R.string.title_create_conversation,
                items, new DialogFactory.DialogCallBack<ArrayList<Integer>>() {
                    @Override
                    public void callBackCall(ArrayList<Integer> result) {
                        // An empty selection only shows a toast, and no conversation is created.
                        if (result.size() == 0) {
                            Toast.makeText(TeamFragment.this.getContext(), "Failed : No member selected", Toast.LENGTH_SHORT).show();
                        } else {
                            // The ids are copied into a plain list because Realm objects are
                            // confined to their thread and the transaction runs on another one.
                            final List<Integer> memberIdSelected = new ArrayList<>();
                            //we use the selected positions to get the accurate id from the members list
                            for (Integer positionSelected : result) {
                                // Example: with members [A id 4, B id 9, C id 2] and positions [0,
                                // 2] selected, the ids become [4, 2].
                                memberIdSelected.add(members.get(positionSelected).getMemberId());
                            }
                            System.out.println("MEMBER ID : " + memberIdSelected);
                            // Only errors are handled here; the new conversation shows up through
                            // the change listener on teamConversations.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    //handle on another async thread
                                    MessageHelper.createTeamConversation(realm, memberIdSelected);
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(@NonNull Throwable error) {
                                    error.printStackTrace();
                                }
                            });

                        }
                    }
                });

        membersSelectionDialog.show();
    }

    @Override
    public void onChange(RealmResults<TeamConversation> teamConversations) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Removal is skipped when the Realm is closed or the results were never queried, for
        // instance if the view is destroyed before onActivityCreated ran.
        if (realm != null && !realm.isClosed() && teamConversations != null) {
            teamConversations.removeChangeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onConversationClick(int position) {
        System.out.println("onConversationClick");
        // position comes from the adapter built on teamConversations, so it indexes that same live
        // list.
        TeamConversation selectedConversation = teamConversations.get(position);
        Fragment fragment = TeamMessageFragment.newInstance(selectedConversation.getId());
        MainActivity.putFragment(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_container);
    }

    @Override
    public void onConversationLocationClick(int position) {
        System.out.println("onConversationLocationClick");
        TeamConversation selectedConversation = teamConversations.get(position);
        Fragment fragment = TeamLocationFragment.newInstance(selectedConversation.getId());
        MainActivity.putFragment(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_container);
        // After switching screens, records in MessageTrend that the member-location view was
        // opened.
        MessageTrend.logView(RealmManager.getRealm(), MessageTrend.VIEW_MEMBER_LOCATE);
    }

}
