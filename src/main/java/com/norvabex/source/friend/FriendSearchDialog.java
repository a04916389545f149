package com.norvabex.source.friend;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvabex.source.BaseFragment;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;

import java.util.Vector;

@SuppressLint("ValidFragment")
public final class FriendSearchDialog extends DialogFragment {

    Vector results;
    EditText searchInput;
    private ListView resultList;
    ImageView searchButton;
    private View rootView;

    SearchListener searchListener;
    private BaseFragment host;
    GridItem friend;

    public FriendSearchDialog (final GridItem friend , final BaseFragment host) {

        super();
        this.friend = friend;
        this.host = host;

    }

    public void showResults(final Vector results){
        this.results = results;
        final FriendListAdapter adapter = new FriendListAdapter(getActivity(), results);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(itemClickListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.searchDialog, container, true);

        searchInput = (EditText)rootView.findViewById(ViewIds.searchInput);
        searchInput.addTextChangedListener(textWatcher);
        searchButton = (ImageView) rootView.findViewById(ViewIds.searchButton);
        searchButton.setOnClickListener(searchClickListener);
        searchButton.setEnabled(false);
        resultList = (ListView) rootView.findViewById(ViewIds.resultList);
        resultList.setDividerHeight(0);

        searchListener = (SearchListener) host;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;

    }

    TextWatcher textWatcher = new SearchTextWatcher(this);

    View.OnClickListener searchClickListener = new SearchClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);


}
